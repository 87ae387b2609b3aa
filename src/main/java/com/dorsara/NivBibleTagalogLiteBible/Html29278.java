/*
 * Shows bundled HTML pages in a WebView, sends links with special schemes to other apps, and
 * answers the page's location and storage requests. onCreate sets up the WebView, then loads one
 * of three things in order: a navigation page passed in the launching Intent, the saved
 * back/forward state, or a default URL from a string resource. HtmlWebViewClient keeps lastUrl and
 * reloadUrl up to date. The refresh item, the error retry dialog and the about:blank handling all
 * read these values. A location prompt can be left pending in geoCallback and geoOrigin until
 * onRequestPermissionsResult answers it for request code 1. Lifecycle callbacks pause and resume
 * the WebView and cookie syncing, and destroy the WebView when the screen is destroyed or the
 * renderer is lost.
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

public class Html29278 extends AndromoActivity {

    /**
     * Static, so every instance of this screen shares one checker.
     */
    private static ParentChecker parentChecker = new ParentChecker();

    /**
     * Assigned in onCreate and set back to null by onDestroy or onRenderProcessGone, which is why
     * later callers check it for null.
     */
    WebView webView;
    MenuItem refreshItem;
    /**
     * URL of the last page that started loading, never about:blank. Refresh and Retry reload it,
     * and handleLoadError compares a failing URL against it.
     */
    private String reloadUrl;

    /**
     * -1 means the color has not been resolved yet; onCreate then reads it from the theme.
     */
    int windowColor = -1;
    private int lastRequestCode = -1;

    /**
     * When true, non-local links are passed to outside apps instead of loading here. It also sends
     * sms and smsto links down that same external path.
     */
    private boolean openExternally = false;
    private boolean pageLoading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * True between onResume and onPause, so the connection error dialog is only built while the
     * screen is in the foreground.
     */
    private boolean resumed;

    /**
     * Both permissions are always requested together with request code 1, which
     * onRequestPermissionsResult checks for.
     */
    private static String[] locationPermissions = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Holds the WebView's location callback while a rationale dialog or a permission request is
     * still open. It is cleared once answered.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * Calls a public no-argument WebView method by name through reflection. A missing method or a
     * failed call is swallowed, so on a platform without that method this does nothing.
     */
    private void invokeWebViewMethod(String name) {
        if ((webView != null)) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {}
        }
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(com.dorsara.NivBibleTagalogLiteBible.R.array.activity_000_classes);
    }
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    /**
     * Writes the WebView's back/forward state into the same bundle. onCreate restores it only when
     * no navigation page was passed in.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Decides on location prompts from pages and raises the web database quota when it runs out.
     */
    final class HtmlChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (Html29278.this.geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Html29278.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Html29278.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                    return;
                }
                // Stored before the dialog or the request because the answer comes back later
                // through the listener or onRequestPermissionsResult.
                Html29278.this.geoCallback = callback;
                Html29278.this.geoOrigin = origin;
                if (ActivityCompat.shouldShowRequestPermissionRationale(Html29278.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html29278.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                        public final void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                // The negative button denies the request. The positive button
                                // asks the system for the permissions.
                                case DialogInterface.BUTTON_NEGATIVE:
                                    Html29278.this.geoCallback.invoke(Html29278.this.geoOrigin, false, false);
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html29278.this, locationPermissions, 1);
                                    break;
                            }
                        }
                    };
                    // Cancelling the dialog, for example with Back, counts as a denial, so the
                    // page's request still gets an answer.
                    new android.support.v7.app.AlertDialog.Builder(Html29278.this)
                            .setMessage(Html29278.this.getString(R.string.location_permission_request))
                            .setPositiveButton(android.R.string.ok, listener)
                            .setNegativeButton(android.R.string.cancel, listener)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                public final void onCancel(DialogInterface dialogInterface) {
                                    Html29278.this.geoCallback.invoke(Html29278.this.geoOrigin, false, false);
                                }
                            })
                            .create()
                            .show();
                    return;
                }
                ActivityCompat.requestPermissions(Html29278.this, locationPermissions, 1);
                return;
            }
            callback.invoke(origin, false, false);
        }

        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The new quota is twice the estimated size, or twice the current quota when there is
            // no estimate. For example, an estimate of 3 MB gives 6 MB, and an estimate of 0 with
            // a current quota of 5 MB gives 10 MB.
            quotaUpdater.updateQuota(2 * (estimatedSize > 0 ? estimatedSize : currentQuota));
        }
    }

    final class HtmlWebViewClient extends WebViewClient {

        /**
         * Last URL this client saw or handed to another app. When about:blank comes up, the link
         * stored here is opened again.
         */
        String lastUrl = "";

        /**
         * Overload used on API N and later. It passes the request's Uri to the shared handling.
         */
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            return handleUrlLoading(webView, request.getUrl());
        }

        /**
         * A null or empty URL is dropped: it is recorded as lastUrl and true is returned, so
         * nothing loads.
         */
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url==null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            return handleUrlLoading(webView, Uri.parse(url));
        }


        /**
         * Returns true when the URL was handled outside the WebView or dropped, and false to let
         * the WebView load it. The checks run in order: app links, tel, sms/smsto (only when not
         * opening externally), mailto, geo, market, vnd.youtube, then the external-opening branch,
         * then the asset and about:blank special cases, and finally a normal load.
         */
        private boolean handleUrlLoading (final WebView webView, Uri url) {
            String scheme = url.getScheme();
            String urlString = url.toString();

            // Handled whether or not an app opened the link; a failure only shows a toast.
            if (UriUtils.isAppLink(url)) {
                if (!IntentHelper.openAppLink(Html29278.this, url)) {
                    Toast.makeText(Html29278.this.getApplicationContext(), Html29278.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(url)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = url.toString();
                return true;
            }
            if ("tel".equals(scheme)) {
                // The DIAL action opens the dialer with the number filled in and leaves the call
                // to the user.
                launchActionWithFallback("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.getDialUri(url), 5432), R.string.dialer_not_available);
                return true;
            }
            if ((!Html29278.this.openExternally) && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchIntentForUri(IntentFactory.prepareUri(url, 5432), scheme);
                return true;
            }
            if ("mailto".equals(scheme)) {
                launchActionWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(url, 5418), R.string.no_email_clients_configured);
                return true;
            }
            if ("geo".equals(scheme)) {
                launchActionWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(url, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(scheme)) {
                launchActionWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(url, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }
            if ("vnd.youtube".equals(scheme)) {
                launchActionWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(url, 5383), R.string.no_app_found_to_open_url);
                return true;
            }
            // Local URLs still load inside the WebView. Any other URL is converted and opened
            // elsewhere. If the conversion throws, encoded stays false and the code drops to the
            // failure toasts below.
            if (Html29278.this.openExternally) {
                String encodedUrl = null;
                Uri encodedUri = null;
                boolean encoded = false;
                try {
                    if (UriUtils.isLocalUrl(url)) {
                        lastUrl=urlString;
                        return false;
                    }
                    encodedUri = IntentFactory.toExternalUri(url);
                    encodedUrl = encodedUri.toString();
                    encoded = true;
                } catch (Exception ignored) {}

                // The outer try catches any failure in openUrl other than
                // ActivityNotFoundException, which leads to the toasts below. A missing app only
                // shows a toast and still counts as handled.
                if (encoded) {
                    try {
                        try {
                            IntentHelper.openUrl(webView.getContext(), encodedUrl);
                        } catch (ActivityNotFoundException e1) {
                            Toast.makeText(Html29278.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastUrl=encodedUrl;
                        return true;
                    } catch (Exception ignored) {}
                }

                // The toast shows the converted Uri when conversion succeeded, and otherwise the
                // original URL.
                if (UriUtils.isLocalUrl(url)) {

                    Toast.makeText(Html29278.this.getApplicationContext(), Html29278.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(url))), Toast.LENGTH_SHORT).show();
                } else if (encodedUri != null) {
                    Toast.makeText(Html29278.this.getApplicationContext(), Html29278.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(encodedUri)), Toast.LENGTH_SHORT).show();
                    lastUrl=encodedUrl;
                    return true;
                } else {
                    Toast.makeText(Html29278.this.getApplicationContext(), Html29278.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(url)), Toast.LENGTH_SHORT).show();
                }
                lastUrl=urlString;
                return true;
            }

            // This asset folder URL loads unchanged and does not update lastUrl.
            if ("file:///android_asset/webkit/".equals(urlString)) {
                return false;
            }
            // about:blank is never recorded. The previous link is replayed instead: a special
            // scheme is handed to another app again, for example a tel link reopens the dialer,
            // and anything else loads again in the WebView.
            if ("about:blank".equalsIgnoreCase(urlString)) {
                Uri uri = Uri.parse(lastUrl);
                boolean special = uri != null && ("andromo".equals(uri.getScheme()) || "tel".equals(uri.getScheme()) || "mailto".equals(uri.getScheme()) || "geo".equals(uri.getScheme()) || "market".equals(uri.getScheme()) || "vnd.youtube".equals(uri.getScheme()) || "sms".equals(uri.getScheme()) || "smsto".equals(uri.getScheme()));
                if (special) {
                    // The previous link had a special scheme: hand it off again instead of loading it here
                    handleUrlLoading(webView, uri);
                    return true;
                }
                webView.loadUrl(lastUrl);
                return true;
            }

            // An ordinary link is recorded and then loaded by the WebView.
            lastUrl = urlString;
            return false;
        }

        /**
         * The Uri is recorded as lastUrl before the launch, so it stays recorded even if no app
         * can take it. Any exception becomes a toast.
         */
        private boolean launchIntentForUri(Uri uri, String scheme) {
            lastUrl=uri.toString();
            try {
                Intent intent = IntentHelper.createSmsIntent(uri, scheme);
                Html29278.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(Html29278.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Same pattern for a plain action Intent. A fallbackMessage of 0 means no toast is shown.
         * Callers do not use the return value.
         */
        private boolean launchActionWithFallback(String action, Uri uri, int fallbackMessage) {
            lastUrl=uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                Html29278.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                if (fallbackMessage != 0) {
                    Toast.makeText(Html29278.this.getApplicationContext(), fallbackMessage, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Skipping about:blank keeps reloadUrl on the real page after an error, so Refresh and
         * Retry go back to it.
         */
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            if (!url.equals("about:blank")) {
                reloadUrl = url;
            }
            // onCreateOptionsMenu reads this flag to show the indicator if the menu is created
            // after the page started loading.
            pageLoading = true;
            Html29278.this.showLoadingIndicator();
        }

        /**
         * Collapsing the refresh item's action view ends the loading indicator, and cookies are
         * synced to storage.
         */
        public void onPageFinished(WebView webView, String url) {
            pageLoading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            // When the blank error page finishes, the whole back history is cleared, so Back
            // leaves the screen instead of stepping through the blank page.
            if (url.equals("about:blank")) {
                webView.clearHistory();
            }
        }

        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return super.shouldInterceptRequest(webView, url);
        }

        public void onLoadResource(WebView webView, String url) {
        }

        /**
         * Returning true tells the system the loss was handled, so the app is not killed. With the
         * field null, later null checks skip the WebView.
         */
        public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
            if (Html29278.this.webView != null) {
                Html29278.this.webView.destroy();
                Html29278.this.webView=null;
            }
            return true;
        }

        /**
         * Acts only when the failing URL is the page in reloadUrl, so failed sub-resources are
         * ignored. It loads about:blank in place of the error page. The dialog is skipped when the
         * screen is paused or finishing, and Retry reloads reloadUrl.
         */
        private void handleLoadError(WebView webView, String failingUrl) {
            if ((reloadUrl != null) && reloadUrl.equals(failingUrl)) {
                webView.loadUrl("about:blank");
                if (resumed && !Html29278.this.isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29278.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if ((Html29278.this.reloadUrl != null)) {
                                webView.loadUrl(Html29278.this.reloadUrl);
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
         * Older error callback; it passes the failing URL on.
         */
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            handleLoadError(webView, failingUrl);

        }

        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            handleLoadError(webView, request.getUrl().toString());
        }
    }

    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29278_activity_title);
    }

    /**
     * CookieSyncManager.createInstance runs here, before onResume and onPageFinished call
     * getInstance.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.windowColor == -1) {
            this.windowColor = ThemeResolver.resolveWindowColor(this);
        }

        setToolbarTitle(R.string.Html29278_activity_title);

        CookieSyncManager.createInstance(this);
        this.webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new HtmlChromeClient());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new HtmlWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Web databases are kept under this app's own databases directory.
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance();
        CookieManager.setAcceptFileSchemeCookies(true);
        // Mixed content handling and third-party cookies are set only from Lollipop on, where
        // these APIs exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // zoomEnabled drives all five zoom and viewport settings together. The on-screen zoom
        // buttons stay hidden in every case.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        // A download is offered to any app that can view its URL and MIME type. If none can, the
        // URL is opened through IntentHelper.
        this.webView.setDownloadListener(new DownloadListener() {
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), mimetype);

                try {
                    Html29278.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(Html29278.this.webView.getContext(), url);
                }
            }
        });
        String workAroundStr = "";
        Intent intent = getIntent();
        if (intent != null) {
            workAroundStr = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }
        if ((workAroundStr == null || workAroundStr.equals("")) && savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
        } else if (workAroundStr != null && !workAroundStr.equals("")) {
            String tempFullContentPath=("file:///android_asset/Html29278" + workAroundStr);
            webView.loadUrl(tempFullContentPath);
        } else {
            this.webView.loadUrl(getString(R.string.Html29278_webview_content));
        }

        // The ad is requested after the content has started loading.
        AdLoader.loadAd(this, (LinearLayout) findViewById(com.dorsara.NivBibleTagalogLiteBible.R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    /**
     * This layout must contain webView1 and contentAdLayout, which onCreate looks up.
     */
    protected void setContentView() {
        setContentView(com.dorsara.NivBibleTagalogLiteBible.R.layout.webview_main);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // If a page is already loading when the menu is created, the indicator is shown now,
        // because the earlier call from onPageStarted found refreshItem still null.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            showLoadingIndicator();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The loading indicator is the refresh item's expanded action view, and onPageFinished
     * collapses it.
     */
    protected final void showLoadingIndicator() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    /**
     * Back steps through the WebView history first and only uses the default handling when there
     * is no history left.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Requests the content ad again when the delayed ad load runs.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    /**
     * Pauses the WebView through reflection, stops cookie syncing, and clears resumed so no error
     * dialog is shown while paused.
     */
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");

        CookieSyncManager.getInstance().stopSync();
        resumed=false;
    }

    /**
     * Undoes onPause: resumes the WebView and cookie syncing and marks the screen as resumed.
     */
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");

        CookieSyncManager.getInstance().startSync();
        resumed=true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only answers request code 1 while a location prompt is waiting. Everything else goes to
        // the superclass.
        if (requestCode != 1 || geoCallback == null || geoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Access is granted only when there are results and every one is granted. An empty result,
        // as from an interrupted request, counts as a denial.
        boolean permissionsGranted = true;
        if (grantResults.length > 0) {
            int length = grantResults.length;
            for (int i = 0; i < length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = false;
                    break;
                }
            }
        } else {
            permissionsGranted = false;
        }
        this.geoCallback.invoke(this.geoOrigin, permissionsGranted, false);
        // Cleared after answering so a later result cannot be applied to the same prompt twice.
        this.geoCallback = null;
        this.geoOrigin = null;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(item);
        }
        // Refresh loads reloadUrl instead of the current page, so after an error it returns to the
        // failed page rather than about:blank. It falls back to reload() when nothing has been
        // recorded.
        if (webView != null) {
            if (reloadUrl != null) {
                webView.loadUrl(reloadUrl);
            } else {
                webView.reload();
            }
        }
        return true;
    }

    public void onDestroy() {
        // The WebView is destroyed and set to null before super.onDestroy.
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    public void onStart() {
        super.onStart();
    }
    public void onStop() {
        super.onStop();
    }

}
