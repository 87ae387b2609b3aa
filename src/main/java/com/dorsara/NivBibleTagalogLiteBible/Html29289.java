/*
 * Shows HTML content in a WebView inside an activity and decides, link by link, whether a page
 * loads in place or goes to another app through an intent. The PageWebViewClient callbacks update
 * state shared with the activity: isLoading and refreshMenuItem drive the refresh animation,
 * currentUrl is what Retry and Refresh reload, and lastUrl lets an about:blank navigation replay
 * the previous target. ChromeWebClient turns page geolocation prompts into runtime permission
 * requests and stores the WebView callback until onRequestPermissionsResult or the rationale
 * dialog answers it. onCreate must configure the WebView before it loads the first page, so that
 * page already goes through these clients.
 */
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

public class Html29289 extends AndromoActivity
{
    /**
     * Both location permissions are requested together under request code 1, and
     * onRequestPermissionsResult grants access only if every result comes back granted.
     */
    private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
    /**
     * One static checker shared by all instances; isParentReachable asks it about the "material"
     * parent.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Tracks page loading for the activity and routes each navigation through handleUrl, which
     * returns true when the WebView must not load the URL itself.
     */
    final class PageWebViewClient extends WebViewClient
    {
        /**
         * Target of the last navigation handled. The about:blank branch of handleUrl parses it and
         * replays it.
         */
        String lastUrl = "";

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
        {
            // The renderer process crashed or was killed by the system. Since we can no
            // longer reliably use webView, we will dispose of it.
            if (webView != null)
            {
                // Uses the activity's field rather than the view argument. Nulling it makes every
                // later webView != null check skip the dead view, including those in onKeyDown,
                // onOptionsItemSelected, onSaveInstanceState, onDestroy and invokeWebViewMethod.
                webView.destroy();
                webView = null;
            }

            // Returning true indicates that we have handled the crash or kill gracefully.
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url)
        {
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Clearing the flag stops onCreateOptionsMenu from restarting the animation, and
            // collapsing the action view ends the one begun in onPageStarted.
            isLoading = false;
            if (refreshMenuItem != null)
            {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);
            }
            // Pushes cookies set by this page to storage after every finished load.
            CookieSyncManager.getInstance().sync();

            // about:blank is the placeholder that showRetryDialog loads over a failed page.
            // Clearing history here makes canGoBack false, so Back in onKeyDown falls through to
            // the activity instead of returning to the failed page.
            if (url.equals("about:blank"))
            {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // Skipping the placeholder keeps currentUrl pointing at the page that failed, so Retry
            // and Refresh reload that page rather than the blank one.
            if (!url.equals("about:blank"))
            {
                currentUrl = url;
            }

            // Marks loading before animating so a menu created later can pick up the state in
            // onCreateOptionsMenu.
            isLoading = true;
            startRefreshAnimation();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // Both error callbacks end here. The dialog only appears when the failing URL equals
            // currentUrl, so errors for other resources on the page are ignored.
            showRetryDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            int errorCode = error.getErrorCode();
            // Newer callback; the failing address comes from the request.
            showRetryDialog(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url)
        {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            // API N and later hand over a Uri directly, so no parsing is needed before routing.
            return handleUrl(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // A null or empty URL is recorded and cancelled by returning true; otherwise it is
            // parsed and routed.
            if (url != null && !url.equals(""))
            {
                Uri uri = Uri.parse(url);
                return handleUrl(view, uri);
            }
            else
            {
                lastUrl = url;
                return true;
            }
        }

        /**
         * Branches are checked in order: app links, tel, sms/smsto (only while custom handling is
         * off), mailto, geo, market, vnd.youtube, custom handling, the asset webkit directory,
         * about:blank, then everything else. Each branch except the last two that return false
         * tells the WebView not to load the URL.
         */
        private boolean handleUrl(WebView view, Uri uri)
        {
            String scheme = uri.getScheme();
            String url = uri.toString();

            if (UriUtils.isAppLink(uri))
            {
                // A failed app link only shows a toast naming the link, and the WebView still does
                // not load it.
                if (!IntentHelper.openAppLink(Html29289.this, uri))
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }

                lastUrl = uri.toString();
                return true;
            }
            else if ("tel".equals(scheme))
            {
                // Uses ACTION_DIAL, so the dialer opens with the number filled in and the user
                // must still place the call.
                launchIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            }
            else if (useCustomUrlHandling == false && ("sms".equals(scheme) || "smsto".equals(scheme)))
            {
                // Only reached when useCustomUrlHandling is false. With it true, sms links fall to
                // the custom-handling branch below.
                launchExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            }
            else if ("mailto".equals(scheme))
            {
                // The mailto, geo, market and vnd.youtube branches share one pattern: start a view
                // intent, and if no app accepts it, show that scheme's message.
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }
            else if ("geo".equals(scheme))
            {
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            else if ("market".equals(scheme))
            {
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }
            else if ("vnd.youtube".equals(scheme))
            {
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }
            else if (useCustomUrlHandling)
            {
                // Declared outside the try so the failure path below can name the converted
                // address when conversion succeeded before the exception.
                Uri fallbackUri = null;
                try
                {
                    // Local URLs stay in the WebView by returning false.
                    if (UriUtils.isLocalUrl(uri))
                    {
                        lastUrl = url;
                        return false;
                    }

                    // Any other URL is converted and handed to an outside app. A missing handler
                    // only produces a toast, and the branch still returns true so the WebView
                    // never loads it.
                    fallbackUri = IntentFactory.toExternalUri(uri);
                    String newUrl = fallbackUri.toString();
                    try
                    {
                        IntentHelper.openUrl(view.getContext(), newUrl);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = newUrl;
                    return true;
                }
                catch (Exception e)
                {
                }

                // Nothing could handle the intent - assume it's an error
                if (UriUtils.isLocalUrl(uri))
                {
                    // Reached only when something in the try threw. The toast names the local URL,
                    // the converted URL if there is one, or else the original.
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    lastUrl = url;
                }
                else if (fallbackUri != null)
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(fallbackUri)), Toast.LENGTH_SHORT).show();
                    lastUrl = fallbackUri.toString();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    lastUrl = url;
                }

                return true;
            }
            else if ("file:///android_asset/webkit/".equals(url))
            {
                // The asset webkit directory URL loads inside the WebView without touching
                // lastUrl.
                return false;
            }
            else if ("about:blank".equalsIgnoreCase(url))
            {
                // See if we should change the URL
                Uri lastUri = Uri.parse(lastUrl);
                // Replays the previous target instead of showing the blank page. For example, if
                // lastUrl was a geo: link, handleUrl is called again, takes the geo branch and
                // relaunches the map intent. An http lastUrl is loaded back into the WebView.
                boolean isCustomScheme = false;
                // Guards against parse failure before reading the scheme.
                if (lastUri != null)
                {
                    String lastScheme = lastUri.getScheme();
                    isCustomScheme = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme)
                            || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
                            || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                }

                if (isCustomScheme)
                {
                    handleUrl(view, lastUri);
                }
                else
                {
                    view.loadUrl(lastUrl);
                }

                return true;
            }
            else
            {
                // Ordinary links load in the WebView and become the target for a later about:blank
                // replay.
                lastUrl = url;
                return false;
            }
        }

        /**
         * Records lastUrl before trying, so a later about:blank replay sees the sms scheme and
         * retries. Any exception from building or starting the intent gives a toast and a false
         * result.
         */
        private boolean launchExternalIntent(Uri uri, String scheme)
        {
            lastUrl = uri.toString();

            try
            {
                Intent intent = IntentHelper.createSmsIntent(uri, scheme);
                startActivity(intent);
                return true;
            }
            catch (Exception e)
            {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * lastUrl is set to the prepared URI, not the original one. Passing 0 as failureMessageId
         * suppresses the toast on failure.
         */
        private boolean launchIntentWithFallback(String action, Uri intentUri, int failureMessageId)
        {
            lastUrl = intentUri.toString();

            try
            {
                Intent intent = new Intent(action, intentUri);
                startActivity(intent);
                return true;
            }
            catch (Exception e)
            {
                if (failureMessageId != 0)
                {
                    Toast.makeText(getApplicationContext(), failureMessageId, Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        }

        /**
         * Acts only when the error is for the main page. It swaps in about:blank to hide the error
         * page. The dialog is skipped while the activity is paused or finishing; the blank page
         * then stays, and the Refresh item can still reload currentUrl.
         */
        private void showRetryDialog(final WebView web_view, String failing_url)
        {
            if (currentUrl != null && currentUrl.equals(failing_url))
            {
                web_view.loadUrl("about:blank");

                if (resumed && !isFinishing())
                {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29289.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which)
                        {
                            // currentUrl is read when Retry is clicked, not when the dialog was
                            // built.
                            if (currentUrl != null)
                            {
                                web_view.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which)
                        {
                            dialogInterface.dismiss();
                        }
                    });

                    builder.create().show();
                }
            }
        }
    }

    /**
     * Handles storage quota requests and geolocation prompts on behalf of the page.
     */
    final class ChromeWebClient extends WebChromeClient
    {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
        {
            // Grants double the estimated size, or double the current quota when no estimate is
            // given. An estimate of 5 MB grants 10 MB; with an estimate of 0 and a current quota
            // of 2 MB, it grants 4 MB.
            quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
        {
            // When geolocation is disabled in the activity, every prompt is denied at once in the
            // else branch.
            if (geolocationEnabled)
            {
                // Check if we have permission to access location
                if (ContextCompat.checkSelfPermission(Html29289.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(Html29289.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    // The third argument false means the WebView does not remember the answer, so
                    // the page is asked about again next time.
                    callback.invoke(origin, true, false);
                }
                else
                {
                    // Store off the information so we can give an answer when the permission is granted
                    pendingGeoCallback = callback;
                    // Stored so onRequestPermissionsResult, or the dialog's negative and cancel
                    // paths, can answer the page later.
                    pendingGeoOrigin = origin;

                    // If no rationale is needed, ask without showing one
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html29289.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(Html29289.this, Manifest.permission.ACCESS_COARSE_LOCATION))
                    {
                        // The rationale dialog leads to the same request as the direct path. OK
                        // requests the permissions with code 1, while Cancel or dismissing the
                        // dialog denies the page.
                        String rationale = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                switch (which)
                                {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Request code 1 is the value onRequestPermissionsResult
                                        // checks to find the stored callback.
                                        ActivityCompat.requestPermissions(Html29289.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Deny location access
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(Html29289.this)
                                .setMessage(rationale)
                                .setPositiveButton(android.R.string.ok, clickListener)
                                .setNegativeButton(android.R.string.cancel, clickListener)
                                .setOnCancelListener(new DialogInterface.OnCancelListener()
                                {
                                    @Override
                                    public void onCancel(DialogInterface dialog)
                                    {
                                        // Dismissing the dialog counts as a refusal, so the page
                                        // is not left waiting for an answer.
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    }
                                })
                                .create()
                                .show();
                    }
                    else
                    {
                        // Just ask directly
                        ActivityCompat.requestPermissions(Html29289.this, locationPermissions, 1);
                    }
                }
            }
            else
            {
                // Don't allow geolocation access
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Set in onCreate and nulled when destroyed, which is why the lifecycle and menu methods check
     * it for null.
     */
    WebView webView;
    /**
     * -1 means not yet resolved; onCreate fills it in from the theme.
     */
    int windowColor = -1;
    /**
     * Assigned in onCreateOptionsMenu, so it is null until the menu is built; every use checks for
     * that.
     */
    MenuItem refreshMenuItem;
    private int pendingIndex = -1;
    /**
     * Set by onPageStarted for every URL except about:blank; it is what Retry and Refresh reload.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; it gates the retry dialog.
     */
    private boolean resumed;
    /**
     * When false, sms and smsto links get their own branch in handleUrl and the custom-handling
     * branch is skipped.
     */
    private boolean useCustomUrlHandling = false;
    /**
     * Set in onPageStarted and cleared in onPageFinished, so the refresh animation can be restored
     * once the menu is built.
     */
    private boolean isLoading = false;
    private boolean geolocationEnabled = false;
    /**
     * One switch drives five settings in onCreate: built-in zoom, zoom support, overview mode and
     * wide viewport.
     */
    private boolean zoomEnabled = true;
    /**
     * Non-null only while a geolocation permission answer is outstanding, and cleared together
     * with pendingGeoOrigin once answered.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    // Calls a WebView method by name, ignoring it if it is unavailable
    private void invokeWebViewMethod(String name)
    {
        if (webView != null)
        {
            try
            {
                // Looks up a public no-argument method by name and calls it. If the method does
                // not exist, cannot be accessed or throws, nothing happens. It is used for
                // "onPause" and "onResume".
                WebView.class.getMethod(name).invoke(webView);
            }
            catch (NoSuchMethodException e)
            {
            }
            catch (IllegalAccessException e)
            {
            }
            catch (InvocationTargetException e)
            {
            }
        }
    }

    /**
     * Expands the refresh item's action view to show activity; onPageFinished collapses it.
     */
    protected final void startRefreshAnimation()
    {
        if (refreshMenuItem != null)
        {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Html29289_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "HTML Archive";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        // Parent class names come from a string array resource rather than code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        // Delegates to the shared static checker.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Order matters: clients, settings and the download listener are all attached before any
        // loadUrl or restoreState call below.
        super.onCreate(savedInstanceState);

        // Calculate the theme
        if (windowColor == -1)
        {
            // Resolved only while the field still holds -1.
            windowColor = ThemeResolver.resolveWindowColor(this);
        }
        setToolbarTitle(R.string.Html29289_activity_title);

        // Creates the cookie sync singleton that onPageFinished, onPause and onResume later fetch
        // with getInstance.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);

        webView.setWebChromeClient(new ChromeWebClient());
        // The flag only turns the setting on; the ChromeWebClient prompt handler still checks the
        // same flag.
        if (geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web databases are kept under the app's own data directory, built from its package name.
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Lollipop and later block mixed content and third-party cookies by default, so both
            // are turned on here.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
        {
            // Applies only above ECLAIR_MR1.
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom follows zoomEnabled, but the on-screen zoom buttons stay hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download opens a view intent typed with the server's MIME type. If no app accepts that
        // type, the URL goes to IntentHelper.openUrl instead.
        webView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setDataAndType(Uri.parse(url), mimetype);

                try
                {
                    startActivity(myIntent);
                }
                catch (final ActivityNotFoundException e)
                {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        // The start page is chosen in order: a navigation extra, then saved WebView state, then
        // the default content resource.
        String target_url = "";
        Intent myIntent = getIntent();
        if (myIntent != null)
        {
            // A missing extra gives null, which falls through to the next choices.
            target_url = myIntent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }

        if (target_url != null && !target_url.equals(""))
        {
            target_url = "file:///android_asset/Html29289" + target_url;
            webView.loadUrl(target_url);
        }
        else if (savedInstanceState != null)
        {
            // Restores the history and page that onSaveInstanceState saved.
            webView.restoreState(savedInstanceState);
        }
        else
        {
            webView.loadUrl(getString(R.string.Html29289_webview_content));
        }

        // Ads
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.webview_options_menu, menu);

        // The menu may be built after a load has already started, so the animation is restarted
        // here when isLoading is set.
        refreshMenuItem = menu.findItem(R.id.refresh);
        if (isLoading)
        {
            startRefreshAnimation();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        // Repeats the ad request from onCreate once the base class signals a delayed load.
        super.onDelayedAdLoad();

        // Ads
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    public void onDestroy()
    {
        // Destroys the WebView before the base teardown and nulls it so later callbacks skip it.
        if (webView != null)
        {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack())
        {
            // Back steps through the WebView's own history first and only leaves the activity once
            // there is none.
            webView.goBack();
            return true;
        }

        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // Prefers loading currentUrl because after an error the WebView shows about:blank, and
        // reload would only reload the blank page. reload is used when no page has started yet.
        if (itemId == R.id.refresh)
        {
            if (webView != null)
            {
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
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Goes through reflection, so a WebView without the method is skipped quietly.
        invokeWebViewMethod("onPause");
        // Cookie syncing runs only while the activity is in the foreground; onResume starts it
        // again.
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Find out what's been approved
        if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null)
        {
            // If any request wasn't approved, then don't allow location access
            boolean approved = true;
            // An empty result array, such as when the request was interrupted, counts as a denial.
            if (grantResults.length > 0)
            {
                for (int result : grantResults)
                {
                    if (result != PackageManager.PERMISSION_GRANTED)
                    {
                        approved = false;
                        break;
                    }
                }
            }
            else
            {
                approved = false;
            }

            // Provide an answer to the web page
            pendingGeoCallback.invoke(pendingGeoOrigin, approved, false);
            // Cleared so the same page callback is not answered twice; the null checks above then
            // send any later code-1 result to the base class.
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
        }
        else
        {
            // Requests that are not the geolocation one, or arrive with no pending callback, are
            // passed to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Mirrors onPause: resume the WebView, restart cookie sync and mark the activity resumed
        // for the retry dialog.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saved WebView state is restored in onCreate, but only when no navigation extra was
        // supplied.
        super.onSaveInstanceState(outState);
        // Save the state of the WebView
        if (webView != null) webView.saveState(outState);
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

    @Override
    protected void setContentView()
    {
        // The layout must contain webView1 and contentAdLayout, which onCreate looks up.
        setContentView(R.layout.webview_main);
    }
}
