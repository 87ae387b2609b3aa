/*
 * Shows bundled HTML content in a WebView inside a toolbar activity with an ad, loading a
 * validated asset page named by an intent extra, else saved WebView state, else a default URL from
 * resources. WebClient routes each navigation: special schemes and app links go to other apps
 * through intents, non-local links leave the app when externalLinks is set, and about:blank serves
 * as the error placeholder. A load error on the last requested URL blanks the page and, while the
 * activity is resumed, offers a Retry dialog. ChromeClient answers geolocation prompts, parking
 * the callback and origin in fields until onRequestPermissionsResult receives request code 1.
 * Lifecycle methods pause and resume the WebView and cookie syncing, and the refresh item's action
 * view stays expanded from onPageStarted until onPageFinished.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions.Callback;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebStorage.QuotaUpdater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorsara.NivBibleTagalogLiteBible.ads.AdConfig;

import java.lang.reflect.InvocationTargetException;

/**
 * State here is shared between the two inner clients and the lifecycle methods: callbacks write
 * lastRequestedUrl, pageLoading and the geolocation fields, and dialogs, the menu and permission
 * results read them.
 */
public class Html29268 extends AndromoActivity {
    /**
     * Set in onCreate and nulled after destroy in onDestroy or after a renderer crash, which is
     * why onKeyDown, onOptionsItemSelected and invokeWebViewMethod check it for null first.
     */
    WebView webView;
    /**
     * Null until onCreateOptionsMenu runs, so updateRefreshItem and onPageFinished skip it when a
     * page event arrives before the menu exists.
     */
    MenuItem refreshItem;
    /**
     * Most recent URL whose load started, other than about:blank; it tells handleLoadError whether
     * an error concerns the main page and is the target for Retry and refresh.
     */
    private String lastRequestedUrl;
    /**
     * True between onResume and onPause; handleLoadError shows its dialog only while this is true.
     */
    private boolean resumed;
    /**
     * -1 marks the colour as not yet resolved; onCreate fills it from the theme at most once per
     * instance.
     */
    int windowColor = -1;
    private int unusedId = -1;
    /**
     * When true, routeUrl sends non-local links out of the WebView, and sms/smsto links skip their
     * own branch and take that external path instead.
     */
    private boolean externalLinks = false;
    /**
     * Set in onPageStarted and cleared in onPageFinished; onCreateOptionsMenu reads it to show the
     * indicator for a load that began before the menu was built.
     */
    private boolean pageLoading = false;
    /**
     * When false, geolocation stays off in the settings and ChromeClient denies every prompt
     * immediately.
     */
    private boolean locationEnabled = false;
    /**
     * One switch drives built-in zoom, zoom support, overview mode and wide viewport together in
     * onCreate.
     */
    private boolean zoomEnabled = true;

    /**
     * Pending geolocation answer, kept with geoOrigin while a permission request or rationale
     * dialog is open; onRequestPermissionsResult invokes and then clears both.
     */
    private Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * Fine and coarse location are always requested together under request code 1, matching the
     * case handled in onRequestPermissionsResult.
     */
    private static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Static, so one checker serves every instance of this activity; isParentReachable is its only
     * use here.
     */
    private static ParentChecker parentChecker = new ParentChecker();

    /**
     * Answers WebView requests for more web database storage and for geolocation access.
     */
    final class ChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
                                            QuotaUpdater quotaUpdater) {
            // Grants twice the estimate, or twice the current quota when no positive estimate is
            // given: estimatedSize 5 MB gives 10 MB, while estimatedSize 0 with currentQuota 2 MB
            // gives 4 MB.
            quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final Callback callback) {
            if (locationEnabled) {
                // Grants at once only when both location permissions are already held; the false
                // third argument means the WebView will prompt again next time instead of
                // remembering the answer.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29268.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && android.support.v4.content.ContextCompat.checkSelfPermission(Html29268.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                    return;
                }

                // Stored before asking because the answer arrives later, either in
                // onRequestPermissionsResult or in the dialog listeners below.
                geoCallback = callback;
                geoOrigin = origin;

                // When neither permission needs a rationale the system request goes out directly;
                // otherwise an explanatory dialog comes first and its OK button makes the same
                // request.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(Html29268.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(Html29268.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    ActivityCompat.requestPermissions(Html29268.this, locationPermissions, 1);
                } else {
                    final String message = getString(R.string.location_permission_request);

                    final OnClickListener permissionListener = new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK triggers the system request, whose result later answers the
                            // callback; Cancel denies the origin straight away without retaining
                            // the choice.
                            switch (which) {
                                case Dialog.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html29268.this, locationPermissions, 1);
                                    break;

                                case Dialog.BUTTON_NEGATIVE:
                                    geoCallback.invoke(geoOrigin, false, false);
                                    break;
                            }
                        }
                    };

                    // Dismissing the dialog by back or an outside touch counts as a denial, so the
                    // pending prompt still receives an answer.
                    OnCancelListener cancelListener = new OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            geoCallback.invoke(geoOrigin, false, false);
                        }
                    };

                    final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29268.this);
                    builder.setMessage(message);
                    builder.setPositiveButton(android.R.string.ok, permissionListener);
                    builder.setNegativeButton(android.R.string.cancel, permissionListener);
                    builder.setOnCancelListener(cancelListener);
                    builder.create().show();
                }
            }
            else {
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Decides where each navigation goes, turns main-page load errors into a blank page with a
     * retry dialog, and drives the loading indicator and cookie syncing.
     */
    final class WebClient extends WebViewClient {
        /**
         * Last URL seen by routing, including ones handed to other apps; a later about:blank
         * navigation uses it to decide what to reopen.
         */
        String lastUrl = "";

        /**
         * Acts only when the failing URL equals lastRequestedUrl, so a failing image or script
         * with a different URL leaves the page as it is.
         */
        private void handleLoadError(final WebView view, String failingUrl) {
            final String originalLoadError = "about:blank";

            if (lastRequestedUrl != null && lastRequestedUrl.equals(failingUrl)) {
                // The page becomes about:blank; onPageStarted skips that URL, so lastRequestedUrl
                // still holds the failed one for Retry and refresh.
                view.loadUrl(originalLoadError);

                // A dialog needs a resumed activity that is not finishing; otherwise the page is
                // simply left blank with no prompt.
                if (resumed && !isFinishing()) {
                    final String errorTitle = "No Internet connection";
                    final android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(Html29268.this);
                    alert.setTitle(errorTitle);
                    alert.setMessage("Please check your connection and try again.");
                    alert.setPositiveButton("Retry", new OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (lastRequestedUrl != null) {
                                view.loadUrl(lastRequestedUrl);
                            }
                        }
                    });

                    alert.setNegativeButton("Cancel", new OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });

                    alert.create().show();
                }
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older form of the error callback; both overloads funnel into handleLoadError with
            // the failing URL as a string.
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(final WebView view, WebResourceRequest req, WebResourceError error) {
            error.getErrorCode();

            // Newer form; the request URI is converted to a string so the comparison with
            // lastRequestedUrl works as in the older callback.
            handleLoadError(view, req.getUrl().toString());
        }

        @TargetApi(Build.VERSION_CODES.O)
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The renderer crashed
            if (webView != null) {
                // Destroys the dead WebView and returns true so the app process is not killed;
                // from here on webView is null and the null checks elsewhere take over.
                webView.destroy();
                webView = null;
            }

            return true;
        }

        private boolean launchActionIntent(Uri uri, String urlScheme) {
            // Recorded before trying, so a later about:blank navigation can replay the same URI;
            // if building or starting the SMS intent throws, a toast is shown and false returned.
            lastUrl = uri.toString();
            try {
                Intent smsIntent = IntentHelper.createSmsIntent(uri, urlScheme);
                startActivity(smsIntent);
                return true;
            }
            catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        private boolean launchIntentWithToast(String action, Uri uri, int errorMessage) {
            // Same pattern with a plain action intent: any failure to start it ends in the
            // optional toast, and an errorMessage of 0 means fail silently.
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            }
            catch (android.content.ActivityNotFoundException anfe) {
            }
            catch (Exception e) {
            }

            if (errorMessage != 0) {
                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        /**
         * Returns true when it dealt with the URL itself, by intent, toast or reload, and false to
         * let the WebView load it. Checks run in order: app links, tel, sms/smsto without
         * externalLinks, mailto, geo, market, vnd.youtube, then the externalLinks branch, then the
         * asset root and about:blank.
         */
        private boolean routeUrl(WebView view, Uri actionUri) {
            String scheme = actionUri.getScheme();
            String originalUrlString = actionUri.toString();

            String intentUrl = null;
            Uri intentUri = null;

            if (UriUtils.isAppLink(actionUri)) {
                if (!IntentHelper.openAppLink(Html29268.this, actionUri)) {
                    // Show the toast
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(actionUri)),
                            Toast.LENGTH_SHORT).show();
                }

                lastUrl = actionUri.toString();
                // True even when opening the app link failed, so the WebView does not try to
                // render it itself.
                return true;
            }
            else if ("tel".equals(scheme)) {
                // The tel URI is reduced to a dial URI and prepared before ACTION_DIAL, which
                // opens the dialer with the number instead of placing the call.
                Uri phoneNumber = UriUtils.getDialUri(actionUri);

                Uri telUri = IntentFactory.prepareUri(phoneNumber, 5432);

                launchIntentWithToast(Intent.ACTION_DIAL, telUri, R.string.dialer_not_available);

                return true;
            }
            else if (!externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // sms and smsto share this branch; the original scheme is passed on so
                // IntentHelper can build the matching SMS intent.
                Uri smsUri = IntentFactory.prepareUri(actionUri, 5432);

                launchActionIntent(smsUri, scheme);

                return true;
            }
            else if ("mailto".equals(scheme)) {
                // mailto, geo, market and vnd.youtube each open through ACTION_VIEW with their own
                // failure toast; the launch result is ignored and true keeps the current page in
                // place.
                Uri mailUri = IntentFactory.prepareUri(actionUri, 5418);

                launchIntentWithToast(Intent.ACTION_VIEW, mailUri, R.string.no_email_clients_configured);

                return true;
            }
            else if ("geo".equals(scheme)) {
                Uri geoUri = IntentFactory.prepareUri(actionUri, 5418);

                launchIntentWithToast(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);

                return true;
            }
            else if ("market".equals(scheme)) {
                Uri marketUri = IntentFactory.prepareUri(actionUri, 5432);

                launchIntentWithToast(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);

                return true;
            }
            else if ("vnd.youtube".equals(scheme)) {
                Uri youTubeUri = IntentFactory.prepareUri(actionUri, 5383);

                launchIntentWithToast(Intent.ACTION_VIEW, youTubeUri, R.string.no_app_found_to_open_url);

                return true;
            }

            // Local URLs still load in the WebView; any other URL is converted and opened outside.
            // An exception other than ActivityNotFoundException during conversion or opening drops
            // through to the toast choice below.
            if (externalLinks) {
                try {
                    // Intercept the external URL
                    if (UriUtils.isLocalUrl(actionUri)) {
                        lastUrl = originalUrlString;

                        // Let the WebView load the link
                        return false;
                    }
                    else {
                        intentUri = IntentFactory.toExternalUri(actionUri);
                    }

                    intentUrl = intentUri.toString();

                    try {
                        IntentHelper.openUrl(view.getContext(), intentUrl);
                    }
                    catch (android.content.ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = intentUrl;

                    return true;
                }
                catch (Exception e) {
                }

                // The toast text depends on how far the attempt got: a local URL, a converted URI
                // that failed to open, or only the original URI.
                if (UriUtils.isLocalUrl(actionUri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                            UriUtils.formatForDisplay(UriUtils.toDisplayString(actionUri))), Toast.LENGTH_SHORT).show();
                }
                else if (intentUri != null) {
                    // Show the toast
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUri)), Toast.LENGTH_SHORT)
                            .show();

                    lastUrl = intentUrl;
                    return true;
                }
                else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(actionUri)), Toast.LENGTH_SHORT)
                            .show();
                }

                lastUrl = originalUrlString;
                return true;
            }

            // The asset webkit root loads in the WebView without updating lastUrl.
            if ("file:///android_asset/webkit/".equals(originalUrlString)) {
                // Let the WebView load the link
                return false;
            }

            // about:blank is the error placeholder and is not loaded directly; the previous
            // lastUrl is reopened instead. Example: after a tel: link, lastUrl holds that tel URI
            // and the dial intent is launched again; after an https page, that page loads again.
            if ("about:blank".equalsIgnoreCase(originalUrlString)) {
                // Check if the last URL was actually sending actionUri (i.e. sms:, tel:, etc.)

                boolean lastHandledOriginalActionUri = false;

                Uri lastUri = Uri.parse(lastUrl);

                if (lastUri != null) {
                    String lastUrlScheme = lastUri.getScheme();

                    // The scheme list matches the schemes routed above, plus one custom scheme;
                    // only these are re-routed instead of being loaded.
                    if ("andromo".equals(lastUrlScheme) || "tel".equals(lastUrlScheme) || "mailto".equals(lastUrlScheme)
                            || "geo".equals(lastUrlScheme) || "market".equals(lastUrlScheme) || "vnd.youtube".equals(lastUrlScheme)
                            || "sms".equals(lastUrlScheme) || "smsto".equals(lastUrlScheme)) {
                        lastHandledOriginalActionUri = true;
                    }
                }

                if (lastHandledOriginalActionUri) {
                    // Re-routing sends the intent again rather than asking the WebView to render a
                    // scheme it cannot show.
                    routeUrl(view, lastUri);
                }
                else {
                    view.loadUrl(lastUrl);
                }

                return true;
            }

            // Let the WebView load the link
            lastUrl = originalUrlString;
            // Any other URL loads in the WebView and becomes lastUrl.
            return false;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer callback form; the request URI goes straight to routeUrl.
            Uri actionUri = request.getUrl();

            return routeUrl(view, actionUri);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String actionUrl) {
            // A null or empty URL is stored as lastUrl and swallowed by returning true, so nothing
            // loads.
            if (actionUrl == null || actionUrl.equals("")) {
                lastUrl = actionUrl;
                return true;
            }
            Uri actionUri = Uri.parse(actionUrl);

            return routeUrl(view, actionUri);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Returns the default result, so every resource request is left to the WebView.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Flag to indicate page is done loading
            pageLoading = false;

            // Stop the activity indicator
            if (refreshItem != null) {
                // Collapsing the action view hides the loading indicator that updateRefreshItem
                // expanded.
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }

            // Sync the cookies back to disk
            CookieSyncManager.getInstance().sync();

            // After the error placeholder finishes, history is wiped so Back does not step through
            // blank screens.
            if (url.equals("about:blank")) {
                // Clear the history of blank screens
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            final String originalLoadErrorUrl = "about:blank";
            // Track the last requested URL if it was not for the about:blank error code
            if (!url.equals(originalLoadErrorUrl)) {
                // Skipping about:blank keeps the failed URL available for Retry and refresh after
                // handleLoadError blanks the page.
                lastRequestedUrl = url;
            }

            // Flag to indicate page is loading
            pageLoading = true;

            // Show the activity indicator
            updateRefreshItem();
        }
    }

    /*****************************************************************************************************************************************
     * -- Lifecycle Implementation --
     *****************************************************************************************************************************************/

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29268_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared checker with the key "material".
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: both clients and all settings are applied before any URL loads, and
        // CookieSyncManager is created here before onResume calls startSync on it.
        super.onCreate(savedInstanceState);

        if (windowColor == -1) {
            // Resolved from the theme only if no colour was set yet.
            windowColor = ThemeResolver.resolveWindowColor(this);
        }

        setToolbarTitle(R.string.Html29268_activity_title);

        // Prepare to handle cookies
        CookieSyncManager.createInstance(this);

        // Set up the webView
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());

        if (locationEnabled) {
            // Geolocation is switched on only with locationEnabled, matching the immediate denial
            // in ChromeClient.
            webView.getSettings().setGeolocationEnabled(true);
        }

        // Create the webViewClient which will be bound to the WebView
        webView.setWebViewClient(new WebClient());
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web database files go under the app's own data directory, built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true); // enable html5 local storage

        // Allow cookies
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setAcceptFileSchemeCookies(true);

        // From Lollipop on, secure pages may load some HTTP content, and third-party cookies are
        // accepted for this WebView.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed Content Support: let the secure origin load some content from HTTP sources
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            // Allow third-party cookies
            manager.setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            // Plugins are enabled on releases newer than ECLAIR_MR1.
            webView.getSettings().setPluginState(PluginState.ON);
        }

        // Set up the zoom controls
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);

        // Hide the on-screen zoom controls
        webView.getSettings().setDisplayZoomControls(false);

        // Zoom support, overview mode and wide viewport all follow zoomEnabled, so turning it off
        // also renders pages at device width.
        webView.getSettings().setSupportZoom(zoomEnabled);

        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Set a download listener
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to an app that can view the URL with its MIME type; if none
                // matches, the URL is opened through IntentHelper instead.
                Intent i = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                i.setDataAndType(uri, mimetype);
                try {
                    startActivity(i);
                }
                catch (ActivityNotFoundException ex) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        // getStringExtra may return null, so both null and empty are tested before the asset path
        // is built.
        String navigationPage = "";
        // Load the asset content
        final Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }

        if (navigationPage != null && !navigationPage.equals("") && isWithinAssetFolder("file:///android_asset/Html29268" + navigationPage)) {
            String assetPath = "file:///android_asset/Html29268" + navigationPage;

            // Load the given navigation page
            webView.loadUrl(assetPath);
        }
        else if (savedInstanceState != null) {
            // Restore the previous state
            webView.restoreState(savedInstanceState);
        }
        else {
            // Load the default URL
            webView.loadUrl(getString(R.string.Html29268_webview_content));
        }

        // The ad goes into contentAdLayout from the layout set by setContentView.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        // Get a reference to the refresh menu item
        refreshItem = menu.findItem(R.id.refresh);

        // Show the refresh icon if we're currently loading
        if (pageLoading) {
            // A load that began before the menu existed gets its indicator shown now.
            updateRefreshItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        // Loads the same ad into the same layout as onCreate.
        super.onDelayedAdLoad();

        // Load the ads
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before the superclass teardown and nulled so later
            // callbacks skip it.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when there is none does the activity handle
        // the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            // Go back in the WebView history
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Refresh reloads lastRequestedUrl rather than the current page, so after an error blanked
        // the page it retries the failed URL; reload is used only when nothing was requested yet.
        case R.id.refresh:
            if (webView != null) {
                if (lastRequestedUrl != null) {
                    webView.loadUrl(lastRequestedUrl);
                }
                else {
                    webView.reload();
                }
            }
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    // Checks that the asset URL has no parent-directory segments in its path
    private static boolean isWithinAssetFolder(String assetUrl) {
        // A URL with no path is rejected. Backslashes become slashes and segments are trimmed, so
        // "/a/../b", "/a/ .. /b" and "\..\b" are all refused.
        String path = Uri.parse(assetUrl).getPath();
        if (path == null) {
            return false;
        }
        for (String segment : path.replace('\\', '/').split("/")) {
            if ("..".equals(segment.trim())) {
                return false;
            }
        }
        return true;
    }

    // Calls the named no-argument WebView method by reflection, ignoring failures
    private void invokeWebViewMethod(String methodName) {
        // Looks up the public no-argument method by name and calls it; a missing method or an
        // exception inside the call is ignored, and nothing happens once webView is null.
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            }
            catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            }
        }
    }

    @Override
    public void onPause() {
        // Clearing resumed keeps handleLoadError from opening dialogs while the activity is in the
        // background; cookie syncing stops until onResume.
        super.onPause();

        // Pause the WebView
        invokeWebViewMethod("onPause");

        // Pause the cookie manager
        CookieSyncManager.getInstance().stopSync();

        // Flag that we have been paused for use when Dialogs may be shown
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 with a pending callback answers the geolocation prompt; the grant needs a
        // non-empty result with every entry granted, so [GRANTED, DENIED] or an empty array both
        // deny.
        switch (requestCode) {
        case 1: {
            if (geoCallback != null && geoOrigin != null) {
                boolean allPermissionsGranted = false;
                if (grantResults.length > 0) {
                    allPermissionsGranted = true;

                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            allPermissionsGranted = false;
                            break;
                        }
                    }
                }

                geoCallback.invoke(geoOrigin, allPermissionsGranted, false);
                // Cleared after use, so a later code-1 result without a new prompt goes to the
                // superclass.
                geoCallback = null;
                geoOrigin = null;
            }
            else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            break;
        }
        default: {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
        }
        }
    }

    @Override
    public void onResume() {
        // Restarts the WebView and cookie syncing paused in onPause and allows dialogs again.
        super.onResume();

        // Resume the WebView
        invokeWebViewMethod("onResume");

        // Resume the cookie manager
        CookieSyncManager.getInstance().startSync();

        // Flag that we are active, so we can show dialogs
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // WebView state is saved beside the superclass state. onCreate restores it only when no
        // navigation page extra is given.
        if (webView != null) {
            // Save the WebView state
            webView.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies the layout that holds webView1 and contentAdLayout, which onCreate looks up.
        setContentView(R.layout.webview_main);
    }

    /**
     * Expanding the action view shows the loading indicator; onPageFinished collapses it again.
     */
    protected final void updateRefreshItem() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }
}
