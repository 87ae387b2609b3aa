/*
 * Shows HTML pages in a WebView, loaded from the app's assets or from a URL held in a string
 * resource, with a toolbar refresh item, an ad slot and back-key history navigation. onCreate
 * configures the WebView, its cookies and downloads, then loads a page named in the launching
 * Intent, or else saved state, or else the default content. ArchiveWebViewClient tracks currentUrl
 * and the loading flag that drive the refresh animation, hands tel, sms, mailto, geo, market and
 * similar links to other apps through Intents, and offers a retry dialog when the current page
 * fails. ArchiveChromeClient answers geolocation prompts, parking the callback in
 * pendingGeoCallback and pendingGeoOrigin until onRequestPermissionsResult delivers the runtime
 * permission result. Lifecycle callbacks forward pause and resume to the WebView and to cookie
 * syncing, and set resumed so that dialogs open only while the activity is in the foreground.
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
import java.lang.reflect.Method;

public class Html29281 extends AndromoActivity {
    /**
     * Both location permissions are requested together under request code 1, and a prompt counts
     * as granted only when every entry in the result is granted.
     */
    private static String[] locationPermissions = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };
    /**
     * A single instance is shared by every instance of this activity; only isParentReachable uses
     * it.
     */
    private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();
    WebView webView;
    MenuItem refreshItem;
    /**
     * -1 means the colour has not been resolved yet, and onCreate then fills it from the theme.
     */
    int windowColor = -1;
    /**
     * Holds the last non-blank URL whose load started. Refresh reloads it, and showRetryDialog
     * reacts only to errors for this exact URL.
     */
    private String currentUrl;
    private int reservedId = -1;
    /**
     * When true, non-local web links open outside the WebView, and sms or smsto links skip their
     * own branch and take that external path instead.
     */
    private boolean openInExternalApp = false;
    /**
     * Stays true from onPageStarted until onPageFinished, so a menu that is created mid-load can
     * still start the refresh animation.
     */
    private boolean loading = false;
    /**
     * Controls both the WebView geolocation setting in onCreate and whether ArchiveChromeClient
     * may ever grant an origin's prompt.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the built-in zoom, zoom support, overview mode and wide viewport settings together;
     * the on-screen zoom buttons stay hidden either way.
     */
    private boolean zoomEnabled = true;
    /**
     * Set in onResume and cleared in onPause; showRetryDialog checks it so that no dialog opens on
     * a backgrounded activity.
     */
    private boolean resumed;
    /**
     * Set together with pendingGeoOrigin while a runtime permission request is outstanding, and
     * both are cleared once onRequestPermissionsResult answers the page.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    // Calls a no-argument WebView method by name, ignoring it where unavailable.
    private void invokeWebViewMethod(String methodName) {
        if (this.webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(this.webView);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }

        }
    }

    protected final void startRefreshAnimation() {
        // Expanding the action view shows the loading indicator, and onPageFinished collapses it.
        // refreshItem is null until the options menu exists, and onCreateOptionsMenu then catches
        // up from the loading flag.
        if (this.refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(this.refreshItem);
        }

    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Html29281_activity_title);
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
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return helper.isReachable(this, "material");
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
        // The theme is resolved only while the field still holds the -1 sentinel.
        if (this.windowColor == -1) {
            this.windowColor = ThemeResolver.resolveWindowColor(this);
        }

        this.setToolbarTitle(R.string.Html29281_activity_title);
        // getInstance calls in onResume, onPause and onPageFinished depend on this instance being
        // created first.
        CookieSyncManager.createInstance(this);
        this.webView = (WebView) this.findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new ArchiveChromeClient());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }

        this.webView.setWebViewClient(new ArchiveWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // The path is built from the package name, giving
        // /data/data/com.dorsara.NivBibleTagalogLiteBible/databases/ for this app.
        this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance();
        CookieManager.setAcceptFileSchemeCookies(true);
        // Mixed-content mode and third-party cookies are set only where those API methods exist,
        // from Lollipop onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // With zoomEnabled false, pinch zoom is off and pages are laid out at device width, not in
        // a wide zoomed-out viewport.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        // Each download first tries a VIEW Intent with both the URL and its MIME type. If no app
        // handles that pair, the URL alone goes to IntentHelper.openUrl.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), mimetype);

                try {
                    Html29281.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(Html29281.this.webView.getContext(), url);
                }

            }
        });
        // Priority is the Intent extra, then saved state, then the default resource. Because of
        // this order, recreating the activity while the extra is present reloads the named page
        // and drops the restored history.
        String urlParam = "";
        Intent intent = this.getIntent();
        if (intent != null) {
            urlParam = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }

        // A missing extra comes back null, and both null and empty fall through to the next
        // choice.
        if (urlParam != null && !urlParam.equals("")) {
            this.webView.loadUrl("file:///android_asset/Html29281".concat(String.valueOf(urlParam)));
        } else if (savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
        } else {
            this.webView.loadUrl(this.getString(R.string.Html29281_webview_content));
        }

        // onDelayedAdLoad repeats this same call into the same layout.
        AdLoader.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Kept so that the page callbacks can start and stop the refresh animation.
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.loading) {
            this.startRefreshAnimation();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    public void onDestroy() {
        if (this.webView != null) {
            // Destroyed before super.onDestroy, and nulled so that later callbacks guarded by null
            // checks skip it.
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history before leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(item);
        } else {
            if (this.webView != null) {
                // currentUrl is reloaded rather than calling reload() because, after a failure,
                // the WebView shows about:blank while currentUrl still holds the failed page.
                if (this.currentUrl != null) {
                    this.webView.loadUrl(this.currentUrl);
                } else {
                    this.webView.reload();
                }
            }

            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.invokeWebViewMethod("onPause");
        // Pairs with startSync in onResume, so cookies sync only while the activity is in the
        // foreground.
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches both requestPermissions calls in ArchiveChromeClient; any other code, or
        // a result with nothing pending, goes to the superclass.
        if (requestCode == 1 && this.pendingGeoCallback != null && this.pendingGeoOrigin != null) {
            boolean granted = true;
            int count = grantResults.length;
            // An empty result, which Android gives for an interrupted request, counts as denied.
            // For example, [GRANTED, DENIED] also gives false, because the loop stops at the first
            // denial.
            if (grantResults.length > 0) {
                for (int index = 0; index < count; ++index) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            } else {
                granted = false;
            }

            // The final false asks the WebView not to retain the decision, so the origin is asked
            // again later. Clearing both fields ensures one permission result answers the page
            // only once.
            this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted, false);
            this.pendingGeoCallback = null;
            this.pendingGeoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        this.invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.webView != null) {
            // Saves the back/forward list; onCreate restores it only when the Intent names no
            // page.
            this.webView.saveState(outState);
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
        this.setContentView(R.layout.webview_main);
    }

    final class ArchiveWebViewClient extends WebViewClient {
        /**
         * The last URL this client loaded or handed to another app. It starts empty, and a request
         * for about:blank relaunches or reloads it.
         */
        String lastUrl;

        private ArchiveWebViewClient() {
            this.lastUrl = "";
        }

        private void showRetryDialog(WebView view, String failingUrl) {
            // Errors for anything other than the current page, such as subresources, are ignored.
            // The failed page is replaced by about:blank, which onPageStarted does not record, so
            // Retry and refresh still target the failed URL.
            if (Html29281.this.currentUrl != null && Html29281.this.currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                // The blank page still loads when the activity is paused or finishing; only the
                // dialog is skipped.
                if (Html29281.this.resumed && !Html29281.this.isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29281.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            if (Html29281.this.currentUrl != null) {
                                view.loadUrl(Html29281.this.currentUrl);
                            }

                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }

        }

        private boolean launchIntentForUri(Uri uri, String scheme) {
            // lastUrl is recorded before the launch, so a later about:blank can relaunch the link
            // even if this attempt fails. Any exception becomes a toast and a false return.
            this.lastUrl = uri.toString();

            try {
                Intent intent = IntentHelper.createSmsIntent(uri, scheme);
                Html29281.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(Html29281.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returns true when this client has taken the URL and the WebView must not load it, and
         * false to let the WebView load it. Branches are checked in order, so app links win over
         * every scheme test.
         */
        private boolean handleUrlOverride(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            if (UriUtils.isAppLink(uri)) {
                if (!IntentHelper.openAppLink(Html29281.this, uri)) {
                    Toast.makeText(Html29281.this.getApplicationContext(), Html29281.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }

                this.lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in, without placing the
                // call.
                this.launchIntentWithFallback("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!Html29281.this.openInExternalApp && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                this.launchIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                this.launchIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                this.launchIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                this.launchIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                this.launchIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (Html29281.this.openInExternalApp) {
                // Both start null so that the catch block can tell how far the conversion got
                // before something threw.
                String externalUrl = null;
                Uri externalUri = null;

                try {
                    // Local URLs still load inside the WebView even when external opening is on.
                    if (UriUtils.isLocalUrl(uri)) {
                        this.lastUrl = url;
                        return false;
                    }

                    externalUri = IntentFactory.toExternalUri(uri);
                    externalUrl = externalUri.toString();

                    try {
                        IntentHelper.openUrl(view.getContext(), externalUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Html29281.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    this.lastUrl = externalUrl;
                    return true;
                } catch (Exception e) {
                    // The toast text depends on progress. A local URL is shown formatted, a
                    // converted URI is shown once it exists, and otherwise the original is shown.
                    // Every path returns true, so the WebView never loads a URL whose hand-off
                    // threw.
                    String error;
                    if (UriUtils.isLocalUrl(uri)) {
                        error = UriUtils.formatForDisplay(UriUtils.toDisplayString(uri));
                        Toast.makeText(Html29281.this.getApplicationContext(), Html29281.this.getString(R.string.failed_to_open_url, error), Toast.LENGTH_SHORT).show();
                    } else if (externalUri != null) {
                        error = UriUtils.toDisplayString(externalUri);
                        Toast.makeText(Html29281.this.getApplicationContext(), Html29281.this.getString(R.string.failed_to_open_url, error), Toast.LENGTH_SHORT).show();
                        this.lastUrl = externalUrl;
                        return true;
                    } else {
                        error = UriUtils.toDisplayString(uri);
                        Toast.makeText(Html29281.this.getApplicationContext(), Html29281.this.getString(R.string.failed_to_open_url, error), Toast.LENGTH_SHORT).show();
                    }

                    this.lastUrl = url;
                    return true;
                }
            } else if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
                // A blank page follows a link handed to another app: relaunch it, or reload the last page.
                Uri lastUri = Uri.parse(this.lastUrl);
                // A blank page after tel:123, for example, finds the tel scheme and re-dials
                // through a recursive handleUrlOverride; any other last URL is simply reloaded.
                boolean isExternalScheme = false;
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    isExternalScheme = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                }

                if (isExternalScheme) {
                    this.handleUrlOverride(view, lastUri);
                } else {
                    view.loadUrl(this.lastUrl);
                }

                return true;
            } else {
                // Ordinary URLs load in the WebView and become the page that a later about:blank
                // returns to.
                this.lastUrl = url;
                return false;
            }
        }

        private boolean launchIntentWithFallback(String action, Uri data, int errorResId) {
            // lastUrl is recorded before the attempt, as in launchIntentForUri. An errorResId of 0
            // suppresses the toast, and callers ignore the boolean.
            this.lastUrl = data.toString();

            try {
                Intent intent = new Intent(action, data);
                Html29281.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorResId != 0) {
                    Toast.makeText(Html29281.this.getApplicationContext(), errorResId, Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Clears the loading flag, hides the refresh animation and flushes cookies to storage.
            Html29281.this.loading = false;
            if (Html29281.this.refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(Html29281.this.refreshItem);
            }

            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                // Clearing history behind the blank page means onKeyDown's canGoBack check no
                // longer steps back into the page that failed.
                view.clearHistory();
            }

        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so that currentUrl keeps pointing at the page that failed.
            if (!url.equals("about:blank")) {
                Html29281.this.currentUrl = url;
            }

            Html29281.this.loading = true;
            Html29281.this.startRefreshAnimation();
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Both error callbacks pass the failing URL to showRetryDialog, which drops any URL
            // that is not currentUrl.
            this.showRetryDialog(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            // The request-based callback also fires for subresources, and the currentUrl
            // comparison filters those out.
            Uri url = request.getUrl();
            String failingUrl = url.toString();
            this.showRetryDialog(view, failingUrl);
        }

        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Returning true tells the system the crash was handled, so the app is not killed.
            // Every later use of webView in the activity checks for null first.
            if (Html29281.this.webView != null) {
                Html29281.this.webView.destroy();
                Html29281.this.webView = null;
            }

            return true;
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Both override callbacks go through handleUrlOverride, so their scheme rules stay the
            // same.
            return this.handleUrlOverride(view, request.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is swallowed: true stops the load, and lastUrl takes that value.
            if (url != null && !url.equals("")) {
                Uri uri = Uri.parse(url);
                return this.handleUrlOverride(view, uri);
            } else {
                this.lastUrl = url;
                return true;
            }
        }
    }

    final class ArchiveChromeClient extends WebChromeClient {
        private ArchiveChromeClient() {
        }

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the needed size. An estimatedSize of 1000 gives 2000; an estimate of 0
            // with currentQuota 500 gives 1000.
            quotaUpdater.updateQuota(2L * (estimatedSize > 0 ? estimatedSize : currentQuota));
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With geolocation disabled, every origin is denied. Otherwise the origin is allowed
            // at once only when both permissions are already held, and the decision is never
            // retained.
            if (Html29281.this.geolocationEnabled) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29281.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Html29281.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    // Parked here until onRequestPermissionsResult or the rationale dialog answers
                    // the page.
                    Html29281.this.pendingGeoCallback = callback;
                    Html29281.this.pendingGeoOrigin = origin;
                    // When Android needs no rationale for either permission, it asks directly.
                    // Otherwise an explanation dialog comes first, and its OK button triggers the
                    // same request.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Html29281.this, "android.permission.ACCESS_FINE_LOCATION") && !ActivityCompat.shouldShowRequestPermissionRationale(Html29281.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                        ActivityCompat.requestPermissions(Html29281.this, Html29281.locationPermissions, 1);
                    } else {
                        String message = Html29281.this.getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // The positive button requests the permissions. The negative button
                                // denies the origin.
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        Html29281.this.pendingGeoCallback.invoke(Html29281.this.pendingGeoOrigin, false, false);
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html29281.this, Html29281.locationPermissions, 1);
                                }

                            }
                        };
                        // Dismissing the rationale dialog with back or an outside tap counts as a
                        // denial, like the negative button.
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public final void onCancel(DialogInterface dialog) {
                                Html29281.this.pendingGeoCallback.invoke(Html29281.this.pendingGeoOrigin, false, false);
                            }
                        };
                        (new android.support.v7.app.AlertDialog.Builder(Html29281.this)).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).setOnCancelListener(cancelListener).create().show();
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }

        }
    }
}
