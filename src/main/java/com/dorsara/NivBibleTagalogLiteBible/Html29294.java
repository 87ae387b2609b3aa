/*
 * Shows a bundled HTML page, or an asset path passed in the launching intent, in a WebView, with a
 * toolbar refresh action, an ad slot and back-key history navigation. onCreate configures the view
 * and attaches HtmlChromeClient, which handles storage quota and geolocation prompts, and
 * PageWebViewClient, which handles load tracking, load errors and link routing. PageWebViewClient
 * records the current page in pageUrl and the last handled link in lastUrl; the refresh item, the
 * retry dialog and the about:blank recovery read these fields. Links with special schemes are
 * handed to other apps through intents instead of loading in the view. Geolocation prompts that
 * lack runtime permission wait in pendingGeoCallback and pendingGeoOrigin until the permission
 * result answers them.
 */
package com.dorsara.NivBibleTagalogLiteBible;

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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

public class Html29294 extends AndromoActivity {
    /**
     * Assigned in onCreate and set to null by onDestroy and onRenderProcessGone, so every later
     * use checks it for null first.
     */
    WebView webView;
    MenuItem refreshMenuItem;
    /**
     * Last non-blank URL whose load started. Refresh reloads it, and handleLoadError compares
     * failing URLs against it to tell a main-page failure from a sub-resource failure.
     */
    private String pageUrl;
    /**
     * True only between onResume and onPause. The connection error dialog is shown only while this
     * is true.
     */
    private boolean resumed;
    /**
     * -1 means not yet resolved; onCreate fills it from the theme.
     */
    int windowColor = -1;
    private int defaultId = -1;
    /**
     * When true, ordinary links are opened outside the app, and sms/smsto links skip their own
     * branch and take that external path too.
     */
    private boolean useExternalHandler = false;
    /**
     * Remembers that a load is in progress, so that onCreateOptionsMenu, which can run after
     * onPageStarted, can still show the loading state.
     */
    private boolean pageLoading = false;
    /**
     * At its initial false, every geolocation prompt is denied at once and the WebView setting is
     * left off.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the five zoom and viewport settings in onCreate together.
     */
    private boolean zoomEnabled = true;

    /**
     * Geolocation prompt that is waiting for a runtime permission answer. It is set before
     * permissions are requested and cleared once it has been answered.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    /**
     * Request code that lets onRequestPermissionsResult pick out its own answer from others that
     * are passed to super.
     */
    private static final int GEOLOC_PERMISSION_REQUEST = 1;
    private static String[] locationPermissions = { android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION };

    /**
     * Static and shared by all instances; isParentReachable queries it.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Calls a public no-argument WebView method by name through reflection. A missing method, an
     * access failure or an exception thrown inside the call is swallowed silently, and nothing
     * happens while webView is null.
     */
    private void invokeWebViewMethod(String method) {
        if (webView != null) {
            try {
                Method m = WebView.class.getMethod(method);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Expands the refresh item's action view to signal loading. It does nothing before the menu
     * exists, which is why onCreateOptionsMenu replays it from pageLoading.
     */
    protected final void showLoadingState() {
        if (refreshMenuItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
        }
    }

    /**
     * Answers the WebView's storage quota requests by doubling the larger relevant size, and
     * answers geolocation prompts directly or through the runtime permission flow, with the final
     * answer sometimes delivered later from the dialog or from onRequestPermissionsResult.
     */
    final class HtmlChromeClient extends WebChromeClient {

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Uses the estimated size when one is given, otherwise the current quota, and doubles
            // it. For example, an estimate of 5000 gives 10000, while an estimate of 0 with a
            // quota of 3000 gives 6000.
            quotaUpdater.updateQuota((estimatedDatabaseSize > 0 ? estimatedDatabaseSize : quota) * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (!geolocationEnabled) {
                // Geolocation disabled for all domains
                callback.invoke(origin, false, false);
            } else {
                // Both fine and coarse location must already be granted; if either is missing, the
                // request path below is taken.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29294.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                           android.support.v4.content.ContextCompat.checkSelfPermission(Html29294.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Geolocation enabled for this page
                    callback.invoke(origin, true, false);
                } else {

                    // Stored before asking, because the answer arrives later in the dialog
                    // listeners or in onRequestPermissionsResult, and both read these fields.
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;
                    // We don't have permission, so request them now.
                    if ( ActivityCompat.shouldShowRequestPermissionRationale(Html29294.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Html29294.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        // A rationale is due, so explain first and request only if the user
                        // agrees.
                        String msg = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK starts the system request, whose result returns through
                                // onRequestPermissionsResult; Cancel denies the origin directly.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html29294.this, locationPermissions, GEOLOC_PERMISSION_REQUEST);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(Html29294.this)
                                .setMessage(msg)
                                .setPositiveButton(android.R.string.ok, onClickListener)
                                .setNegativeButton(android.R.string.cancel, onClickListener)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Dismissing the dialog by back or an outside tap also
                                        // denies, so the callback is answered on every way out of
                                        // the dialog.
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        // No rationale is needed, so the system request is made straight away.
                        ActivityCompat.requestPermissions(Html29294.this, locationPermissions, GEOLOC_PERMISSION_REQUEST);
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @Override
    protected String getActivityTitleForAnalytics() { return getString(R.string.Html29294_activity_title); }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a string array resource instead of being fixed in
        // code.
        return getResources().getStringArray(R.array.activity_000_classes);

    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability is decided by the shared checker for the "material" key.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public void onBackPressed() {
        // Back key history is handled earlier, in onKeyDown; this path only runs when the WebView
        // has nothing to go back to.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // findViewById below relies on the layout from setContentView() being in place once
        // super.onCreate returns.
        super.onCreate(savedInstanceState);

        // Determine color theme
        if (windowColor == -1) {
            windowColor = ThemeResolver.resolveWindowColor(this);
        }

        setToolbarTitle(R.string.Html29294_activity_title);

        // CookieSyncManager.getInstance, used in onResume, onPause and onPageFinished, throws
        // IllegalStateException if createInstance has not run first.
        CookieSyncManager.createInstance(this);


        // Set up web view
        webView = (WebView) findViewById(R.id.webView1);

        // Both clients must be set before any load starts so that the first page's callbacks reach
        // them.
        webView.setWebChromeClient(new HtmlChromeClient());
        if (geolocationEnabled)
            webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        // Built from the package name; a package "p" gives "/data/data/p/databases/".
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        android.webkit.CookieManager.getInstance().setAcceptCookie(true);
        android.webkit.CookieManager.setAcceptFileSchemeCookies(true);
        // Mixed content mode and third-party cookies need API 21 or later.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Plugin state is set only above API 7.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // Pinch zoom follows zoomEnabled, while the on-screen zoom buttons stay hidden in either
        // case.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads go to any app that can view the URL with its MIME type; if none exists,
        // IntentHelper.openUrl takes the URL instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String ua, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e1) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }

        });
        // The extra may be missing, which leaves url null, so both null and empty strings are
        // checked below.
        String url = "";
        Intent intent = this.getIntent();
        if (intent != null)
            url = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        if (url == null || url.equals("")) {
            // With no extra, a recreated activity restores its saved history, while a fresh start
            // loads the URL held in the string resource.
            if (savedInstanceState != null) {
                // Restore the WebView state
                webView.restoreState(savedInstanceState);
            } else {
                // Load the content from the string resource
                webView.loadUrl(getString(R.string.Html29294_webview_content));
            }
        } else {
            url = "file:///android_asset/Html29294" + url;
            webView.loadUrl(url);
        }

        // Kick off the loading of the ad
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The ad is loaded into contentAdLayout from the same layout; onDelayedAdLoad repeats this
        // call.
        AdLoader.loadAd(this, adLayout, AdConfig.DEFAULT, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the ActionBar menu
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.webview_options_menu, menu);
        // Kept so that showLoadingState and onPageFinished can expand and collapse it.
        refreshMenuItem = menu.findItem(R.id.refresh);
        if( pageLoading )
            showLoadingState();
        // Allow super class to handle rest of menu
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Tracks page loads to drive the loading indicator, cookie sync and the history reset,
     * replaces a failed main page with about:blank and offers a retry, and decides for each link
     * whether the WebView loads it or an external intent handles it, recording the choice in
     * lastUrl.
     */
    final class PageWebViewClient extends WebViewClient {

        /**
         * Last link that was handled or allowed to load. When about:blank is requested, the
         * handler replays or reloads it.
         */
        String lastUrl = "";

        /**
         * Left empty, so no per-resource work is done.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Both error callbacks reduce to the failing URL and share handleLoadError.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
            // Only the URL of the request is used from the newer callback; the error details are
            // not consulted.
            int errorCode = error.getErrorCode();
            String failingUrl = request.getUrl().toString();
            handleLoadError(view, failingUrl);
        }

        /**
         * Acts only when the failure is the main page, meaning the failing URL equals pageUrl;
         * failures of sub-resources are ignored. Loading about:blank replaces the error page, and
         * because onPageStarted skips about:blank, pageUrl still holds the failed page for Retry.
         */
        private void handleLoadError(final WebView view, String failingUrl) {
            if (pageUrl != null && pageUrl.equals(failingUrl)) {
                // This is the main URL - probably a connection failure
                view.loadUrl("about:blank");
                // The dialog is shown only while the activity is in the foreground and not
                // closing.
                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(Html29294.this);
                    dialogBuilder.setTitle("No Internet connection");
                    dialogBuilder.setMessage("Please check your connection and try again.");
                    dialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry reloads the page that failed, held in pageUrl.
                            if( pageUrl != null )
                                view.loadUrl(pageUrl);
                        }
                    });
                    dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.create().show();
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is never recorded, so refresh and retry keep pointing at the real page.
            if( !url.equals("about:blank") )
                pageUrl = url;
            // Stored as well as shown, because the menu item may not exist yet.
            pageLoading = true;
            showLoadingState();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if( refreshMenuItem != null )
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);
            // Flushes cookies set by the finished page to storage.
            CookieSyncManager.getInstance().sync();
            // Once the blank placeholder from handleLoadError has finished loading, the history is
            // cleared so the back key does not step back into the failed page.
            if( url.equals("about:blank") ) {
                // Clear the browsing history
                view.clearHistory();
            }
        }

        @TargetApi(Build.VERSION_CODES.O)
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // After a renderer crash the WebView can no longer be used, so it is destroyed and the
            // field is set to null for the null checks elsewhere.
            if( webView != null ) {
                webView.destroy();
                webView = null;
            }
            // Return true to indicate we handled the renderer crash
            return true;
        }

        /**
         * Older string overload. A null or empty URL is only recorded and reported as handled;
         * every other URL goes through handleUrlOverride.
         */
        @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url == null || url.equals(""))
                lastUrl = url;
            else {
                Uri uri = Uri.parse(url);
                return handleUrlOverride(view, uri);
            }
            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer overload; it hands the request's Uri straight to the shared routing.
            Uri uri = request.getUrl();
            return handleUrlOverride(view, uri);
        }

        /**
         * Returns true when the link is handled here and the WebView must not load it, and false
         * to let the WebView load it. The branches are tested in order: app links, tel, sms (only
         * with the external handler off), mailto, geo, market, vnd.youtube, the external handler,
         * the asset webkit URL, about:blank, and then the default.
         */
        private boolean handleUrlOverride(WebView view, Uri uri) {
            String  scheme  = uri.getScheme();
            String url = uri.toString();

            if ( UriUtils.isAppLink(uri) ) {
                // A failed app link shows a toast but still counts as handled, so the WebView
                // never loads it.
                if( !IntentHelper.openAppLink(Html29294.this, uri) ) {
                    // Failed
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // The dialer gets the number through ACTION_DIAL, which opens the dialer without
                // placing the call.
                Uri phoneNumber = UriUtils.getDialUri(uri);
                Uri telUri = IntentFactory.prepareUri(phoneNumber, 5432);
                launchIntent(Intent.ACTION_DIAL, telUri, R.string.dialer_not_available);
                return true;
            } else if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme)))
            {
                Uri smsUri = IntentFactory.prepareUri(uri, 5432);
                launchUri(smsUri, scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                Uri mailUri = IntentFactory.prepareUri(uri, 5418);
                launchIntent(Intent.ACTION_VIEW, mailUri, R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                Uri geoUri = IntentFactory.prepareUri(uri, 5418);
                launchIntent(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                Uri marketUri = IntentFactory.prepareUri(uri, 5432);
                launchIntent(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                Uri youtubeUri = IntentFactory.prepareUri(uri, 5383);
                launchIntent(Intent.ACTION_VIEW, youtubeUri, R.string.no_app_found_to_open_url);
                return true;
            } else if (useExternalHandler) {
                // converted stays null until conversion succeeds, which lets the catch block tell
                // a failed conversion apart from a failed launch.
                String convertedString = null;
                Uri converted = null;
                try {
                    // Local URLs stay in the WebView even while the external handler is on.
                    if (UriUtils.isLocalUrl(uri)) {
                        // Don't catch special links
                        lastUrl = url;
                        return false;
                    }
                    converted = IntentFactory.toExternalUri(uri);
                    convertedString = converted.toString();
                    try {
                        IntentHelper.openUrl(view.getContext(), convertedString);
                    } catch (ActivityNotFoundException e1) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = convertedString;
                    return true;
                } catch (Exception e) {
                    if (UriUtils.isLocalUrl(uri)) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))),
                                Toast.LENGTH_SHORT).show();
                    } else if( converted != null ) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriUtils.toDisplayString(converted)),
                                Toast.LENGTH_SHORT).show();
                        lastUrl = convertedString;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
                                Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = url;
                    return true;
                }
            } else if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
                // Return to the previous page
                Uri prevUri = Uri.parse(lastUrl);
                boolean shouldRetry = false;
                if( prevUri != null ) {
                    String scheme2 = prevUri.getScheme();
                    shouldRetry = "andromo".equals(scheme2)||"tel".equals(scheme2)||"mailto".equals(scheme2)||"geo".equals(scheme2)||"market".equals(scheme2)||"vnd.youtube".equals(scheme2)||"sms".equals(scheme2)||"smsto".equals(scheme2);
                }
                if( shouldRetry ) {
                    // The previous URI was a special one, so try to handle it once more
                    handleUrlOverride(view, prevUri);
                } else {
                    // Load the page again
                    view.loadUrl(lastUrl);
                }
                return true;
            } else {
                // Ordinary links are recorded and loaded by the WebView itself.
                lastUrl = url;
                return false;
            }
        }

        private boolean launchUri(Uri uri, String scheme) {
            // Recorded before launching, so about:blank recovery can retry this URI even if the
            // launch fails.
            lastUrl = uri.toString();
            // Launch the URI
            try {
                // Any failure, either building the SMS intent or finding an app for it, is
                // reported with the same generic toast.
                Intent intent = IntentHelper.createSmsIntent(uri, scheme);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }

        private boolean launchIntent(String action, Uri uri, int noAppMessageId) {
            // As in launchUri, lastUrl is set first so about:blank can replay it.
            lastUrl = uri.toString();
            // Launch the URI
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
            } catch (Exception e) {
                // A message id of 0 suppresses the toast and only reports false.
                if( noAppMessageId != 0 )
                    Toast.makeText(getApplicationContext(), noAppMessageId, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.refresh) {
            if( webView != null ) {
                // Loads pageUrl instead of calling reload so that, after handleLoadError has
                // swapped in about:blank, refresh fetches the failed page rather than the blank
                // one. reload is used only when no page has started loading yet.
                if( pageUrl != null )
                    webView.loadUrl(pageUrl);
                else
                    webView.reload();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save web view state
        if (webView != null)
            webView.saveState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView through reflection, restarts cookie syncing, and only then marks the
        // activity as resumed for the error dialog.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the WebView is paused, cookie syncing stops and error dialogs are
        // suppressed.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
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
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.DEFAULT, false);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super, and the field is set to null so any later
        // callback skips it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void setContentView() {
        // This layout must contain webView1 and contentAdLayout, which onCreate looks up.
        setContentView(R.layout.webview_main);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            // Back steps through WebView history first and is consumed; only when there is no
            // history does it reach the default behaviour.
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Only answers a geolocation prompt that is still pending; any other request code goes to
        // super.
        if( requestCode == GEOLOC_PERMISSION_REQUEST && pendingGeoCallback != null && pendingGeoOrigin != null) {
            // An empty result counts as denied
            boolean allGranted = grantResults.length > 0;
            if( grantResults.length > 0 ) {
                // A single denial fails the whole request. For example, [GRANTED, DENIED] gives
                // allGranted false, and the origin is denied.
                for( int res: grantResults ) {
                    if( res != PackageManager.PERMISSION_GRANTED ) {
                        allGranted = false;
                        break;
                    }
                }
            }
            if(  allGranted ) {
                // Geolocation enabled for this page
                pendingGeoCallback.invoke(pendingGeoOrigin, true, false);
            } else {
                // Geolocation denied for this page
                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
            }
            // Cleared after answering, so a later permission result cannot answer the same prompt
            // again.
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
        } else {
            super.onRequestPermissionsResult(
                    requestCode, permissions, grantResults);
        }
    }
}
