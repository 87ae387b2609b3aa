/*
 * Shows HTML pages bundled in the app's assets, or a start page from a string resource, in a
 * WebView with a toolbar, an options-menu refresh item that doubles as a loading indicator, and an
 * ad area. onCreate configures the WebView, installs ArchiveChromeClient and ArchiveWebViewClient,
 * and picks the first page from the launching Intent extra, the saved state or the default
 * resource. The inner clients write activity fields that the menu and lifecycle code read:
 * currentUrl and isLoading drive refresh and the indicator, isResumed gates the error dialog, and
 * geoCallback and geoOrigin hold a pending geolocation prompt until onRequestPermissionsResult
 * answers it. handleUrl decides for each navigation whether another app opens it through an Intent
 * or the WebView loads it.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorsara.NivBibleTagalogLiteBible.ads.AdConfig;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * HTML Archive Activity
 * - activity_type: HTML Archive
 * - external_handlers: false
 * - custom_theme_color: false
 */
public class Html29282 extends AndromoActivity
{
    /**
     * One checker instance is shared by every instance of this activity and is used only by
     * isParentReachable.
     */
    private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();

    private int pendingValue = -1;
    /**
     * Fixed at false here, so sms and smsto links go through startIntentForUri and the
     * external-handler branch of handleUrl is skipped.
     */
    private boolean useExternalHandlers = false;
    /**
     * Set true in onPageStarted and false in onPageFinished; onCreateOptionsMenu reads it so that
     * a menu created during a load still shows the indicator.
     */
    private boolean isLoading = false;
    /**
     * Left false, so onCreate never turns geolocation on and the chrome client denies every
     * location prompt.
     */
    private boolean geolocationEnabled = false;
	/**
	 * The last started URL other than about:blank. Refresh and Retry reload it, and
	 * showErrorDialog reacts only to errors on this URL.
	 */
	private String currentUrl;
	/**
	 * True only between onResume and onPause; showErrorDialog skips the dialog while it is false.
	 */
	private boolean isResumed;
	/**
	 * Drives all four zoom and viewport settings in onCreate at once.
	 */
	private boolean zoomEnabled = true;
	
	WebView webView;
	MenuItem refreshMenuItem;
	/**
	 * -1 marks the color as not yet resolved, so onCreate resolves it only once per instance.
	 */
	int windowColor = -1;

    // ------------------------------------------------------
    // Parent activity checker
    // ------------------------------------------------------
    @Override
    protected boolean isParentReachable()
    {
        return helper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

	/**
	 * Looks up a public no-argument WebView method by name through reflection and calls it. If the
	 * method is missing, inaccessible or throws, the exception is swallowed and the call does
	 * nothing. It also does nothing once webView is null after onDestroy or a render process loss.
	 */
	private void invokeWebViewMethod(String methodName)
	{
		try
		{
			if (webView != null)
			{
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			}
		}
		catch (NoSuchMethodException ignored)
		{
		}
		catch (IllegalAccessException ignored)
		{
		}
		catch (InvocationTargetException ignored)
		{
		}
	}

    // -----------------------------
    // Menu options
    // -----------------------------
	protected final void startLoadingIndicator()
	{
		// The menu item is null until onCreateOptionsMenu runs; that method calls this again if a
		// load is already under way.
		if (refreshMenuItem != null)
		{
			// Expanding the refresh item's action view shows the indicator; onPageFinished
			// collapses it again.
			MenuItemCompat.expandActionView(refreshMenuItem);
		}
	}

    @Override
    protected boolean isDetailActivity() { return false; }

    @Override
    protected boolean isToolbarEnabled() { return true; }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Html29282_activity_title);
    }

    @Override
    protected void setContentView()
    {
        // The layout must contain the webView1 and contentAdLayout views that onCreate looks up.
        this.setContentView(R.layout.webview_main);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "HTML Archive";
    }

    // ------------------------------------------------------
    // Handle custom window color
    // ------------------------------------------------------
    @Override
    protected boolean getHandleCustomWindowColor()
    {
        // Returning false leaves window coloring to the base class, although onCreate still
        // resolves windowColor.
        return false;
    }

    /**
     * The back key reaches onKeyDown first, which steps back through WebView history; this runs
     * only when that method passes the key on.
     */
    @Override
    public void onBackPressed()
    {
        // Continue with onBackPressed
        super.onBackPressed();
    }

    // -----------------------------
    // On create listener
    // -----------------------------
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Make sure it's called first
        super.onCreate(savedInstanceState);

        if (windowColor == -1)
        {
        	windowColor = ThemeResolver.resolveWindowColor(this);
        }

        setToolbarTitle(R.string.Html29282_activity_title);

        // CookieSyncManager must be created before its getInstance calls in onPause, onResume and
        // onPageFinished; getInstance throws IllegalStateException if createInstance was never
        // called.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
		// The chrome client grows the database quota and answers geolocation prompts.
		webView.setWebChromeClient(new ArchiveChromeClient());

        if (geolocationEnabled)
        {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new ArchiveWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database folder sits in the app's private data directory, built from the package
        // name; for package com.example it is /data/data/com.example/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        // Mixed-content mode and third-party cookies exist only from API 21, so older devices skip
        // both calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
        {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // With zoomEnabled true, pinch zoom and wide viewport are on while the on-screen zoom
        // buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Each download is handed to any app that views the URL with the server's MIME type. If no
        // app matches, ActivityNotFoundException is caught and the plain URL is opened instead.
        webView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
        		Intent i = new Intent(Intent.ACTION_VIEW);
        		i.setDataAndType(Uri.parse(url), mimetype);
                try
                {
                    startActivity(i);
                }
                catch (ActivityNotFoundException e)
                {
                    // No app handles the download type, open the URL instead
                	IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        // The start page is chosen in this order: an asset path from the Intent extra, then the
        // saved WebView state, then the default content resource.
        String urlToBeLoaded = "";
        Intent intent = this.getIntent();
        if (intent != null)
        {
            // getStringExtra returns null when the extra is absent; the next check treats null
            // like an empty string.
            urlToBeLoaded = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }
        if (urlToBeLoaded == null || urlToBeLoaded.equals(""))
        {
            if (savedInstanceState != null)
            {
                webView.restoreState(savedInstanceState);
            }
            else
            {
                webView.loadUrl(getString(R.string.Html29282_webview_content));
            }
        }
        else
        {
            urlToBeLoaded = "file:///android_asset/Html29282" + urlToBeLoaded;
            webView.loadUrl(urlToBeLoaded);
        }

        // Load ads
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Loads an ad into the content ad area right away; onDelayedAdLoad repeats this when the
        // base class calls it later.
        AdLoader.loadAd(this, contentAdLayout, AdConfig.DEFAULT, false);
    }
    
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// The item is kept so that startLoadingIndicator and onPageFinished can expand and
		// collapse it.
		refreshMenuItem = menu.findItem(R.id.refresh);
		// A page load started in onCreate may already be running before the menu exists, so the
		// indicator is restored here.
		if (isLoading)
		{
			startLoadingIndicator();
		}
		return super.onCreateOptionsMenu(menu);
    }

    // -----------------------------
    // Delayed ad load listener
    // -----------------------------
    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();

        // Load ads
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Loads the ad again into the same content area after the base class's delayed-load step.
        AdLoader.loadAd(this, contentAdLayout, AdConfig.DEFAULT, false);
    }

    // ------------------------------------------------------
    // Destroy event listeners
    // ------------------------------------------------------
    @Override
    public void onDestroy()
    {
        // The WebView is destroyed before super.onDestroy and the field is set to null, so later
        // calls to invokeWebViewMethod, onKeyDown, refresh and onSaveInstanceState skip it.
        if(webView != null)
        {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    // -----------------------------------------------------------
    // Back key navigates back in the WebView history
    // -----------------------------------------------------------
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	  // Back is consumed only when the WebView has history; otherwise default handling runs and
	  // the activity can close.
	  if((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack())
	  {
	    webView.goBack();
	    return true;
	  }
	  return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
        switch (item.getItemId())
        {
            // Refresh prefers currentUrl over reload(). After an error has swapped in about:blank,
            // this reloads the failed page rather than the blank placeholder.
            case R.id.refresh:
                if (webView != null)
                {
                    if (currentUrl != null)
                    {
                       webView.loadUrl(currentUrl);
                    }
                    else
                    {
                        // reload() is used only when no page has started yet, so currentUrl is
                        // still null.
                        webView.reload();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
	}
	
    @Override
    public void onPause()
    {
        super.onPause();
        invokeWebViewMethod("onPause");
        // Cookie syncing stops while the activity is paused and restarts in onResume.
        CookieSyncManager.getInstance().stopSync();
        isResumed = false;
    }

    /**
     * Both location permissions are always requested together, with request code 1.
     */
    private static String[] LOCATION_PERMISSIONS =
            {
                    permission.ACCESS_FINE_LOCATION,
                    permission.ACCESS_COARSE_LOCATION
            };

    /**
     * Holds a geolocation prompt that is waiting for a runtime permission answer. It is set in
     * onGeolocationPermissionsShowPrompt and cleared in onRequestPermissionsResult.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only request code 1 with a pending prompt is handled here; any other result goes to the
        // base class.
        if (requestCode == 1 && geoCallback != null && geoOrigin != null)
        {
            boolean granted = true;
            if (grantResults.length > 0)
            {
                // Every entry must be granted: results of [GRANTED, DENIED] give false and end the
                // loop at the second entry.
                for (int grantResult: grantResults)
                {
                    if (grantResult != PackageManager.PERMISSION_GRANTED)
                    {
                        granted = false;
                        break;
                    }
                }
            }
            else
            {
                // An empty result array counts as a denial.
                granted = false;
            }
            // The third argument false means WebView does not remember this decision for the
            // origin, so the next prompt asks again.
            geoCallback.invoke(geoOrigin, granted, false);
            // Clearing the pending state makes later results with code 1 fall through to the base
            // class.
            geoCallback = null;
            geoOrigin = null;
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Resumes WebView timers and processing through the same reflective helper that onPause
        // uses.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        isResumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (webView != null)
        {
        	// saveState writes the back and forward list into the bundle; onCreate restores it
        	// only when no Intent extra names a page.
        	webView.saveState(outState);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

	/** WebChromeClient handling database quota and geolocation prompts.
	  */
	final class ArchiveChromeClient extends WebChromeClient
	{
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater)
        {
            // The new quota is twice the estimated size when that is positive, and otherwise twice
            // the current quota. An estimate of 5 MB gives 10 MB; an estimate of 0 with a 2 MB
            // quota gives 4 MB.
            quotaUpdater.updateQuota((estimatedDatabaseSize > 0 ? estimatedDatabaseSize : quota) * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
        {
            if (geolocationEnabled)
            {
                // The origin is allowed at once only when both fine and coarse location are
                // already granted.
                if (ContextCompat.checkSelfPermission(Html29282.this, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Html29282.this, permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    callback.invoke(origin, true, false);
                }
                else
                {
                    // The callback and origin are kept so that the dialog buttons or
                    // onRequestPermissionsResult can answer later.
                    geoCallback = callback;
                    geoOrigin = origin;
                    // A rationale dialog appears first when the system says an explanation is due
                    // for either permission.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html29282.this, permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Html29282.this, permission.ACCESS_COARSE_LOCATION))
                    {
                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                switch (which)
                                {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html29282.this,
                                                LOCATION_PERMISSIONS,
                                                1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Cancel denies the origin without remembering the
                                        // decision, and no permission request is made.
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(Html29282.this);
                        builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
                        // Dismissing the dialog without a button, for example with back, also
                        // denies the origin.
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialogInterface)
                            {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        });
                        builder.create().show();
                    }
                    else
                    {
                        // With no rationale needed, the request goes straight to the system and
                        // the answer arrives in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(Html29282.this, LOCATION_PERMISSIONS, 1);
                    }
                }
            }
            else
            {
                // With geolocation turned off, each prompt is denied and the decision is not
                // retained.
                callback.invoke(origin, false, false);
            }
        }
    }
	
	/** WebViewClient handling page loading, errors and special URL schemes.
	  */
	final class ArchiveWebViewClient extends WebViewClient
    {
        /**
         * Tracks the last URL that was routed by handleUrl or sent to another app; an about:blank
         * navigation sends this URL back through routing or loads it again.
         */
        String lastUrl = "";

        //------------------------------------------------------
        // Handle start load
        //------------------------------------------------------
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon)
        {
        	// about:blank is the placeholder that showErrorDialog loads, so it is not recorded;
        	// refresh and Retry keep pointing at the failed page.
        	if (!url.equals("about:blank"))
        	{
        		currentUrl = url;
        	}
        	// The flag is set even while the menu does not exist yet, so onCreateOptionsMenu can
        	// restore the indicator.
        	isLoading = true;
            startLoadingIndicator();
        }
        
        @Override
        public void onPageFinished(WebView webView, String url)
        {
        	isLoading = false;
        	if (refreshMenuItem != null)
        	{
        		MenuItemCompat.collapseActionView(refreshMenuItem);
        	}
            // Cookies are flushed to storage after every finished page.
            CookieSyncManager.getInstance().sync();

            // Clearing history once the placeholder has loaded makes canGoBack false, so the back
            // key then reaches default handling in onKeyDown.
            if (url.equals("about:blank"))
            {
                webView.clearHistory();
            }
        }

        @Override
        public void onLoadResource(WebView webView, String url)
        {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url)
        {
            return super.shouldInterceptRequest(view, url);
        }

        //------------------------------------------------------
        // Handle errors
        //------------------------------------------------------
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // Both error callbacks send only the failing URL to showErrorDialog, which decides
            // whether the error matters.
            showErrorDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error)
        {
            int errorCode = error.getErrorCode();
            // This callback also fires for subresources such as images; showErrorDialog filters
            // them out by comparing against currentUrl.
            showErrorDialog(webView, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail)
        {
            // The parameter named webView hides the activity field, so the field is qualified
            // here.
            if (Html29282.this.webView != null)
            {
                // Destroy the WebView after its render process is gone
                Html29282.this.webView.destroy();
                Html29282.this.webView = null;
            }
            // Returning true tells the system the app handled the lost renderer and should not be
            // killed; the field is null afterward, so the activity's null checks skip the WebView.
            return true;
        }

        private void showErrorDialog(final WebView view, final String failingUrl)
        {
            if (currentUrl == null || !currentUrl.equals(failingUrl))
            {
                return;
            }
            // The failed page is swapped for a blank placeholder; onPageStarted does not record
            // it, so currentUrl still names the failed page.
            view.loadUrl("about:blank");
            // When the activity is paused or finishing, the blank page stays and no dialog is
            // shown.
            if (!isResumed || isFinishing())
            {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(Html29282.this);
            builder.setTitle("No Internet connection");
            builder.setMessage("Please check your connection and try again.");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
            {
                public final void onClick(DialogInterface dialog, int which)
                {
                    // Retry reloads currentUrl, which still names the failed page.
                    if (currentUrl != null)
                    {
                        view.loadUrl(currentUrl);
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                public final void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        //------------------------------------------------------
        // Handle URL load override
        //------------------------------------------------------
        @Override
        public boolean shouldOverrideUrlLoading(final WebView webView, String urlParam)
        {
        	// A non-empty URL is parsed and routed; a null or empty URL is consumed, so the
        	// WebView loads nothing.
        	if (urlParam != null && !urlParam.equals(""))
        	{
                return handleUrl(webView, Uri.parse(urlParam));
        	}

        	lastUrl = urlParam;
            return true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request)
        {
            // On newer platforms the request's URI goes through the same routing as the string
            // variant.
            return handleUrl(webView, request.getUrl());
        }

        //------------------------------------------------------
        // Base method to open the url
        //------------------------------------------------------
        private boolean handleUrl(WebView webView, Uri uri)
        {
            // Returns true when the URL is consumed here and false when the WebView should load
            // it. Special schemes are checked first, then the external-handler branch, then the
            // asset folder, about:blank and ordinary URLs.
            String scheme = uri.getScheme();
            String url = uri.toString();

            // Special URL handling
            if (UriUtils.isAppLink(uri))
            {
                // The app link is consumed whether it opens or not; a failure only shows a toast
                // with the link in display form.
                if (!IntentHelper.openAppLink(Html29282.this, uri))
                {
                    Toast.makeText(
                            Html29282.this.getApplicationContext(),
                            Html29282.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
                            Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            }
            else if ("tel".equals(scheme))
            {
                // tel links open the dialer with the number filled in rather than placing a call;
                // the dial URI comes from UriUtils.getDialUri.
                startActionIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            }
            else if (!useExternalHandlers && ("sms".equals(scheme) || "smsto".equals(scheme)))
            {
                // Embedded SMS
                startIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
                // SMS links are consumed even if startIntentForUri fails and returns false; that
                // failure only shows a toast.
                return true;
            }
            else if ("mailto".equals(scheme))
            {
                // mailto, geo, market and vnd.youtube links are consumed even when no app can open
                // them; startActionIntent then shows the scheme-specific toast.
                startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }
            else if ("geo".equals(scheme))
            {
                startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            else if ("market".equals(scheme))
            {
                startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }
            else if ("vnd.youtube".equals(scheme))
            {
                startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            // In external-handler mode, local URLs stay in the WebView and every other URL goes to
            // an outside app in the form built by toExternalUri.
            if (useExternalHandlers)
            {
                Uri openUri = null;
                String openUrl = null;
                try
                {
                    if (UriUtils.isLocalUrl(uri))
                    {
                        // A local URL returns false before any conversion, so the WebView loads it
                        // and lastUrl records it.
                        this.lastUrl = url;
                        return false;
                    }
                    openUri = IntentFactory.toExternalUri(uri);
                    openUrl = openUri.toString();
                    try
                    {
                        IntentHelper.openUrl(webView.getContext(), openUrl);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        Toast.makeText(Html29282.this.getApplicationContext(),
                                R.string.no_app_found_to_open_url,
                                Toast.LENGTH_SHORT).show();
                    }
                    // lastUrl records the converted external form, not the URL the page asked for.
                    this.lastUrl = openUrl;
                    return true;
                }
                catch (Exception e)
                {
                    // Any exception from converting or opening lands here. A local URL, or a
                    // failure before openUri was built, records the original URL; a failure after
                    // conversion records the converted one.
                    if (UriUtils.isLocalUrl(uri))
                    {
                        String readableUrl = UriUtils.formatForDisplay(UriUtils.toDisplayString(uri));
                        Toast.makeText(Html29282.this.getApplicationContext(), getString(R.string.failed_to_open_url, readableUrl), Toast.LENGTH_SHORT).show();
                    }
                    else if (openUri != null)
                    {
                        Toast.makeText(
                                Html29282.this.getApplicationContext(),
                                Html29282.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(openUri)),
                                Toast.LENGTH_SHORT).show();
                        this.lastUrl = openUrl;
                        return true;
                    }
                    else
                    {
                        Toast.makeText(
                                Html29282.this.getApplicationContext(),
                                Html29282.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
                                Toast.LENGTH_SHORT).show();
                    }
                    this.lastUrl = url;
                    return true;
                }
            }

            // Check to see where we should load the webpage
            if ("file:///android_asset/webkit/".equals(url))
            {
                // Let the WebView load the asset directory URL itself
                return false;
            }
            else if ("about:blank".equalsIgnoreCase(url))
            {
                // Restore last URL
                Uri lastUrlUri = Uri.parse(this.lastUrl);
                // The previous URL's scheme decides whether it is routed again or loaded again.
                String prevScheme = "";
                if (lastUrlUri != null)
                {
                    prevScheme = lastUrlUri.getScheme();
                }
                // If lastUrl had one of these schemes, it goes back through handleUrl instead of
                // being loaded in the WebView; any other URL, such as an http page, is loaded
                // directly. Either way the blank navigation itself is consumed.
                boolean isHandledUrl = (
                        "andromo".equals(prevScheme) ||
                        "tel".equals(prevScheme) ||
                        "mailto".equals(prevScheme) ||
                        "geo".equals(prevScheme) ||
                        "market".equals(prevScheme) ||
                        "vnd.youtube".equals(prevScheme) ||
                        "sms".equals(prevScheme) ||
                        "smsto".equals(prevScheme));
                if (isHandledUrl)
                {
                    handleUrl(webView, lastUrlUri);
                }
                else
                {
                    webView.loadUrl(this.lastUrl);
                }
                return true;
            }
            else
            {
                // Open URL in WebView
                this.lastUrl = url;
                // Returning false lets the WebView load the page itself, after lastUrl has
                // recorded it.
                return false;
            }
        }

        //------------------------------------------------------
        // Start intent for a specified URI
        //------------------------------------------------------
        private boolean startIntentForUri(Uri uri, String scheme)
        {
            // lastUrl is set before the attempt, so a failed send is still recorded.
            lastUrl = uri.toString();
            try
            {
                // Any exception, including ActivityNotFoundException from startActivity, is
                // caught, shows a toast and returns false.
                Intent intent = IntentHelper.createSmsIntent(uri, scheme);

                Html29282.this.startActivity(intent);
                return true;
            }
            catch (Exception e)
            {
                Toast.makeText(Html29282.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        //------------------------------------------------------
        // Generic start intent action for a specified URI
        //------------------------------------------------------
        private boolean startActionIntent(String action, Uri uri, int error)
        {
            // As with SMS, lastUrl records the URI before the intent is tried.
            lastUrl = uri.toString();
            try
            {
                Intent intent = new Intent(action, uri);

                Html29282.this.startActivity(intent);
                return true;
            }
            catch (Exception e)
            {
                // An error id of 0 suppresses the toast; every caller in this class passes a
                // string resource.
                if (error != 0)
                {
                    Toast.makeText(Html29282.this.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }
    }
}
