package com.dorsara.NivBibleTagalogLiteBible;

import android.Manifest;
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
import android.view.KeyEvent;
import android.view.Menu;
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

public class Html29275 extends AndromoActivity 
{
	// This is the webview object
	WebView webView;
	
	// This is the theme id for the app 
	int windowColor = -1;
	
	// The refresh menu item, kept here for quick access to allow for animation
	MenuItem refreshItem;
	
	// This flag indicates, when false, that the activity is paused
	private boolean resumed;
	
	// This is the URL for the page that is currently being displayed 
	private String currentUrl;
	
	// Additional state for this activity
	private int navigationIndex = -1;
	private boolean externalFallback = false;
	private boolean pageLoading = false;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

    // For use with Geolocation requests
    private static String [] locationPermissions = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    // For use with Geolocation requests
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

	// Used to check whether a parent activity can be reached
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	
	// The handler for the WebView client. 
	final class WebViewHandler extends WebViewClient 
	{
		// Last external URL opened
		String lastExternalUrl = "";

        // Called when a webpage has resources that need to be intercepted
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url)
        {
            return super.shouldInterceptRequest(view, url);
        }
        
        @Override
        public void onLoadResource(WebView view, String url) 
        {
        }
        
        // Remember the URL being loaded and show the loading state
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) 
        {
        	// about:blank is never stored as currentUrl, so Retry and Refresh reload the real page
        	// rather than the placeholder.
        	if (!url.equals("about:blank"))
            {
            	currentUrl = url;
            }
            // pageLoading lets onCreateOptionsMenu catch up with a load that began before the menu
            // existed.
            pageLoading = true;
            updateRefreshItem();
        }
        
		@Override
		public void onPageFinished(WebView view, String url) 
		{
			pageLoading = false;
            if (refreshItem != null)
            {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }

            // Cookies are written out after every finished page.
            CookieSyncManager.getInstance().sync();
			
			// Clear the WebView history if we navigated to the dummy blank screen
			if (url.equals("about:blank"))
			{
				// Loading about:blank after an error drops the whole back stack, so Back can never
				// land on the blank placeholder.
				view.clearHistory();
			}
		}

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // From API 24 the request-based overload is used; both overloads go through
            // handleUrlScheme.
            return handleUrlScheme(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
            // A null or empty URL is consumed so the WebView loads nothing. lastExternalUrl takes
            // that value too.
            if (url == null || url.equals(""))
            {
            	lastExternalUrl = url;
            	return true;
            }
            else
            {
            	return handleUrlScheme(view, Uri.parse(url));
            }
		}

        // Checks for external schemes
        private boolean handleUrlScheme(WebView view, Uri uri) {
            String sourceUrl = uri.toString();
            String scheme = uri.getScheme();
            int maxLength;

            // App links are checked before any scheme test, so they win even for schemes
            // listed below.
            if (UriUtils.isAppLink(uri))
            {
                if (!IntentHelper.openAppLink(Html29275.this, uri))
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastExternalUrl = uri.toString();
                return true;
            }
            else if ("tel".equals(scheme))
            {
            	// Start an external intent if the scheme is 'tel:'
            	Uri phoneUri = UriUtils.getDialUri(uri);
            	maxLength = 5432;
            	startIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(phoneUri, maxLength), R.string.dialer_not_available);
            	return true;
            }
            else if (!externalFallback && ("sms".equals(scheme) || "smsto".equals(scheme)))
            {
            	// Start an external intent if the scheme is 'sms:' or 'smsto:'
                // Note: externalFallback cases handled below
            	maxLength = 5432;
            	startExternalIntent(IntentFactory.prepareUri(uri, maxLength), scheme);
            	return true;
            }
            else  if ("mailto".equals(scheme))
            {
            	// Start an external intent if the scheme is 'mailto:'
            	maxLength = 5418;
            	startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, maxLength), R.string.no_email_clients_configured);
            	return true;
            }
            else  if ("geo".equals(scheme))
            {
                // Start an external intent if the scheme is 'geo:'
                maxLength = 5418;
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, maxLength), R.string.no_app_found_to_open_map_location);
                return true;
            }
            else  if ("market".equals(scheme))
            {
                // Start an external intent if the scheme is 'market:'
                maxLength = 5432;
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, maxLength), R.string.no_app_found_to_open_market_link);
                return true;
            }
            else  if ("vnd.youtube".equals(scheme))
            {
                // Start an external intent if the scheme is 'vnd.youtube:'
                maxLength = 5383;
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, maxLength), R.string.no_app_found_to_open_url);
                return true;
            }
            else 
            {
            	// Start an external intent if the external fall back is set
            	if (externalFallback)
				{
                    Uri newUri = null;
                    try
                    {
                        if (UriUtils.isLocalUrl(uri))
                        {
                            lastExternalUrl = sourceUrl;
                            return false;
                        }
                        newUri = IntentFactory.toExternalUri(uri);
                        String url = newUri.toString();
                        try
                        {
                            IntentHelper.openUrl(view.getContext(), url);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            // No application can handle this intent
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastExternalUrl = url;
                        return true;
                    }
                    catch (Exception ex)
                    {
                        // Error showing the URL
                    }

                    // This runs only after an exception. If the converted URI was already built,
                    // it is the one reported and recorded; otherwise the source URL is.
                    if (UriUtils.isLocalUrl(uri))
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    }
                    else if (newUri != null)
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(newUri)), Toast.LENGTH_SHORT).show();
                        lastExternalUrl = newUri.toString();
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }
                    lastExternalUrl = sourceUrl;
					return true;
				}
            	else
				{
					// Some WebViews generate a call to the dummy asset page which we need to ignore
					if ("file:///android_asset/webkit/".equals(sourceUrl))
					{
						return false;
					}

					// If the URL is an empty page for a different external scheme then we need to fire off the intent
					if ("about:blank".equalsIgnoreCase(sourceUrl))
					{
						// Load the last external URL if there is one
						Uri lastUri = Uri.parse(lastExternalUrl);
						boolean valid = false;
						if (lastUri != null)
						{
							String lastScheme = lastUri.getScheme();
							valid = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme)
                                    || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
						}
						if (valid)
						{
							handleUrlScheme(view, lastUri);
						}
						else
						{
							view.loadUrl(lastExternalUrl);
						}
						return true;
					}

					// This is not an external link (for a different scheme)
					lastExternalUrl = sourceUrl;
					return false;
				}
            }
        }

        // Start an external intent (the scheme is used to build the intent)
        private boolean startExternalIntent(Uri uri, String scheme)
        {
            // The URI is recorded before the attempt, so it stays the last external URL even when
            // no app can open it.
            lastExternalUrl = uri.toString();
            try
            {
                Intent intent = IntentHelper.createSmsIntent(uri, scheme);
                startActivity(intent);
                return true;
            }
            catch (Exception ex)
            {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // Start an external intent
        private boolean startIntentWithFallback(String intentAction, Uri uri, int errorResId)
        {
            // The URI is recorded before the attempt, so it stays the last external URL even when
            // the intent fails.
            lastExternalUrl = uri.toString();
            try
            {
                Intent intent = new Intent(intentAction, uri);
                startActivity(intent);
                return true;
            }
            catch (Exception ex)
            {
                // An errorResId of 0 shows no toast.
                if (errorResId != 0)
                {
                    Toast.makeText(getApplicationContext(), errorResId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        // Error handling for very simple pages
        @Override
        public void onReceivedError(WebView view, final int errorCode, String description, String failingUrl)
		{
			showRetryDialog(view, failingUrl);
		}

        // Error handling for most complex pages
		@TargetApi(Build.VERSION_CODES.N)
        @Override 
        public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error) 
        {
            error.getErrorCode();
			showRetryDialog(view, request.getUrl().toString());
        } 

		// Utility method for showing the retry dialog
		private void showRetryDialog(final WebView view, String failingUrl)
		{
			// If the site we failed to retrieve is the one we're expecting, then show the retry dialog
			if (currentUrl != null && currentUrl.equals(failingUrl))
			{
				view.loadUrl("about:blank");
				// The dialog is shown only while the activity is resumed and not finishing, so no
				// window is opened on an activity that is paused or going away.
				if (resumed && !isFinishing())
				{
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29275.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							if (currentUrl != null)
							{
								view.loadUrl(currentUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
						}
					});
					android.support.v7.app.AlertDialog alert = builder.create();
					alert.show();
				}
			}
		}

        @TargetApi(Build.VERSION_CODES.O)
        @Override
        public boolean onRenderProcessGone(final WebView view, RenderProcessGoneDetail detail) {
            // Returning true tells the system the lost renderer was handled, so the app process is
            // not killed. The WebView is destroyed and set to null, and the null checks elsewhere
            // then skip it.
            if (webView != null)
            {
                webView.destroy();
                webView = null;
            }
            return true;
        }
    }
	
	// The handler for the Chrome client
    final class ChromeClientHandler extends WebChromeClient 
    {
    	@Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
        {
        	// The quota is set to twice the estimated need. For example, an estimated 5 MB grants
        	// 10 MB.
        	quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
        }


        // Get geolocation permissions
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
        {
            // Return immediately if disabled
            if (!geolocationEnabled)
            {
                // The third argument, false, means the denial is not remembered, so the page may
                // ask again.
                callback.invoke(origin, false, false);
                return;
            }

            // Location is granted to the page only when both fine and coarse permissions are held.
            if (ContextCompat.checkSelfPermission(Html29275.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(Html29275.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                // Granted, allow for location settings
                callback.invoke(origin, true, false);
            }
            else
            {
                // Request permissions, this is async
                pendingGeoCallback = callback;
                pendingGeoOrigin = origin;
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(Html29275.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(Html29275.this, Manifest.permission.ACCESS_COARSE_LOCATION);

                if (showRationale)
                {
                    String text = Html29275.this.getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which)
                            {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html29275.this, locationPermissions, 1);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    // A refusal in the rationale dialog, or cancelling it, denies
                                    // the page without asking the system.
                                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    break;
                            }
                        }
                    };

                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29275.this);
                    builder.setMessage(text)
                            .setPositiveButton(android.R.string.ok, onClickListener)
                            .setNegativeButton(android.R.string.cancel, onClickListener)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                }
                            })
                            .create().show();
                }
                else
                {
                    ActivityCompat.requestPermissions(Html29275.this, locationPermissions, 1);
                }
            }
        }
    }

    // Utility method to avoid repetitive exception handling for commonly used WebView methods that may not exist
    private void invokeWebViewMethod(String method)
    {
        // Methods are called by name through reflection. With no WebView, or no such method, this
        // does nothing, and every reflection error is swallowed.
        if (webView != null)
        {
            try
            {
                Method m = WebView.class.getMethod(method);
                m.invoke(webView);
            }
            catch (NoSuchMethodException e) { }
            catch (IllegalAccessException e) { }
            catch (InvocationTargetException e) { }
        }
    }

	// Return the class names of this activities possible parents (if any)
    public String [] getParentClassNamesArray() 
    {
    	return getResources().getStringArray(R.array.activity_000_classes);
    }

	// Support dynamically changing the status bar color
	protected boolean getHandleCustomWindowColor() { return false; }

	// Called when the back button is pressed
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void setContentView() { setContentView(R.layout.webview_main); }

	// Initialize the WebView UI
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Prepare to parse the theme id
		if (windowColor == -1)
		{
			// The theme id is resolved only while it still holds the -1 sentinel.
			windowColor = ThemeResolver.resolveWindowColor(this);
		}
        
		// Set the default toolbar title 
		setToolbarTitle(R.string.Html29275_activity_title);
		
		// The sync manager must exist before onPageFinished, onPause and onResume call
		// getInstance.
		CookieSyncManager.createInstance(this);
		
		// Prepare the WebView for display
		webView = (WebView) findViewById(R.id.webView1);
		WebChromeClient webChromeClient = new Html29275.ChromeClientHandler();
		webView.setWebChromeClient(webChromeClient);
		if(geolocationEnabled) { webView.getSettings().setGeolocationEnabled(true); }
		webView.setWebViewClient(new Html29275.WebViewHandler());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.setAcceptFileSchemeCookies(true);
		// Mixed-content mode and third-party cookies need API 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// One flag drives all the zoom and wide-viewport settings; the on-screen zoom buttons stay
		// hidden, so zoom is by pinch only.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// A download is offered first to an app matching its MIME type, then handed on as a plain
		// URL if none exists.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDispostion, String mimetype, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				}
				catch (ActivityNotFoundException e)
				{
					// No application can handle this intent
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});
		
		// Determine which page to load initially
		String navigationPage = "";
		Intent intent = getIntent();
		if (intent != null)
		{
			navigationPage = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		}
		
		// Navigate to the URL
		if (navigationPage != null && !navigationPage.equals(""))
		{
			String url = "file:///android_asset/Html29275" + navigationPage;
			webView.loadUrl(url);
		}
		else if (savedInstanceState != null)
		{
			webView.restoreState(savedInstanceState);
		}
		else
		{
			webView.loadUrl(getString(R.string.Html29275_webview_content));
		}

        // Preload ad (Display immediately)
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();

        // Preload ad (Display delayed)
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }
	
	// Initialize the options menu UI
	@Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		// The menu can be created after a load has already started, so the loading state is
		// applied here too.
		if (pageLoading)
		{
			updateRefreshItem();
		}
		return super.onCreateOptionsMenu(menu);
    }

	@Override
	public void onDestroy()
	{
		if(webView != null)
		{
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
	
	// Handle back button press 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
        // Back walks the WebView history first and leaves the activity only when there is no
        // earlier page.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) 
        {
        	webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	// Called when an item in the options menu is selected
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	int id = item.getItemId();
        
        switch (id)
        {
        case R.id.refresh:
        	if (webView != null)
        	{
        		// currentUrl is preferred over reload() because after an error the WebView is
        		// showing about:blank.
        		if (currentUrl != null)
        		{
        			webView.loadUrl(currentUrl);
        		}
        		else
        		{
        			webView.reload();
        		}
        	}
        	return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

	@Override
	protected boolean isToolbarEnabled() { return true; }

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

    @Override
	public void onPause()
	{
		super.onPause();
        invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

    // Handle response to location permissions request
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Results with another request code, or with no pending geolocation request, go to the
        // superclass.
        if (requestCode != 1 || pendingGeoCallback == null || pendingGeoOrigin == null)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Access is allowed only if the result array is non-empty and every entry is granted. For
        // example, {GRANTED, DENIED} gives false, and an empty array gives false.
        boolean allowed = false;
        if (grantResults.length > 0)
        {
            for (int grantResult : grantResults)
            {
                if (grantResult != PackageManager.PERMISSION_GRANTED)
                {
                    allowed = false;
                    break;
                }
                allowed = true;
            }
        }
        pendingGeoCallback.invoke(pendingGeoOrigin, allowed, false);
        // Clearing the pending pair makes a repeated result fall through to the superclass instead
        // of reusing an answered callback.
        pendingGeoCallback = null;
        pendingGeoOrigin = null;
    }

	public void onResume()
	{
		super.onResume();
        invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		// showRetryDialog reads this flag to decide whether a dialog may be shown.
		resumed = true;
	}
	
	// To allow the state of the WebView to be saved down onto the activity
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (webView != null)
		{
			// This state is restored in onCreate only when no navigation page was passed.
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

	// Updates the refresh item while a page is loading
	protected final void updateRefreshItem()
	{
		if (refreshItem != null)
		{
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	// Determine the activity title
	protected String getActivityTitleForAnalytics() { return getString(R.string.Html29275_activity_title); }

	// Determine the activity type
	protected String getActivityTypeForAnalytics() { return "HTML Archive"; }

	// Verify that this activity is a possible ancestor of the currently top-most activity
	@Override
	protected boolean isParentReachable() 
	{
		return parentChecker.isReachable(this, "material");
	}
	
}
