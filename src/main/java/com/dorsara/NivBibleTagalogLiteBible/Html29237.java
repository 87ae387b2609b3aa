/*
 * Hosts a single WebView page: depending on the launch intent and saved state, it loads a bundled
 * asset page, restores an earlier session or opens a default URL from resources. onCreate
 * configures JavaScript, storage, cookies and zoom, then installs two inner clients.
 * UrlWebViewClient decides which links load inside the WebView and which are handed to other apps
 * as intents. PermissionChromeClient answers location-permission and storage-quota requests. The
 * clients share the activity's fields: currentUrl and pageLoading drive the refresh item and the
 * connection-error dialog, and geoCallback and geoOrigin carry a pending location prompt until
 * onRequestPermissionsResult answers it.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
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

public class Html29237 extends AndromoActivity {

    /**
     * Both location permissions are requested together under request code 1, the code
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Static, so one checker serves every instance; only isParentReachable uses it.
     */
    private static ParentChecker parentChecker = new ParentChecker();
    /**
     * Starts as white, so onCreate always replaces it with the theme's window color.
     */
    int windowColor = Color.WHITE;
    /**
     * Stays null until onCreateOptionsMenu runs, so the refresh-indicator calls test it before
     * use.
     */
    MenuItem refreshItem;
    /**
     * Set to null after destroy in onDestroy or when the render process is gone, so later
     * callbacks check for null.
     */
    WebView webView;
    private int pageIndex = -1;
    /**
     * URL of the last page that started loading, never about:blank; refresh and the error dialog
     * reload it, and error handling compares failing URLs against it.
     */
    private String currentUrl;
    /**
     * False here; when true, sms links skip their own branch and every unmatched non-local URL is
     * opened outside the WebView.
     */
    private boolean externalSchemesEnabled = false;
    /**
     * True between onPageStarted and onPageFinished, so a menu created mid-load can still show the
     * indicator.
     */
    private boolean pageLoading = false;
    /**
     * False here, so WebView geolocation stays off and each location prompt is denied at once.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * True between onResume and onPause; the connection-error dialog is only shown while it is
     * set.
     */
    private boolean resumed;
    /**
     * Together with geoOrigin, holds a location prompt that is waiting for the runtime permission
     * result; both are cleared once it is answered.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29237_activity_title);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // With the field initialised to white, this always resolves the color from the current
        // theme.
        if (windowColor == Color.WHITE) {
            windowColor = ThemeResolver.resolveWindowColor(this);
        }

        setToolbarTitle(R.string.Html29237_activity_title);

        // The sync manager must exist before onResume, onPause and onPageFinished call getInstance
        // on it.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new PermissionChromeClient());

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new UrlWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        // Database storage goes under the app's own data directory, named by the package.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        CookieManager.getInstance().setAcceptCookie(true);

        CookieManager.getInstance().setAcceptFileSchemeCookies(true);

        // Mixed-content mode and per-WebView third-party cookie acceptance only exist from
        // Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // One flag drives built-in zoom, zoom support, overview mode and wide viewport; on-screen
        // zoom buttons stay hidden, leaving pinch zoom only.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);

        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are handed to another app with both URL and MIME type; if no app takes that
        // type, the URL alone is opened instead.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(final String url, String userAgent,
                                        String contentDisposition, final String mimetype, long contentLength) {

                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    com.dorsara.NivBibleTagalogLiteBible.IntentHelper.openUrl(webView.getContext(), url);
                }

            }
        });

        Intent intent = getIntent();
        String pageName = "";

        if (intent != null) {
            pageName = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }

        // An empty extra is treated the same as a missing one and falls through to the next
        // choice.
        if ((pageName != null) && !pageName.equals("")) {
            String urlString = "file:///android_asset/Html29237" + pageName;
            this.webView.loadUrl(urlString);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            this.webView.loadUrl(getString(R.string.Html29237_webview_content));
        }

        // The ad is loaded into the content ad layout here and again in onDelayedAdLoad.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);
        // If a page began loading before the menu existed, the indicator is shown now rather than
        // waiting for the next page start.
        if (pageLoading) {
            startRefreshIndicator();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    public void onDestroy() {
        // Destroying and nulling the view makes every later null check skip WebView calls.
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history; only when there is nothing left does the
        // activity handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.refresh) {
            if (webView != null) {
                // currentUrl is preferred over reload() because after a failure the WebView shows
                // about:blank, and reload would only reload that blank page.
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
    public void onPause() {

        super.onPause();

        // Pauses the WebView through reflection; if the method can't be called, this step does
        // nothing.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();

        resumed = false;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // Without a pending location prompt, the result is passed up unchanged.
                if ((geoCallback == null) || (geoOrigin == null)) {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
                }

                // Counts as granted only with at least one result and every result granted; an
                // empty array, as from an interrupted request, counts as denied.
                boolean permissionGranted = grantResults.length > 0;

                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = false;
                        break;
                    }
                }

                // The answer is not retained (third argument false), and clearing the pending pair
                // keeps a later result from answering the same prompt twice.
                geoCallback.invoke(geoOrigin, permissionGranted, false);
                geoCallback = null;
                geoOrigin = null;

                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        resumed = true;

        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // The saved WebView state is what onCreate restores when no navigation page is given.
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
        setContentView(R.layout.webview_main);
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it on the current view; a
     * missing method, access failure or exception thrown inside it is ignored.
     */
    private void invokeWebViewMethod(String name) {
        if (webView != null) {
            Method method;
            try {
                method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException ignore) {
            } catch (IllegalAccessException ignore) {
            } catch (InvocationTargetException ignore) {
            }
        }

    }

    /**
     * Expanding the refresh item's action view acts as the loading indicator; onPageFinished
     * collapses it.
     */
    protected final void startRefreshIndicator() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    /**
     * lastUrl records the last URL this client handled, so a later about:blank navigation can
     * handle it again.
     */
    final class UrlWebViewClient extends WebViewClient {

        String lastUrl = "";

        private void showConnectionError(final WebView webView, String failingUrl) {

            // Only a failure of the page named by currentUrl counts; failures of other URLs are
            // ignored here.
            if ((currentUrl != null) && currentUrl.equals(failingUrl)) {

                // The error page is replaced with a blank one; since onPageStarted skips
                // about:blank, currentUrl keeps the failed URL for Retry and refresh.
                webView.loadUrl("about:blank");

                // The dialog is built only while the activity is resumed and not finishing.
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html29237.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");

                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            if (currentUrl != null) {
                                webView.loadUrl(currentUrl);
                            }
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }

            }

        }

        /**
         * Returns true when the URL is handled here and the WebView must not load it, false to let
         * the WebView load it. Branches are tested in order and the first match wins.
         */
        private boolean handleUrlLoading(WebView webView, Uri uri) {

            boolean shouldRestoreUrl;
            String scheme = uri.getScheme();
            String url = uri.toString();

            // App links are always consumed; a failed open shows a toast naming the link.
            if (UriUtils.isAppLink(uri)) {

                if (!IntentHelper.openAppLink(Html29237.this, uri)) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
                            Toast.LENGTH_SHORT).show();
                }

                // Recorded even if opening failed, so a following about:blank retries this link.
                lastUrl = uri.toString();
                return true;

            } else if ("tel".equals(scheme)) {

                // Telephone links open the dialer with a dial URI rather than calling directly.
                launchIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432),
                        R.string.dialer_not_available);
                return true;

            } else if ((!externalSchemesEnabled) && ("sms".equals(scheme) || "smsto".equals(scheme))) {

                // Reached only while external schemes are disabled; when enabled, sms links fall
                // to the general external branch.
                uri = IntentFactory.prepareUri(uri, 5432);
                launchUriIntent(uri, scheme);
                return true;

            } else if ("mailto".equals(scheme)) {

                uri = IntentFactory.prepareUri(uri, 5418);
                launchIntentWithFallback(Intent.ACTION_VIEW, uri, R.string.no_email_clients_configured);
                return true;

            } else if ("geo".equals(scheme)) {

                uri = IntentFactory.prepareUri(uri, 5418);
                launchIntentWithFallback(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_map_location);
                return true;

            } else if ("market".equals(scheme)) {
                uri = IntentFactory.prepareUri(uri, 5432);
                launchIntentWithFallback(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_market_link);
                return true;

            } else if ("vnd.youtube".equals(scheme)) {
                uri = IntentFactory.prepareUri(uri, 5383);
                launchIntentWithFallback(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_url);
                return true;

            } else if (externalSchemesEnabled) {

                // Starts as the raw URL so that lastUrl still gets a value if the conversion below
                // throws.
                String controlUrl = url;

                Uri controlUri = null;

                try {

                    // Local URLs stay inside the WebView even when external schemes are enabled.
                    if (UriUtils.isLocalUrl(uri)) {
                        lastUrl = url;
                        return false;
                    }

                    // Other URLs are converted and opened in another app; if no app is found, a
                    // toast is shown and the link still counts as handled.
                    controlUri = IntentFactory.toExternalUri(uri);
                    controlUrl = controlUri.toString();

                    try {
                        IntentHelper.openUrl(webView.getContext(), controlUrl);
                    } catch (ActivityNotFoundException ignore) {
                        Toast.makeText(getApplicationContext(),
                                R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = controlUrl;
                    return true;

                } catch (Exception ex) {

                    // fall through to the error message below
                }

                // Reached only when the try block threw. The message shows the formatted local
                // URL, else the converted URI if conversion succeeded, else the original URI.
                String errorMsg = UriUtils.isLocalUrl(uri)
                        ? UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))
                        : controlUri != null
                        ? UriUtils.toDisplayString(controlUri)
                        : UriUtils.toDisplayString(uri);

                Toast.makeText(getApplicationContext(),
                        getString(R.string.failed_to_open_url,
                                errorMsg),
                        Toast.LENGTH_SHORT).show();

                lastUrl = controlUrl;
                return true;

            } else if ("file:///android_asset/webkit/".equals(url)) {

                // This exact asset URL loads in the WebView without updating lastUrl.
                return false;

            } else if ("about:blank".equalsIgnoreCase(url)) {

                // A blank page follows a failed load: handle the last URL again
                Uri lastUri = Uri.parse(lastUrl);
                // A blank page re-handles lastUrl: intent-style schemes go back through this
                // method, anything else is reloaded in the WebView. For example, a lastUrl of
                // "tel:123" opens the dialer again, while an http URL is loaded.
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    shouldRestoreUrl = ("andromo".equals(lastScheme)
                            || "tel".equals(lastScheme)
                            || "mailto".equals(lastScheme)
                            || "geo".equals(lastScheme)
                            || "market".equals(lastScheme)
                            || "vnd.youtube".equals(lastScheme)
                            || "sms".equals(lastScheme)
                            || "smsto".equals(lastScheme));
                } else {
                    shouldRestoreUrl = false;
                }

                if (shouldRestoreUrl) {
                    handleUrlLoading(webView, lastUri);
                } else {
                    webView.loadUrl(lastUrl);
                }

                return true;

            } else {

                // Every other URL loads normally and is recorded as the last one.
                lastUrl = url;
                return false;
            }

        }

        /**
         * lastUrl is set before launching so that about:blank recovery can repeat the link. Any
         * exception from startActivity shows the given message (unless it is 0) and returns false.
         */
        private boolean launchIntentWithFallback(String action, Uri uri, int messageResourceId) {

            lastUrl = uri.toString();

            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (messageResourceId != 0) {
                    Toast.makeText(getApplicationContext(),
                            messageResourceId, Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        }

        /**
         * Builds the sms intent for the given scheme through IntentHelper; any launch failure
         * shows a generic toast.
         */
        private boolean launchUriIntent(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = IntentHelper.createSmsIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }

        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Clears the loading flag and collapses the indicator that onPageStarted expanded.
            pageLoading = false;

            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }

            // Each finished page pushes cookies to persistent storage.
            CookieSyncManager.getInstance().sync();

            // Clearing history on the blank error page makes canGoBack false afterwards, so the
            // back key goes to the activity.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // about:blank never replaces currentUrl, which keeps the failed page available for
            // retry.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }

            pageLoading = true;

            startRefreshIndicator();
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Older error callback; both variants route through the same currentUrl check.
            showConnectionError(webView, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            // The newer callback takes the failing URL from the request.
            showConnectionError(webView, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {

            // This acts on the activity's field, not on the view parameter. Returning true tells
            // the system the crash was handled, so the app keeps running without a WebView.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }

            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // Newer devices pass a parsed Uri; both overrides share handleUrlLoading.
            return handleUrlLoading(webView, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            // A null or empty URL is consumed without loading and recorded as lastUrl.
            if ((url != null) && !url.equals("")) {
                return handleUrlLoading(webView, Uri.parse(url));
            } else {
                lastUrl = url;
                return true;
            }

        }

    }

    /**
     * Answers WebView prompts for storage quota and geolocation using runtime permissions.
     */
    final class PermissionChromeClient extends WebChromeClient {

        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            // Grants double the estimate, or double the current quota when there is no estimate:
            // an estimate of 5 MB gives 10 MB, and an estimate of 0 with 2 MB current gives 4 MB.
            quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
        }

        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

            if (geolocationEnabled) {
                // Both permissions already granted: the page is allowed at once, without retaining
                // the decision.
                if ((android.support.v4.content.ContextCompat.checkSelfPermission(Html29237.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        && (android.support.v4.content.ContextCompat.checkSelfPermission(Html29237.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    callback.invoke(origin, true, false);
                } else {

                    // Kept so onRequestPermissionsResult or the dialog below can answer this
                    // prompt later.
                    geoCallback = callback;
                    geoOrigin = origin;

                    // If the system advises a rationale, a dialog explains it first: OK requests
                    // the permissions, while Cancel or dismissing denies the page.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html29237.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Html29237.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE: {
                                        // The result comes back to onRequestPermissionsResult
                                        // under request code 1.
                                        ActivityCompat.requestPermissions(Html29237.this, locationPermissions, 1);
                                        return;
                                    }
                                    case DialogInterface.BUTTON_NEGATIVE: {
                                        geoCallback.invoke(geoOrigin, false, false);
                                    }
                                }
                            }
                        };

                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };

                        new AlertDialog.Builder(Html29237.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener)
                                .setOnCancelListener(cancelListener)
                                .create()
                                .show();

                        return;
                    } else {
                        // No rationale needed, so the permissions are requested directly.
                        ActivityCompat.requestPermissions(Html29237.this, locationPermissions, 1);
                    }

                }
            } else {
                // With geolocation disabled, every prompt is denied without asking.
                callback.invoke(origin, false, false);
            }

        }

    }

}
