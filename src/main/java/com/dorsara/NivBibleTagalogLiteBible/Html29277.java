/*
 * Shows web content in a WebView and sends special links to other apps. onCreate sets up the
 * WebView, cookies, downloads and an ad, then loads a bundled asset page named by an intent extra,
 * a saved state, or a default URL from resources. The inner page client shares currentUrl and
 * pageLoading with the activity, which drive the refresh item's animation, the refresh action and
 * the connection-error dialog. The inner chrome client answers location prompts, parking the
 * WebView's callback in pendingGeoCallback and pendingGeoOrigin until onRequestPermissionsResult
 * answers it for request code 1.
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

public class Html29277 extends AndromoActivity {
    /**
     * Requested together with request code 1; onRequestPermissionsResult grants location only if
     * every entry is granted.
     */
    private static String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private static AndromoActivity.ParentChecker parentChecker = new ParentChecker();
    WebView webView;
    MenuItem refreshItem;
    /**
     * -1 is a sentinel for not yet resolved; onCreate resolves it only while it still holds -1.
     */
    int customWindowColor = -1;
    private int savedIndex = -1;
    /**
     * When true, links that aren't local go to another app, and sms links take that route too
     * instead of the dedicated SMS intent.
     */
    private boolean openExternally = false;
    /**
     * Set in onPageStarted and cleared in onPageFinished; onCreateOptionsMenu reads it because the
     * menu can be built after a load has already started.
     */
    private boolean pageLoading = false;
    /**
     * While false, every page's location prompt is denied at once and no permission is requested.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives built-in zoom, zoom support, overview mode and wide viewport together in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * The last non-blank URL whose load started, used by refresh, by the error dialog's retry and
     * to tell a main-page failure from a subresource failure.
     */
    private String currentUrl;
    /**
     * Error dialogs are shown only while this is true, that is, between onResume and onPause.
     */
    private boolean resumed;
    /**
     * Set only when a location prompt needs a system permission request; cleared after
     * onRequestPermissionsResult answers it.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Looks up a public no-argument WebView method by name and invokes it; missing methods and
     * invocation failures are swallowed, so an absent method is a no-op. Does nothing once the
     * WebView has been destroyed and nulled.
     */
    private void callWebViewMethod(String methodName) {
        if (this.webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(this.webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e2) {
            } catch (InvocationTargetException e3) {
            }
        }
    }

    /**
     * Expanding the refresh item's action view serves as the loading indicator; onPageFinished
     * collapses it. Before the menu exists this does nothing, and onCreateOptionsMenu catches up.
     */
    protected final void startRefreshAnimation() {
        if (this.refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(this.refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29277_activity_title);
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
        // Delegates to the shared static checker with the key "material".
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
        if (this.customWindowColor == -1) {
            this.customWindowColor = ThemeResolver.resolveWindowColor(this);
        }
        setToolbarTitle(R.string.Html29277_activity_title);
        // CookieSyncManager.getInstance in onResume, onPause and onPageFinished requires this
        // instance to exist first.
        CookieSyncManager.createInstance(this);
        this.webView = (WebView) findViewById(R.id.webView1);
        // The chrome client handles location prompts and storage quota; the page client set below
        // handles navigation, errors and loading state.
        this.webView.setWebChromeClient(new ChromeViewClient());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new PageViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Web SQL databases are kept under the app's own data directory.
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance();
        // Lets pages loaded from file URLs, such as the bundled assets, keep cookies.
        CookieManager.setAcceptFileSchemeCookies(true);
        // Mixed-content mode and third-party cookie control exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // Zoom controls are enabled but their on-screen buttons are hidden, so zooming is by pinch
        // only.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        // A download is handed to any app that can view the URL with its MIME type; if none
        // exists, the URL is opened through IntentHelper instead.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    Html29277.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(Html29277.this.webView.getContext(), url);
                }
            }
        });
        String pageName = "";
        Intent intent = getIntent();
        if (intent != null) {
            pageName = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }
        if (pageName == null || pageName.equals("")) {
            if (savedInstanceState != null) {
                this.webView.restoreState(savedInstanceState);
            } else {
                this.webView.loadUrl(getString(R.string.Html29277_webview_content));
            }
        } else {
            this.webView.loadUrl("file:///android_asset/Html29277" + pageName);
        }
        // The ad goes into the layout's contentAdLayout container.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Captured so page callbacks can animate it; if a load started before the menu was built,
        // the animation starts here.
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.pageLoading) {
            startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the ad again into the same container used in onCreate.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    public void onDestroy() {
        if (this.webView != null) {
            // Destroying and nulling lets the null checks in later callbacks, such as onPause and
            // onKeyDown, skip the WebView.
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView's own history first; only with no history left, or no WebView,
        // does the key reach the activity.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.webView == null || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(menuItem);
        }
        // Refresh reloads currentUrl when known. Because about:blank never becomes currentUrl,
        // refreshing after a failed load retries the failing page rather than the blank one.
        if (this.webView != null) {
            if (this.currentUrl != null) {
                this.webView.loadUrl(this.currentUrl);
            } else {
                this.webView.reload();
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView and stops cookie syncing; clearing resumed keeps error dialogs from
        // appearing while the activity is in the background.
        callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // granted stays false when the results array is empty, which happens when the request is
        // interrupted. Location is then denied.
        boolean granted = false;
        // Only request code 1 with a parked location prompt is answered here; anything else goes
        // to the superclass.
        if (requestCode != 1 || this.pendingGeoCallback == null || this.pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Location is granted only if every requested permission was granted
        if (grantResults.length > 0) {
            granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        // The answer is not retained, so the page is asked again next time; clearing the pending
        // pair afterwards keeps a later result from answering twice.
        this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted, false);
        this.pendingGeoCallback = null;
        this.pendingGeoOrigin = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirror of onPause: resumes the WebView, restarts cookie syncing and allows error dialogs
        // again.
        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.webView != null) {
            // Writes WebView history into the same bundle that onCreate restores when no page
            // extra is given.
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
        // The layout must provide webView1 and contentAdLayout, which onCreate looks up.
        setContentView(R.layout.webview_main);
    }

    /**
     * Grants storage quota and decides location prompts for pages in the WebView.
     */
    final class ChromeViewClient extends WebChromeClient {
        ChromeViewClient() {
        }

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the page's estimate, or twice the current quota when no positive
            // estimate is given: an estimate of 5 MB yields 10 MB, while estimate 0 with a current
            // quota of 1 MB yields 2 MB.
            quotaUpdater.updateQuota(2 * (estimatedSize > 0 ? estimatedSize : currentQuota));
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Three outcomes: location turned off denies, both permissions already held allows,
            // otherwise the callback is parked and the user is asked.
            if (!Html29277.this.geolocationEnabled) {
                callback.invoke(origin, false, false);
            } else if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29277.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Html29277.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
            } else {
                Html29277.this.pendingGeoCallback = callback;
                Html29277.this.pendingGeoOrigin = origin;
                // If the system says a rationale should be shown for either permission, a dialog
                // explains first and its buttons decide; otherwise the request goes straight out.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Html29277.this, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(Html29277.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                    String message = Html29277.this.getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // Negative denies the origin; positive asks the system for both
                            // location permissions.
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    Html29277.this.pendingGeoCallback.invoke(Html29277.this.pendingGeoOrigin, false, false);
                                    return;
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html29277.this, Html29277.locationPermissions, 1);
                                    return;
                                default:
                                    return;
                            }
                        }
                    };
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29277.this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener);
                    // Dismissing the dialog by back or by touching outside denies the origin just
                    // as the negative button does.
                    DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface dialogInterface) {
                            Html29277.this.pendingGeoCallback.invoke(Html29277.this.pendingGeoOrigin, false, false);
                        }
                    };
                    builder.setOnCancelListener(onCancelListener).create().show();
                    return;
                }
                // Request code 1 must match the check in onRequestPermissionsResult, or the parked
                // callback is never answered.
                ActivityCompat.requestPermissions(Html29277.this, Html29277.locationPermissions, 1);
            }
        }
    }

    /**
     * Decides for each navigation whether the WebView loads it or another app takes it, and turns
     * load failures into a blank page with a retry dialog.
     */
    final class PageViewClient extends WebViewClient {
        String lastUrl;

        PageViewClient() {
            // lastUrl is the last URL loaded or launched; it starts empty and is what an
            // about:blank navigation replays.
            this.lastUrl = "";
        }

        private void handleLoadError(final WebView webView, String url) {
            // Only a failure of the current main page counts; failures of images or other
            // subresources have different URLs and are ignored.
            if (Html29277.this.currentUrl != null && Html29277.this.currentUrl.equals(url)) {
                // The blank page replaces the error page; onPageStarted skips about:blank, so
                // currentUrl keeps the failing URL for retry and refresh.
                webView.loadUrl("about:blank");
                // The dialog is shown only while the activity is resumed and not finishing.
                if (Html29277.this.resumed && !Html29277.this.isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29277.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            if (Html29277.this.currentUrl != null) {
                                webView.loadUrl(Html29277.this.currentUrl);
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

        /**
         * Records the URI before launching so an about:blank replay can repeat it; any launch
         * failure shows a toast and returns false.
         */
        private boolean launchUriIntent(Uri uri, String scheme) {
            this.lastUrl = uri.toString();
            try {
                Html29277.this.startActivity(IntentHelper.createSmsIntent(uri, scheme));
                return true;
            } catch (Exception e) {
                Toast.makeText(Html29277.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returns true when the navigation is handled here and the WebView must not load it, false
         * to let the WebView load it. Checks run in order: app links, tel, sms, mailto, geo,
         * market, vnd.youtube, the external-open branch, then blank and ordinary URLs.
         */
        private boolean handleUrlLoading(WebView webView, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            // App links are always consumed, even when opening fails, in which case a toast shows
            // the display form of the URI.
            if (UriUtils.isAppLink(uri)) {
                if (!IntentHelper.openAppLink(Html29277.this, uri)) {
                    Toast.makeText(Html29277.this.getApplicationContext(),
                            Html29277.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = uri.toString();
                return true;
            }
            if ("tel".equals(scheme)) {
                // tel links open the dialer with the number rather than calling it directly.
                startActivityForUri("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432),
                        R.string.dialer_not_available);
                return true;
            }
            // With openExternally set, sms links skip this case and fall through to the external
            // branch below.
            if (!Html29277.this.openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchUriIntent(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            }
            if ("mailto".equals(scheme)) {
                startActivityForUri("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418),
                        R.string.no_email_clients_configured);
                return true;
            }
            if ("geo".equals(scheme)) {
                startActivityForUri("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418),
                        R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(scheme)) {
                startActivityForUri("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432),
                        R.string.no_app_found_to_open_market_link);
                return true;
            }
            if ("vnd.youtube".equals(scheme)) {
                startActivityForUri("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383),
                        R.string.no_app_found_to_open_url);
                return true;
            }
            // The app's own pages still load inside the WebView. Any other URI is converted and passed to
            // another app, and lastUrl records the converted form.
            if (Html29277.this.openExternally) {
                String externalUrl = null;
                Uri externalUri = null;
                try {
                    if (UriUtils.isLocalUrl(uri)) {
                        this.lastUrl = url;
                        return false;
                    }
                    externalUri = IntentFactory.toExternalUri(uri);
                    externalUrl = externalUri.toString();
                    try {
                        IntentHelper.openUrl(webView.getContext(), externalUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Html29277.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    this.lastUrl = externalUrl;
                    return true;
                } catch (Exception e) {
                    // Opening failed; report it below
                }
                // Reached only after an exception. A local URI reports its formatted display
                // string; a converted external URI reports that URI; a failed conversion reports
                // the original URI's display string.
                Object displayUrl;
                if (UriUtils.isLocalUrl(uri)) {
                    displayUrl = UriUtils.formatForDisplay(UriUtils.toDisplayString(uri));
                } else {
                    if (externalUri != null) {
                        Toast.makeText(Html29277.this.getApplicationContext(),
                                Html29277.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
                        this.lastUrl = externalUrl;
                        return true;
                    }
                    displayUrl = UriUtils.toDisplayString(uri);
                }
                Toast.makeText(Html29277.this.getApplicationContext(),
                        Html29277.this.getString(R.string.failed_to_open_url, displayUrl), Toast.LENGTH_SHORT).show();
                this.lastUrl = url;
                return true;
            }
            // This exact asset URL is loaded by the WebView without being recorded in lastUrl.
            if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            }
            // A failed page was replaced by about:blank: go back to the last URL
            if ("about:blank".equalsIgnoreCase(url)) {
                // If the last URL used a scheme this method handles, it is dispatched again, for
                // example relaunching the dialer for a tel link; any other last URL is reloaded in
                // the WebView.
                Uri lastUri = Uri.parse(this.lastUrl);
                boolean handledScheme = false;
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    if ("andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme)
                            || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
                            || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
                        handledScheme = true;
                    }
                }
                if (handledScheme) {
                    handleUrlLoading(webView, lastUri);
                } else {
                    webView.loadUrl(this.lastUrl);
                }
                return true;
            }
            // Ordinary URLs load in the WebView and become the URL a later about:blank navigation
            // replays.
            this.lastUrl = url;
            return false;
        }

        /**
         * Records the URI before trying, so a blank-page replay repeats it; on failure shows the
         * given message unless errorResId is 0, and returns false.
         */
        private boolean startActivityForUri(String action, Uri uri, int errorResId) {
            this.lastUrl = uri.toString();
            try {
                Html29277.this.startActivity(new Intent(action, uri));
                return true;
            } catch (Exception e) {
                if (errorResId != 0) {
                    Toast.makeText(Html29277.this.getApplicationContext(), errorResId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        @Override
        public final void onLoadResource(WebView webView, String url) {
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            // Ends the loading state, stops the refresh animation and flushes cookies to storage.
            Html29277.this.pageLoading = false;
            if (Html29277.this.refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(Html29277.this.refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            // After the blank error page, history is cleared so back navigation cannot return to
            // it or to the page that failed.
            if (url.equals("about:blank")) {
                webView.clearHistory();
            }
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // about:blank is the error placeholder, so it must not overwrite the URL that failed.
            if (!url.equals("about:blank")) {
                Html29277.this.currentUrl = url;
            }
            Html29277.this.pageLoading = true;
            Html29277.this.startRefreshAnimation();
        }

        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Older-platform error callback; both overloads end in handleLoadError, which filters
            // by URL.
            handleLoadError(webView, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            webResourceError.getErrorCode();
            // This overload also reports subresource errors; the currentUrl match in
            // handleLoadError keeps them from blanking the page.
            handleLoadError(webView, webResourceRequest.getUrl().toString());
        }

        @Override
        public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
            // Returning true tells the system the app handled the render crash, so it is not
            // killed; dropping the WebView lets later null checks skip it.
            if (Html29277.this.webView == null) {
                return true;
            }
            Html29277.this.webView.destroy();
            Html29277.this.webView = null;
            return true;
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            // Requests are not intercepted; every resource loads as usual.
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            // Newer-platform overload; both overloads share handleUrlLoading, so link routing is
            // the same on every API level.
            return handleUrlLoading(webView, webResourceRequest.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A null or empty URL is blocked from loading and recorded as the last URL as it
            // stands.
            if (url == null || url.equals("")) {
                this.lastUrl = url;
                return true;
            }
            return handleUrlLoading(webView, Uri.parse(url));
        }
    }
}
