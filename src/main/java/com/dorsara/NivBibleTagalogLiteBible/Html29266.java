/*
 * Shows HTML content in a WebView, loading an asset path passed in the launching intent, a saved
 * WebView state, or a default URL from string resources. WebViewClientImpl routes each navigation:
 * app links and the tel, sms, mailto, geo, market and vnd.youtube schemes are sent out through
 * intents, and in openExternally mode non-local URLs are opened outside the view, while ordinary
 * URLs load in place. Two fields carry state between callbacks: pendingUrl, the last non-blank
 * page started, drives retry and refresh, and lastUrl lets a later about:blank navigation repeat
 * the previous target. WebChromeClientImpl keeps a geolocation callback until the dialog or
 * onRequestPermissionsResult (request code 1) answers it. Lifecycle methods pause and resume the
 * WebView and cookie sync, and they track isResumed for the error dialog.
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

public class Html29266 extends AndromoActivity {
    /**
     * Requested together under request code 1; onRequestPermissionsResult reports a grant only
     * when every entry in this pair was granted.
     */
    private static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    WebView webView;
    MenuItem refreshItem;
    private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();
    /**
     * -1 means not yet resolved; onCreate fills it from ThemeResolver only while it still holds
     * -1.
     */
    int customWindowColor = -1;
    private int lastColor = -1;
    /**
     * Last non-blank URL reported by onPageStarted. The error dialog matches failures against it,
     * and both Retry and the refresh item reload it.
     */
    private String pendingUrl;
    /**
     * When true, routeUrl skips the dedicated sms handling and sends every non-local URL outside
     * the WebView instead of loading it.
     */
    private boolean openExternally = false;
    /**
     * True from onPageStarted until onPageFinished; onCreateOptionsMenu reads it because the menu
     * can be built after a load has already begun.
     */
    private boolean pageLoading = false;
    /**
     * Set in onResume and cleared in onPause; the retry dialog is only shown while this is true.
     */
    private boolean isResumed;
    /**
     * When false, every geolocation prompt is denied at once and the WebView geolocation setting
     * is left untouched.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives all five zoom and viewport settings in onCreate together.
     */
    private boolean zoomEnabled = true;
    /**
     * Holds the WebView's geolocation callback across the asynchronous rationale dialog and
     * permission request, paired with pendingGeoOrigin.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Calls a public no-argument WebView method by name through reflection. A missing method or a
     * failure inside it is swallowed, so the call silently does nothing, and nothing happens after
     * webView has been destroyed and nulled.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                java.lang.reflect.Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }
    }

    final class WebViewClientImpl extends WebViewClient {
        /**
         * Last target handed to routing or an intent, starting empty; an about:blank navigation
         * re-routes or reloads whatever this holds.
         */
        String lastUrl = "";

        /**
         * Ends the loading state and flushes cookies. When the blank page from error handling
         * finishes, history is cleared so that back navigation cannot step into the failed page.
         */
        public final void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        /**
         * Null or empty URLs are consumed: returning true keeps the WebView from loading them.
         */
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            return routeUrl(view, Uri.parse(url));
        }

        /**
         * API 24+ overload; it feeds the request's URI into the same routing without the empty
         * check.
         */
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return routeUrl(view, request.getUrl());
        }

        /**
         * Legacy error callback; both overloads funnel into showRetryDialog with the failing URL.
         */
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showRetryDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            showRetryDialog(view, request.getUrl().toString());
        }

        private void showRetryDialog(WebView view, String url) {
            if (pendingUrl != null && pendingUrl.equals(url)) {
                view.loadUrl("about:blank");
                if (isResumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29266.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // about:blank never overwrites pendingUrl, so Retry reloads the page
                            // that failed rather than the blank one.
                            if (pendingUrl != null) {
                                view.loadUrl(pendingUrl);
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
         * Records only non-blank URLs, so the about:blank load from error handling keeps the
         * failed page as the retry and refresh target.
         */
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!url.equals("about:blank")) {
                pendingUrl = url;
            }
            pageLoading = true;
            refreshLoadingState();
        }

        /**
         * Afterwards webView is null; the lifecycle, back-key, refresh and save paths all check
         * for null because of this.
         */
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Release the dead WebView and report the event as handled
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        public final void onLoadResource(WebView view, String url) {
        }

        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Returns true when the navigation is consumed, so the WebView does not load it, and false
         * to let it load. The checks run in order: app links first, then fixed schemes, then the
         * openExternally branch, then the asset directory, then about:blank, and finally the
         * default. Reordering them changes which handler wins for a URL that matches several
         * checks.
         */
        private boolean routeUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();

            // App links are always consumed, whether or not opening them succeeded; a toast
            // reports a failure.
            if (com.dorsara.NivBibleTagalogLiteBible.UriUtils.isAppLink(uri)) {
                if (!com.dorsara.NivBibleTagalogLiteBible.IntentHelper.openAppLink(Html29266.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                        com.dorsara.NivBibleTagalogLiteBible.UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            }

            // ACTION_DIAL opens the dialer with the number filled in but places no call.
            if ("tel".equals(scheme)) {
                startIntentAction(Intent.ACTION_DIAL,
                    com.dorsara.NivBibleTagalogLiteBible.IntentFactory.prepareUri(com.dorsara.NivBibleTagalogLiteBible.UriUtils.getDialUri(uri), 5432),
                    R.string.dialer_not_available);
                return true;
            }

            // While openExternally is true, sms links fall through to the external branch below
            // instead.
            if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                startIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            }

            // Like the other scheme branches, this consumes the URL even when no app could take
            // the intent; startIntentAction's result is not used.
            if ("mailto".equals(scheme)) {
                startIntentAction(Intent.ACTION_VIEW,
                    com.dorsara.NivBibleTagalogLiteBible.IntentFactory.prepareUri(uri, 5418),
                    R.string.no_email_clients_configured);
                return true;
            }

            if ("geo".equals(scheme)) {
                startIntentAction(Intent.ACTION_VIEW,
                    IntentFactory.prepareUri(uri, 5418),
                    R.string.no_app_found_to_open_map_location);
                return true;
            }

            if ("market".equals(scheme)) {
                startIntentAction(Intent.ACTION_VIEW,
                    IntentFactory.prepareUri(uri, 5432),
                    R.string.no_app_found_to_open_market_link);
                return true;
            }

            if ("vnd.youtube".equals(scheme)) {
                startIntentAction(Intent.ACTION_VIEW,
                    com.dorsara.NivBibleTagalogLiteBible.IntentFactory.prepareUri(uri, 5383),
                    R.string.no_app_found_to_open_url);
                return true;
            }

            // In external mode, local URLs still load in the WebView, and anything else is
            // converted and opened outside. Any exception ends in a toast and consumption, naming
            // the converted URI if conversion succeeded and otherwise the original one.
            if (openExternally) {
                Uri intentUri = null;
                String intentUrl = null;
                try {
                    if (com.dorsara.NivBibleTagalogLiteBible.UriUtils.isLocalUrl(uri)) {
                        lastUrl = url;
                        return false;
                    }
                    intentUri = com.dorsara.NivBibleTagalogLiteBible.IntentFactory.toExternalUri(uri);
                    intentUrl = intentUri.toString();
                    try {
                        com.dorsara.NivBibleTagalogLiteBible.IntentHelper.openUrl(view.getContext(), intentUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = intentUrl;
                    return true;
                } catch (Exception e2) {
                    // Repeats the local check because the exception may have come from the first
                    // check itself.
                    if (com.dorsara.NivBibleTagalogLiteBible.UriUtils.isLocalUrl(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                            com.dorsara.NivBibleTagalogLiteBible.UriUtils.formatForDisplay(
                                com.dorsara.NivBibleTagalogLiteBible.UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                        lastUrl = url;
                        return true;
                    } else if (intentUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                            com.dorsara.NivBibleTagalogLiteBible.UriUtils.toDisplayString(intentUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = intentUrl;
                        return true;
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                        com.dorsara.NivBibleTagalogLiteBible.UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    lastUrl = url;
                    return true;
                }
            }

            // The bundled webkit asset directory loads in place without updating lastUrl.
            if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            }

            // A blank page replaced the previous target; route that target again
            if ("about:blank".equalsIgnoreCase(url)) {
                Uri lastUri = Uri.parse(lastUrl);
                boolean lastIsCustom = false;
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    lastIsCustom = "andromo".equals(lastScheme) || "tel".equals(lastScheme)
                        || "mailto".equals(lastScheme) || "geo".equals(lastScheme)
                        || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
                        || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                }
                if (lastIsCustom) {
                    routeUrl(view, lastUri);
                } else {
                    view.loadUrl(lastUrl);
                }
                return true;
            }

            // Default case: remember the URL and let the WebView load it.
            lastUrl = url;
            return false;
        }

        /**
         * Records lastUrl before launching so that an about:blank re-route can repeat the sms
         * intent. Any failure to build or start the intent gives a toast and returns false.
         */
        private boolean startIntentForUri(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = com.dorsara.NivBibleTagalogLiteBible.IntentHelper.createSmsIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Records lastUrl first for the same re-routing reason. An errorMsgId of 0 suppresses the
         * toast when no activity can handle the intent.
         */
        private boolean startIntentAction(String action, Uri uri, int errorMsgId) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception ignored) {
                if (errorMsgId != 0) {
                    Toast.makeText(getApplicationContext(), errorMsgId, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }
    }

    final class WebChromeClientImpl extends WebChromeClient {
        private WebChromeClientImpl() {
        }

        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Doubles the larger known figure. Example: estimatedSize 1,000,000 gives a quota of
            // 2,000,000; an estimatedSize of 0 with currentQuota 500,000 gives 1,000,000.
            quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
        }

        /**
         * The WebView waits for callback.invoke. Each path below invokes it at once, or stores it
         * for the dialog or the permission result. The final false means the answer is not
         * retained for later requests from the origin.
         */
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }

            // Both location permissions are already held, so access is allowed without asking.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29266.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                && android.support.v4.content.ContextCompat.checkSelfPermission(Html29266.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
                return;
            }

            // Stored before any asynchronous step, so the dialog listeners and
            // onRequestPermissionsResult can answer the same callback later.
            pendingGeoCallback = callback;
            pendingGeoOrigin = origin;

            // When the system advises explaining the request, a dialog comes first. OK leads to
            // the permission request, while Cancel or dismissing it denies the origin.
            if (ActivityCompat.shouldShowRequestPermissionRationale(Html29266.this, "android.permission.ACCESS_FINE_LOCATION")
                || ActivityCompat.shouldShowRequestPermissionRationale(Html29266.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                String message = getString(R.string.location_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Html29266.this, LOCATION_PERMISSIONS, 1);
                                return;
                            case DialogInterface.BUTTON_NEGATIVE:
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                return;
                        }
                    }
                };
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(Html29266.this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, listener)
                    .setNegativeButton(android.R.string.cancel, listener)
                    .setOnCancelListener(cancelListener)
                    .create().show();
            } else {
                ActivityCompat.requestPermissions(Html29266.this, LOCATION_PERMISSIONS, 1);
            }
        }
    }

    /**
     * An empty grantResults array, as happens when the request is interrupted, counts as denied.
     * Example: [GRANTED, DENIED] gives false. Clearing the pending pair afterwards sends later
     * code-1 results to super.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            pendingGeoCallback.invoke(pendingGeoOrigin, allGranted, false);
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Delegates to the shared ParentChecker with the key "material".
     */
    protected boolean isParentReachable() {
        return helper.isReachable(this, "material");
    }

    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29266_activity_title);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Expands the refresh item's action view while a page loads; onPageFinished collapses it
     * again.
     */
    protected final void refreshLoadingState() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    /**
     * Clients are installed before any load, so the first navigation already passes through
     * routing and error handling.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (customWindowColor == -1) {
            customWindowColor = ThemeResolver.resolveWindowColor(this);
        }
        setToolbarTitle(R.string.Html29266_activity_title);

        // Must run before the CookieSyncManager.getInstance calls in onPageFinished, onPause and
        // onResume, which fail if no instance has been created.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);

        webView.setWebChromeClient(new WebChromeClientImpl());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new WebViewClientImpl());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Per-app database directory built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);

        // Mixed content and third-party cookie settings exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Pinch zoom follows zoomEnabled, while the on-screen zoom buttons stay hidden either way.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are offered to an app for the file's MIME type; when none exists, the URL goes
        // to IntentHelper.openUrl instead.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException activityNotFound) {
                    com.dorsara.NivBibleTagalogLiteBible.IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        Intent intent = getIntent();
        String url = "";
        if (intent != null) {
            url = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }
        if (url != null && !url.equals("")) {
            String assetPath = "file:///android_asset/" + "Html29266" + url;
            webView.loadUrl(assetPath);
        } else {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html29266_webview_content));
            }
        }

        // onDelayedAdLoad repeats this same load into the content ad layout.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);

    }

    /**
     * Keeps the refresh item for later expand and collapse calls, and expands it right away if a
     * load began before the menu existed.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            refreshLoadingState();
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * The back key walks WebView history first and only falls back to the activity once the
     * history is empty.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloads pendingUrl rather than calling reload(), because after an error the view shows
     * about:blank and reload() would only reload the blank page.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != R.id.refresh) {
            return super.onOptionsItemSelected(item);
        }

        if (webView != null) {
            if (pendingUrl != null) {
                webView.loadUrl(pendingUrl);
            } else {
                webView.reload();
            }
        }
        return true;
    }

    /**
     * Pausing the WebView and cookie sync, and clearing isResumed so that load errors during the
     * pause show no dialog.
     */
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        isResumed = false;
    }

    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        isResumed = true;
    }

    /**
     * Stores the WebView history in the bundle; onCreate restores it only when the intent carries
     * no page extra.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }
}
