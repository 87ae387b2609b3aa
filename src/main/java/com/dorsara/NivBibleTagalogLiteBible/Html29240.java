/*
 * Shows bundled HTML pages, or a start URL taken from resources, in a WebView activity, and hands
 * non-web links to other apps. onCreate configures the WebView with PageWebViewClient and
 * GeoChromeClient. PageWebViewClient records the loading page in currentUrl and pageLoading, which
 * the refresh menu item and the offline dialog then read. Every link passes through handleUri,
 * which sends dial, SMS, mail, map, store and video links to intents, sends links elsewhere when
 * openExternally is set, and replays lastUrl when the view lands on about:blank. Geolocation
 * prompts wait in geoCallback and geoOrigin until onRequestPermissionsResult answers them, while
 * onPause and onResume pause the WebView and cookie syncing.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import android.Manifest;
import android.annotation.SuppressLint;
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

public class Html29240 extends AndromoActivity {

    /**
     * -1 means the color is not yet resolved, and onCreate fills it from the theme only while it
     * still holds -1.
     */
    int windowColor = -1;

    /**
     * Both location permissions are requested together under request code 1, and
     * onRequestPermissionsResult approves only when every entry comes back granted.
     */
    private static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * URL of the last page started, skipping about:blank. Refresh and Retry reload it, and
     * handleLoadError compares failing URLs against it so that only main-page failures show the
     * offline dialog.
     */
    private String currentUrl;

    /**
     * True between onResume and onPause, and the offline dialog is shown only while it is true.
     */
    private boolean isResumed;

    private int unusedValue = -1;

    /**
     * Set by onPageStarted and cleared by onPageFinished. onCreateOptionsMenu reads it so that a
     * menu inflated in the middle of a load still shows the refresh item expanded.
     */
    private boolean pageLoading = false;

    /**
     * A WebView geolocation request that is waiting on the runtime permission dialog. It is stored
     * together with geoOrigin and cleared once onRequestPermissionsResult answers it.
     */
    private GeolocationPermissions.Callback geoCallback = null;

    private String geoOrigin = null;

    @Override
    protected void setContentView() {
        // The layout must contain webView1 and contentAdLayout, because onCreate looks up both.
        setContentView(R.layout.webview_main);
    }

    WebView webView;

    MenuItem refreshMenuItem;

    /**
     * A shared static helper, which isParentReachable queries with the "material" key.
     */
    private static AndromoActivity.ParentChecker activityHelper = new AndromoActivity.ParentChecker();

    @Override
    protected String getActivityTitleForAnalytics() { return getString(R.string.Html29240_activity_title); }

    @Override
    protected String getActivityTypeForAnalytics() { return "HTML Archive"; }

    @Override
    protected boolean getHandleCustomWindowColor() { return false; }

    @Override
    public String[] getParentClassNamesArray() {
        // The candidate parent activity class names come from a string-array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * While false, onCreate leaves geolocation off in the settings and GeoChromeClient denies
     * every prompt at once.
     */
    private boolean geolocationEnabled = false;

    /**
     * One flag drives all five zoom and viewport settings in onCreate.
     */
    private boolean zoomEnabled = true;

    /**
     * When true, handleUri sends non-local links to outside apps, and SMS links skip launchUri and
     * take that same external branch.
     */
    private boolean openExternally = false;

    /** Called when the activity is first created. */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (windowColor == -1) {
            // Resolved once, so a value that is already set is kept.
            windowColor = ThemeResolver.resolveWindowColor(this);
        }
        setToolbarTitle(R.string.Html29240_activity_title);

        // Creates the cookie sync instance that onPageFinished, onPause and onResume later fetch
        // with getInstance; getInstance throws if no instance exists.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);

        // The chrome client is attached regardless of the flag, so prompts still reach
        // GeoChromeClient and are denied there.
        webView.setWebChromeClient(new GeoChromeClient());

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new PageWebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Builds the path from the package name, giving /data/data/<package>/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance();
        CookieManager.setAcceptFileSchemeCookies(true);
        // Mixed-content mode and third-party cookies exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // Plugin state is set only above API 7.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Pinch zoom follows zoomEnabled, while the on-screen zoom buttons are always hidden.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download is handed to any app that can view the URL with its MIME type. When no such
        // app exists, IntentHelper.openUrl is used instead.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimeType,
                                        long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimeType);

                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        String startPage = "";
        final Intent launchIntent = getIntent();
        if (launchIntent != null) {
            startPage = launchIntent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }

        // The null check covers getStringExtra returning null when the extra is absent.
        if (startPage != null && !startPage.equals("")) {
            String urlString = ("file:///android_asset/Html29240" + startPage);
            webView.loadUrl(urlString);
        } else {
            // Saved state is restored only when no navigation extra was given, so an explicit
            // navigation overrides the restored history.
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html29240_webview_content));
            }
        }

        // Loads an ad into contentAdLayout with the default config, and onDelayedAdLoad repeats
        // the same call.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);

    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    /**
     * Expands the refresh item's action view while a page loads, and onPageFinished collapses it
     * again. It does nothing until the menu has been inflated.
     */
    protected final void updateRefreshIcon() {
        if (refreshMenuItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Kept in a field so the page callbacks can expand and collapse the item later.
        refreshMenuItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            updateRefreshIcon();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Looks up a public no-argument WebView method by name through reflection and calls it.
     * Lookup, access and invocation failures are all ignored, and nothing happens once webView is
     * null, for example after the render process is gone.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e1) {
                // Do nothing
            } catch (IllegalAccessException e) {
                // Do nothing
            } catch (InvocationTargetException e) {
                // Do nothing
            }
        }
    }

    /**
     * A client to know about WebView navigations
     */
    class PageWebViewClient extends WebViewClient {

        /**
         * The last URL that was handed off or allowed to load. handleUri replays it when the view
         * is sent to about:blank.
         */
        String lastUrl = "";

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so that currentUrl still names the real page after
            // handleLoadError blanks the view.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            pageLoading = true;
            updateRefreshIcon();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if (refreshMenuItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);
            }
            // Flushes cookies to storage after each page finishes.
            CookieSyncManager.getInstance().sync();

            // When the blank error page finishes, the back stack is wiped, so onKeyDown has no
            // earlier entries to go back to.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A non-empty URL goes through handleUri, while a null or empty one is stored in
            // lastUrl and blocked by returning true.
            if (url != null && !url.equals("")) {
                return handleUri(view, Uri.parse(url));
            } else {
                lastUrl = url;
                return true;
            }
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        @TargetApi(android.os.Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The API 24+ overload sends the request URL through the same handleUri.
            return handleUri(view, request.getUrl());
        }

        /**
         * Returns true when the link is consumed (handed to another app or replaced) and false to
         * let the WebView load it. The order matters: app links are checked first, then the intent
         * schemes, then openExternally, then the asset webkit URL and about:blank. Most branches
         * record lastUrl.
         */
        private boolean handleUri(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String uriString = uri.toString();

            if (UriUtils.isAppLink(uri)) {
                // If the app link cannot be opened, a toast names it, and the link is still
                // consumed.
                if (!IntentHelper.openAppLink(Html29240.this, uri)) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // A tel link is turned into a dial URI and opened with ACTION_DIAL, and a toast
                // appears if no dialer exists.
                startIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                Uri smsUri = IntentFactory.prepareUri(uri, 5432);
                launchUri(smsUri, scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (openExternally) {
                String newUrl = null;
                Uri externalUri = null;
                try {
                    if (UriUtils.isLocalUrl(uri)) {
                        lastUrl = uriString;
                        return false;
                    }

                    externalUri = IntentFactory.toExternalUri(uri);
                    newUrl = externalUri.toString();
                    try {
                        IntentHelper.openUrl(view.getContext(), newUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    if (UriUtils.isLocalUrl(uri)) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    } else if (externalUri != null) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = newUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = uriString;
                    return true;
                }

                lastUrl = newUrl;
                return true;
            }

            // This exact asset URL is always left to the WebView, and lastUrl is not updated.
            if ("file:///android_asset/webkit/".equals(uriString)) {
                return false;
            }

            if ("about:blank".equalsIgnoreCase(uriString)) {
                Uri lastUri = Uri.parse(lastUrl);
                boolean shouldRestoreUrl = false;
                if (lastUri != null) {
                    String s = lastUri.getScheme();
                    if ("andromo".equals(s)
                            || "tel".equals(s)
                            || "mailto".equals(s)
                            || "geo".equals(s)
                            || "market".equals(s)
                            || "vnd.youtube".equals(s)
                            || "sms".equals(s)
                            || "smsto".equals(s)) {
                        shouldRestoreUrl = true;
                    }
                }
                if (shouldRestoreUrl) {
                    handleUri(view, lastUri);
                } else {
                    view.loadUrl(lastUrl);
                }
                return true;
            } else {
                // An ordinary URL is recorded and then loaded by the WebView.
                lastUrl = uriString;
                return false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The legacy callback reports only main-frame failures, and it passes the failing URL
            // to the shared handler.
            handleLoadError(view, failingUrl);
        }

        @TargetApi(android.os.Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            // The newer callback also fires for subresources, and handleLoadError filters these by
            // URL.
            handleLoadError(view, request.getUrl().toString());
        }

        /**
         * Acts only when the failing URL equals currentUrl, so failed images or scripts are
         * ignored. It blanks the page, and while the activity is in the foreground it offers
         * Retry, which reloads currentUrl.
         */
        private void handleLoadError(final WebView view, String failingUrl) {
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                // onPageStarted skips about:blank, so currentUrl still holds the page for Retry to
                // reload.
                view.loadUrl("about:blank");

                if (isResumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29240.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        /**
         * Records lastUrl before trying, so a later about:blank replay can relaunch the SMS
         * intent. It returns true once the activity starts, and false with a toast on any
         * exception.
         */
        private boolean launchUri(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = IntentHelper.createSmsIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        /**
         * Records lastUrl first, then starts the intent. On any failure it shows the resource
         * message unless resourceId is 0. Callers here ignore the returned result.
         */
        private boolean startIntent(String action, Uri uri, int resourceId) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (resourceId != 0) {
                    Toast.makeText(getApplicationContext(), resourceId, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Destroys and drops the crashed WebView, and returning true tells the system the loss
            // was handled. The later null checks on webView rely on this.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }
    }

    /**
     * A client handling Javascript geolocation requests
     */
    class GeoChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                                            long estimatedDatabaseSize,
                                            long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Doubles the estimated size, or the current quota when the estimate is 0 or less. For
            // example, an estimate of 5 MB gives 10 MB, and an estimate of 0 with a quota of 1 MB
            // gives 2 MB.
            long newQuota = (estimatedDatabaseSize > 0 ? estimatedDatabaseSize : quota) * 2;
            quotaUpdater.updateQuota(newQuota);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29240.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        && android.support.v4.content.ContextCompat.checkSelfPermission(Html29240.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    // Both permissions are already held, so the origin is allowed with retain set
                    // to false, and the WebView asks again on later requests.
                    callback.invoke(origin, true, false);
                } else {
                    // The request is parked until the permission result or the dialog answers it.
                    geoCallback = callback;
                    geoOrigin = origin;

                    // The rationale dialog is shown if either permission needs one.
                    boolean needsRationale = ActivityCompat.shouldShowRequestPermissionRationale(Html29240.this,
                            Manifest.permission.ACCESS_FINE_LOCATION);
                    needsRationale = needsRationale || ActivityCompat.shouldShowRequestPermissionRationale(Html29240.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION);
                    if (!needsRationale) {
                        // The answer comes back in onRequestPermissionsResult under request code
                        // 1.
                        ActivityCompat.requestPermissions(Html29240.this, locationPermissions, 1);
                    } else {
                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The negative button denies the pending request, and the positive
                                // button starts the system permission request.
                                switch (id) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;

                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html29240.this, locationPermissions, 1);
                                        return;
                                }
                            }
                        };
                        // Dismissing the dialog without a button also denies the request.
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };

                        new android.support.v7.app.AlertDialog.Builder(Html29240.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, clickListener)
                                .setNegativeButton(android.R.string.cancel, clickListener)
                                .setOnCancelListener(cancelListener)
                                .create()
                                .show();
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) public void onPause() {
        super.onPause();
        // Pauses the WebView through reflection, stops cookie syncing, and turns off the offline
        // dialog until the next resume.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        isResumed = false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) public void onResume() {
        super.onResume();
        // Mirrors onPause: it resumes the WebView, restarts cookie syncing, and allows the offline
        // dialog again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        isResumed = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Refresh reloads currentUrl rather than calling reload(), so after an error has blanked
        // the view it retries the failed page. reload() is used only when no page has started yet.
        if (id == R.id.refresh) {
            if (webView != null) {
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Stores the WebView's back and forward list, which onCreate restores only when no
            // navigation extra is given.
            webView.saveState(outState);
        }
    }

    @Override
    public void onDestroy() {
        // Destroyed before the superclass teardown and then nulled, so any later callbacks skip
        // the view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the location requests made in GeoChromeClient.
        switch (requestCode) {
            case 1:
                if (geoCallback != null && geoOrigin != null) {
                    boolean approved = true;
                    // An empty result, which means the request was interrupted, counts as a
                    // denial, and any single denied permission denies the request. For example,
                    // [GRANTED, DENIED] gives false.
                    if (grantResults.length > 0) {
                        for (int result : grantResults) {
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                approved = false;
                                break;
                            }
                        }
                    } else {
                        approved = false;
                    }
                    // Answers the pending request once and then clears it, so a later result with
                    // nothing pending goes to the superclass.
                    geoCallback.invoke(geoOrigin, approved, false);
                    geoCallback = null;
                    geoOrigin = null;
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
