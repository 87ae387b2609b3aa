/*
 * Shows bundled HTML pages in a WebView and decides, link by link, whether the page loads in place
 * or goes to another app. WebViewNavigationClient sends app links and tel, sms, mailto, geo,
 * market and vnd.youtube links to other apps, and replaces a failed main page with about:blank
 * plus a retry dialog. WebChromeEventClient turns page geolocation prompts into runtime permission
 * requests. The clients and the activity share state: currentUrl, pageLoading with refreshItem,
 * resumed, and the pending geoCallback and geoOrigin that onRequestPermissionsResult answers.
 * onCreate must create the CookieSyncManager before onResume, onPause or onPageFinished use its
 * instance.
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

public class Html29239 extends AndromoActivity {

    /**
     * A single checker shared by every instance; isParentReachable delegates to it.
     */
    private static AndromoActivity.ParentChecker parentHelper = new AndromoActivity.ParentChecker();

    /**
     * Created in onCreate and set to null by onDestroy and onRenderProcessGone, so
     * invokeWebViewMethod, onKeyDown, refresh and onSaveInstanceState check it before use.
     */
    WebView webView;
    /**
     * Stays null until onCreateOptionsMenu runs, so showRefreshing and onPageFinished must guard
     * it.
     */
    MenuItem refreshItem;
    /**
     * The last URL whose load started, other than about:blank. It decides whether an error
     * concerns the main page, and it is the target for Retry and refresh.
     */
    private String currentUrl;
    /**
     * True only between onResume and onPause; the load-error dialog is shown only while it is
     * true.
     */
    private boolean resumed;
    /**
     * -1 means not yet resolved; onCreate replaces it with the theme's window color once.
     */
    int customWindowColor = -1;
    private int lastCode = -1;
    /**
     * When false, sms and smsto links go to an SMS intent and other web links load in place. When
     * true, every non-local link is converted and opened outside, and sms falls into that branch
     * too.
     */
    private boolean openExternally = false;
    /**
     * True from onPageStarted until onPageFinished, so a menu created in the middle of a load can
     * show the spinner at once.
     */
    private boolean pageLoading = false;
    /**
     * Gates both the WebView geolocation setting and the prompt handler; while it is false, every
     * prompt is denied.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;

    /**
     * Holds the page's pending geolocation prompt while a dialog or permission request is open;
     * onRequestPermissionsResult answers it and clears both fields.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * Matched in onRequestPermissionsResult to find the answer to the location request.
     */
    private static final int REQUEST_CODE_ASK_LOCATION_PERMISSIONS = 1;
    private static final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Returns true from the override methods when a link has been handled here, which cancels the
     * WebView load, and false to let it load. It tracks lastUrl so that a later about:blank can
     * return to or re-dispatch it.
     */
    final class WebViewNavigationClient extends WebViewClient {

        /**
         * The last URL dispatched or loaded by this client; it starts empty.
         */
        String lastUrl = "";

        /**
         * Both overloads reach handleUrlOverride; this one is used by newer WebViews that pass a
         * request object.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrlOverride(view, request.getUrl());
        }

        /**
         * A null or empty URL is recorded in lastUrl and cancelled without being dispatched.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            if (url != null && !url.equals("")) {
                return handleUrlOverride(view, Uri.parse(url));
            }

            lastUrl = url;
            return true;
        }

        /**
         * Checks run in a fixed order: app links, then the fixed schemes, then external mode, then
         * the internal pages, and finally plain loading. The order matters: in external mode a tel
         * link still reaches the dialer, because the scheme checks run first.
         */
        private boolean handleUrlOverride(final WebView view, Uri uri) {
            String scheme = uri.getScheme();
            final String url = uri.toString();

            // First check for special urls
            if (UriUtils.isAppLink(uri)) {

                // The link counts as handled even when no app opens it; the user only sees a toast
                // with the link's display text.
                if(!IntentHelper.openAppLink(Html29239.this, uri)) {
                    String customMessage = getString(
                            com.dorsara.NivBibleTagalogLiteBible.R.string.
                                    failed_to_open_url, UriUtils.toDisplayString(uri));

                    Toast.makeText(getApplicationContext(), customMessage, Toast.LENGTH_SHORT).show();
                }

                lastUrl = uri.toString();
                return true;
            }

            // Check for other special Uris
            if ("tel".equals(scheme)) {
                // The number is first reduced to a dial URI and then passed through
                // IntentFactory.prepareUri before ACTION_DIAL is launched.
                Uri number = UriUtils.getDialUri(uri);
                uri = IntentFactory.prepareUri(number, 5432);
                launchIntentWithFallback(Intent.ACTION_DIAL, uri, R.string.dialer_not_available);
                return true;
            } else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                uri = IntentFactory.prepareUri(uri, 5432);
                openInExternalApp(uri, scheme);
                return true;
            }  else if ("mailto".equals(scheme)) {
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
            } else if (openExternally) {


                // Declared outside the try so that the catch path can tell whether the conversion
                // to an external URI succeeded before the failure.
                String newUri = null;
                Uri newInUri = null;

                try {

                    // Local URLs stay in the WebView even in external mode.
                    if (UriUtils.isLocalUrl(uri)) {
                        // Let the WebView load it itself
                        lastUrl = url;
                        return false;
                    } else {
                        newInUri = IntentFactory.toExternalUri(uri);
                        newUri = newInUri.toString();
                    }

                    // A missing handler is caught here, and the link still counts as handled. Any
                    // other exception, for example from the conversion, jumps to the outer catch.
                    try {
                        IntentHelper.openUrl(view.getContext(), newUri);
                    } catch (ActivityNotFoundException e) {
                        String error = getString(R.string.no_app_found_to_open_url);
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = newUri;
                    return true;
                } catch (Exception e2) {
                    // Fall through to the error message below
                }

                // Picks the failure message. A local URL gets its display text formatted. A
                // converted URI gets its own text and returns at once, recording newUri. If the
                // conversion itself threw, newInUri is still null and the original URI is shown.
                String customMessage;
                if (UriUtils.isLocalUrl(uri)) {
                    customMessage = getString(
                            com.dorsara.NivBibleTagalogLiteBible.R.string.
                                    failed_to_open_url,
                            UriUtils.formatForDisplay(
                                    UriUtils.toDisplayString(uri)));
                } else if (newInUri != null) {
                    customMessage = getString(
                            com.dorsara.NivBibleTagalogLiteBible.R.string.
                                    failed_to_open_url, UriUtils.toDisplayString(newInUri));

                    Toast.makeText(getApplicationContext(), customMessage, Toast.LENGTH_SHORT).show();
                    lastUrl = newUri;
                    return true;
                } else {
                    customMessage = getString(
                            com.dorsara.NivBibleTagalogLiteBible.R.string.
                                    failed_to_open_url, UriUtils.toDisplayString(uri));
                }

                Toast.makeText(getApplicationContext(), customMessage, Toast.LENGTH_SHORT).show();
                lastUrl = url;
                return true;
            }

            // Internal pages
            if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {

                // Go back to the last url; if it used an app scheme, dispatch it again.
                Uri lastUri = Uri.parse(lastUrl);
                boolean lastWasSpecialUri = false;
                if (lastUri != null) {

                    String lastScheme = lastUri.getScheme();
                    // These schemes are exactly the ones dispatched above, plus the app-link
                    // scheme, so re-dispatching goes through the same branches.
                    lastWasSpecialUri = "andromo".equals(lastScheme) ||
                            "tel".equals(lastScheme) || "mailto".equals(lastScheme) ||
                            "geo".equals(lastScheme) || "market".equals(lastScheme) ||
                            "vnd.youtube".equals(lastScheme) ||
                            "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                }

                if (lastWasSpecialUri) {
                    handleUrlOverride(view, lastUri);
                } else {
                    view.loadUrl(lastUrl);
                }

                return true;
            }

            // An ordinary page: record it and let the WebView load it.
            lastUrl = url;
            return false;
        }

        /**
         * lastUrl is recorded before the launch, so the about:blank replay works even when the
         * launch fails. Any exception shows errorMsg, unless it is 0, and returns false.
         */
        private boolean launchIntentWithFallback(String action, Uri uri, int errorMsg) {

            lastUrl = uri.toString();

            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorMsg != 0) {
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        }

        /**
         * Follows the same pattern as launchIntentWithFallback, but builds the intent with
         * IntentHelper.createSmsIntent so that sms and smsto are each handled by scheme.
         */
        private boolean openInExternalApp(Uri uri, String scheme) {

            lastUrl = uri.toString();
            // Stays 0 on success, because that path returns early; the toast runs only after an
            // exception.
            int error = 0;

            try {
                Intent intent = IntentHelper.createSmsIntent(uri, scheme);

                startActivity(intent);

                return true;
            } catch (Exception e) {
                error = R.string.no_app_found_to_open_url;
            }

            if (error != 0) {
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        /**
         * Ends the loading state, collapses the refresh action view that showRefreshing expanded,
         * and flushes cookies to storage.
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            pageLoading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }

            CookieSyncManager.getInstance().sync();

            // The whole back history is cleared once the blank error page finishes, so canGoBack
            // becomes false and onKeyDown passes the back key to the activity.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // Skipping about:blank keeps the failed page's URL in currentUrl, where Retry and
            // refresh can find it.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }

            pageLoading = true;
            showRefreshing();
        }

        /**
         * Adds nothing; every request goes to the default handling.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Both onReceivedError overloads pass only the failing URL on to handleLoadError.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            error.getErrorCode();

            handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            handleLoadError(view, failingUrl);
        }

        /**
         * Destroys and clears the activity's WebView after its renderer is gone. Returning true
         * reports the crash as handled, so the app process keeps running.
         */
        @Override
        public boolean onRenderProcessGone (WebView view, RenderProcessGoneDetail detail){

            if (webView != null) {
                webView.destroy();
                webView = null;
            }

            // Never exit your app.
            return true;
        }

        /**
         * Acts only when the failing URL equals currentUrl, so failed images or scripts are
         * ignored. The dialog is skipped when the activity is paused or finishing, because it
         * needs a visible window.
         */
        private void handleLoadError(final WebView view, String url) {

            if (currentUrl != null && currentUrl.equals(url)) {
                // Display the error
                view.loadUrl("about:blank");

                if (resumed && !Html29239.this.isFinishing()) {

                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(Html29239.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton(
                            "Retry",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Always reload the page.
                                    if (currentUrl != null) {
                                        // currentUrl still holds the failed URL here, because
                                        // onPageStarted does not overwrite it with about:blank.
                                        view.loadUrl(currentUrl);
                                    }
                                }
                            });
                    builder.setNegativeButton(
                            "Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            }
        }

    }

    /**
     * Grows the storage quota on demand and connects page geolocation prompts to the app's runtime
     * permissions.
     */
    final class WebChromeEventClient extends WebChromeClient {

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimate, or twice the current quota when the estimate is 0. For
            // example, an estimate of 3 MB gives 6 MB, and no estimate with a current quota of 5
            // MB gives 10 MB.
            quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
        }

        // Code to support geo location in the web view
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {

            // Geolocation is allowed at once only when both fine and coarse location are already
            // granted; otherwise the prompt is stored and permission is requested.
            if (geolocationEnabled) {
                // Does location permission exist?
                int coarsePermissionCheck = ContextCompat.checkSelfPermission(Html29239.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
                int finePermissionCheck = ContextCompat.checkSelfPermission(Html29239.this,
                        Manifest.permission.ACCESS_FINE_LOCATION);

                if (coarsePermissionCheck == PackageManager.PERMISSION_GRANTED &&
                        finePermissionCheck == PackageManager.PERMISSION_GRANTED) {
                    // The third argument false means the answer is not retained, so the next
                    // prompt asks again.
                    callback.invoke(origin, true, false);
                } else {

                    // Stored so that the dialog listeners and onRequestPermissionsResult can
                    // answer the prompt later.
                    geoCallback = callback;
                    geoOrigin = origin;

                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html29239.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Html29239.this,
                                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        // Show an explanation asynchronously

                        String message = getString(
                                com.dorsara.NivBibleTagalogLiteBible.R.string.
                                        location_permission_request);

                        // OK starts the permission request. Cancel, or dismissing with back,
                        // denies the page at once, and geoCallback is not cleared here.
                        DialogInterface.OnClickListener clickListener =
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        switch (which) {
                                            case AlertDialog.BUTTON_POSITIVE:

                                                // Ask for permission
                                                ActivityCompat.requestPermissions(Html29239.this,
                                                        locationPermissions,
                                                        REQUEST_CODE_ASK_LOCATION_PERMISSIONS);

                                                break;

                                            case AlertDialog.BUTTON_NEGATIVE:

                                                // Deny permission
                                                geoCallback.invoke(geoOrigin, false, false);

                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                };

                        DialogInterface.OnCancelListener cancelListener =
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                        geoCallback.invoke(geoOrigin, false, false);
                                    }
                                };

                        new AlertDialog.Builder(Html29239.this)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, clickListener)
                            .setNegativeButton(android.R.string.cancel, clickListener)
                            .setOnCancelListener(cancelListener)
                            .create().show();
                    } else {
                        // No explanation necessary, request the permission.
                        ActivityCompat.requestPermissions(Html29239.this,
                                locationPermissions,
                                REQUEST_CODE_ASK_LOCATION_PERMISSIONS);
                    }
                }
            } else {
                // With geolocation turned off, every request is denied without being retained.
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Calls a WebView method that takes no arguments by its name through reflection; a missing
     * method or a failed call is ignored.
     */
    private void invokeWebViewMethod(String method) {
        if (webView != null) {
            try {
                Method m = WebView.class.getMethod(method);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
                // Ignore
            } catch (IllegalAccessException e) {
                // Ignore
            } catch (InvocationTargetException e) {
                // Ignore
            }
        }
    }

    /**
     * Expands the refresh item's action view while a page loads; onPageFinished collapses it.
     */
    protected final void showRefreshing() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29239_activity_title);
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
        return parentHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Both clients are installed before the first load, so even the first page goes through the
     * URL routing and error handling.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent;

        if (customWindowColor == -1) {
            customWindowColor = ThemeResolver.resolveWindowColor(this);
        }

        setToolbarTitle(R.string.Html29239_activity_title);

        CookieSyncManager.createInstance(this);

        webView = findViewById(com.dorsara.NivBibleTagalogLiteBible.R.id.webView1);
        webView.setWebChromeClient(new WebChromeEventClient());

        // Geolocation is switched on in the WebView only when the flag allows it, so that WebView
        // settings and prompt handling agree.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new WebViewNavigationClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);

        // On Lollipop and later, mixed content and third-party cookies need explicit opt-in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // The single zoomEnabled flag drives pinch zoom, zoom support, overview mode and the wide
        // viewport together, while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download is offered to any app that can view its MIME type; if none can, the URL is
        // opened through IntentHelper instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(url);
                intent.setDataAndType(data, mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        // getStringExtra can return null, so the check below tests for both null and empty.
        String html = "";

        intent = getIntent();
        if (intent != null) {
            // We need to create a file url
            html = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }

        if (html != null && !html.equals("")) {
            String url = "file:///android_asset/Html29239" + html;
            webView.loadUrl(url);
        } else {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(
                        com.dorsara.NivBibleTagalogLiteBible.R.
                                string.Html29239_webview_content));
            }
        }

        // The same ad load runs again in onDelayedAdLoad.
        LinearLayout contentLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(
                this,
                contentLayout,
                AdConfig.DEFAULT, false);
    }

    /**
     * Captures refreshItem for showRefreshing and onPageFinished; a load already in progress gets
     * its spinner right away.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.webview_options_menu, menu);

        refreshItem = menu.findItem(R.id.refresh);

        // Enable the refresh if we're refreshing
        if (pageLoading) {
            showRefreshing();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {

        super.onDelayedAdLoad();

        LinearLayout contentLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(
                this,
                contentLayout,
                AdConfig.DEFAULT, false);
    }

    /**
     * The WebView is destroyed and cleared before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * The back key first steps back through the WebView's history and leaves the activity only
     * when there is nothing to go back to.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Refresh reloads currentUrl when one is known, which also covers a page that failed and was
     * replaced by about:blank; otherwise it reloads the current page.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch(menuItem.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    if (currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    } else {
                        webView.reload();
                    }
                }
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Pauses the WebView and cookie syncing. Setting resumed to false stops load errors from
     * opening dialogs while the activity is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    /**
     * allGranted is true only when the results are not empty and every entry is granted. An empty
     * result from a cancelled request gives false, and so does one granted entry next to one
     * denied. Any other request code, or no pending prompt, goes on to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_LOCATION_PERMISSIONS: {
                // If request is canceled, the result arrays are empty.
                if (geoCallback != null && geoOrigin != null) {

                    boolean allGranted = false;
                    if (grantResults.length > 0) {
                        allGranted = true;
                        for (int grantResult : grantResults) {
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                allGranted = false;
                                break;
                            }
                        }
                    }

                    geoCallback.invoke(geoOrigin, allGranted, false);
                    geoCallback = null;
                    geoOrigin = null;

                    return;
                }

                break;
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Mirrors onPause; resumed becomes true again, so later load errors can show the dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    /**
     * Saves the WebView's history; onCreate restores it only when no page extra is given.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (webView != null) {
            webView.saveState(savedInstanceState);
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

    /**
     * onCreate looks up webView1 and contentAdLayout, so this layout must contain both.
     */
    @Override
    protected void setContentView() {
        setContentView(com.dorsara.NivBibleTagalogLiteBible.R.layout.webview_main);
    }
}
