/*
 * Shows one web page in a WebView and routes the links tapped in it. The page comes from an asset
 * path passed as an intent extra, from saved WebView state, or from a URL held in a string
 * resource. UrlWebViewClient decides for each navigation whether the WebView loads the URL itself
 * or hands it to another app such as the dialer, SMS, mail, maps, the store, a video app or a
 * browser. It keeps lastUrl, and sets the activity's currentUrl, so that refresh, error retry and
 * about:blank can return to the right page. WebChromeClientImpl answers storage-quota and
 * geolocation prompts; a geolocation answer that needs a runtime permission request waits in
 * pendingGeoCallback and pendingGeoOrigin until onRequestPermissionsResult.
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

public class Html29245 extends AndromoActivity {
    /**
     * Both location permissions are requested together with request code 1;
     * onRequestPermissionsResult allows geolocation only if every entry in the result is granted.
     */
    private static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Static, so every instance shares it; isParentReachable queries it with the "material" key.
     */
    private static AndromoActivity.ParentChecker parentHelper = new AndromoActivity.ParentChecker();
    WebView webView;
    MenuItem refreshMenuItem;
    /**
     * True between onResume and onPause; handleLoadError builds its retry dialog only while this
     * is true.
     */
    private boolean resumed;
    /**
     * -1 means not yet resolved; onCreate fills it from ThemeResolver only in that case.
     */
    int windowColor = -1;
    private int pendingIndex = -1;
    private boolean externalLinks = false;
    /**
     * Set in onPageStarted and cleared in onPageFinished; onCreateOptionsMenu reads it so that a
     * menu created during a load still shows the refresh item expanded.
     */
    private boolean loadingPage = false;
    private boolean geolocationEnabled = false;
    /**
     * Drives five zoom and viewport settings in onCreate, so a change takes effect only for
     * WebViews configured after it.
     */
    private boolean zoomEnabled = true;
    /**
     * The last URL whose load started, never about:blank; refresh and the error dialog's Retry
     * reload it, and handleLoadError reacts only to failures of this URL.
     */
    private String currentUrl;
    /**
     * Set together with pendingGeoOrigin when a permission request is needed; both must be
     * non-null for onRequestPermissionsResult to answer, and both are then cleared.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Calls a public no-argument WebView method by name through reflection; a missing method or an
     * exception it throws is swallowed, and nothing runs once webView is null after onDestroy or a
     * render-process crash.
     */
    private void invokeWebViewMethod(String methodName) {
        if (this.webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(this.webView);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }
    }

    /**
     * Expands the refresh item's action view while a page loads, and onPageFinished collapses it
     * again; it does nothing until the options menu exists.
     */
    protected final void updateRefreshMenuItem() {
        if (this.refreshMenuItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(this.refreshMenuItem);
        }
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29245_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return parentHelper.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        String navigationPage = "";
        // Resolved once; a value already set is kept.
        if (this.windowColor == -1) {
            this.windowColor = com.dorsara.NivBibleTagalogLiteBible.ThemeResolver.resolveWindowColor(this);
        }
        setToolbarTitle(R.string.Html29245_activity_title);
        // The CookieSyncManager instance must exist before onResume, onPause and onPageFinished
        // call getInstance on it.
        CookieSyncManager.createInstance(this);
        this.webView = (WebView) findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new WebChromeClientImpl());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new UrlWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // The path is built from the package name, so for the package
        // "com.dorsara.NivBibleTagalogLiteBible" it becomes
        // "/data/data/com.dorsara.NivBibleTagalogLiteBible/databases/".
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both this setting and third-party cookies need API 21.
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        // The plugin state is set only above API level ECLAIR_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // With zoomEnabled true, pinch zoom works while the on-screen zoom buttons stay hidden,
        // and the page is fitted to the screen width through overview mode and the wide viewport.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        // A download is handed to another app as a VIEW intent with the server's MIME type; if no
        // app accepts that pairing, the bare URL is opened through IntentHelper instead.
        this.webView.setDownloadListener(new DownloadListener() {
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent("android.intent.action.VIEW");
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    Html29245.this.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(Html29245.this.webView.getContext(), url);
                }
            }
        });
        // navigationPage starts as "" and becomes null when the extra is absent; the check below
        // treats both cases alike.
        Intent thisIntent = getIntent();
        if (thisIntent != null) {
            navigationPage = thisIntent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }
        if (navigationPage == null || navigationPage.equals("")) {
            if (instanceState != null) {
                this.webView.restoreState(instanceState);
            } else {
                this.webView.loadUrl(getString(R.string.Html29245_webview_content));
            }
        } else {
            this.webView.loadUrl("file:///android_asset/Html29245" + navigationPage);
        }
        // onDelayedAdLoad repeats this same call into the same container.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        this.refreshMenuItem = menu.findItem(R.id.refresh);
        // A page that started before the menu existed found no item to expand, so that expanded
        // state is applied here.
        if (this.loadingPage) {
            updateRefreshMenuItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy and then nulled, so later null checks
        // skip it.
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key steps back through the WebView history first, and only leaves the activity
        // when there is nothing to go back to.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.webView == null || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(item);
        }
        // currentUrl is reloaded through loadUrl rather than reload, because after an error
        // about:blank is showing; reload would only repeat the blank page, while currentUrl still
        // holds the page that failed.
        if (this.webView != null) {
            if (this.currentUrl != null) {
                this.webView.loadUrl(this.currentUrl);
            } else {
                this.webView.reload();
            }
        }
        return true;
    }

    public void onPause() {
        super.onPause();
        // The WebView is paused together with cookie syncing, and onResume restarts both.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request, or a result with no pending geolocation prompt, goes to the
        // superclass.
        if (requestCode != 1 || this.pendingGeoCallback == null || this.pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array counts as denied, and so does a single non-granted entry. The
        // false passed as the third argument tells the WebView not to remember the decision.
        boolean granted = true;
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        } else {
            granted = false;
        }
        this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted, false);
        this.pendingGeoCallback = null;
        this.pendingGeoOrigin = null;
    }

    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.webView != null) {
            // Writes the WebView's back/forward history into the same bundle that onCreate later
            // passes to restoreState.
            this.webView.saveState(outState);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    /**
     * Returning true from the override methods stops the WebView from loading a URL, and returning
     * false lets it load.
     */
    final class UrlWebViewClient extends WebViewClient {
        /**
         * The last URL the client let through or handed to another app; a navigation to
         * about:blank uses it to return to what came before.
         */
        String lastUrl = "";

        private void handleLoadError(WebView view, String failingUrl) {
            // Only a failure of the main page, the URL in currentUrl, is handled; failures of
            // other resources are ignored. The page is replaced by about:blank, and onPageStarted
            // leaves currentUrl unchanged for that URL, so Retry still knows which page to reload.
            if (Html29245.this.currentUrl != null && Html29245.this.currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                // No dialog is built for a paused or finishing activity.
                if (Html29245.this.resumed && !Html29245.this.isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29245.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int whichButton) {
                            if (Html29245.this.currentUrl != null) {
                                view.loadUrl(Html29245.this.currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        private boolean startActivityForUri(Uri parsedUri, String scheme) {
            // lastUrl is recorded before the attempt, so an about:blank navigation that follows
            // can repeat the hand-off.
            this.lastUrl = parsedUri.toString();
            try {
                Intent i = IntentHelper.createSmsIntent(parsedUri, scheme);
                Html29245.this.startActivity(i);
                return true;
            } catch (Exception e) {
                // On any exception a toast is shown and false is returned; handleUrlScheme returns
                // true in either case, so the WebView never loads the link.
                Toast.makeText(Html29245.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        private boolean startActivityWithAction(String action, Uri parsedUri, int errorResourceId) {
            this.lastUrl = parsedUri.toString();
            try {
                Intent i = new Intent(action, parsedUri);
                Html29245.this.startActivity(i);
                return true;
            } catch (Exception e) {
                // An errorResourceId of 0 means the failure is returned silently, without a toast.
                if (errorResourceId != 0) {
                    Toast.makeText(Html29245.this.getApplicationContext(), errorResourceId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Schemes are checked in a fixed order: app links, tel, sms/smsto (only when externalLinks
         * is false), mailto, geo, market and vnd.youtube. The remaining URLs then go to either the
         * external-links branch or the in-WebView branch. When externalLinks is true, sms and
         * smsto fall through to the external branch.
         */
        private boolean handleUrlScheme(WebView view, Uri uri) {
            String urlString = null;
            Uri parsedUri = null;
            String scheme = uri.getScheme();
            String uriString = uri.toString();
            if (UriUtils.isAppLink(uri)) {
                if (!IntentHelper.openAppLink(Html29245.this, uri)) {
                    Toast.makeText(Html29245.this.getApplicationContext(), Html29245.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // DIAL opens the dialer with the number filled in, without placing the call.
                startActivityWithAction("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else {
                if (!Html29245.this.externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                    startActivityForUri(IntentFactory.prepareUri(uri, 5432), scheme);
                    return true;
                }
                if ("mailto".equals(scheme)) {
                    startActivityWithAction("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                    return true;
                } else if ("geo".equals(scheme)) {
                    startActivityWithAction("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                    return true;
                } else if ("market".equals(scheme)) {
                    startActivityWithAction("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                    return true;
                } else if ("vnd.youtube".equals(scheme)) {
                    startActivityWithAction("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                    return true;
                } else if (Html29245.this.externalLinks) {
                    // In external mode, local URLs still load in the WebView, and anything else is
                    // converted and opened in another app. Any exception here falls through to the
                    // failure toasts below; a non-null parsedUri there means the conversion
                    // succeeded and only the opening failed.
                    try {
                        if (UriUtils.isLocalUrl(uri)) {
                            this.lastUrl = uriString;
                            return false;
                        }
                        parsedUri = IntentFactory.toExternalUri(uri);
                        urlString = parsedUri.toString();
                        try {
                            IntentHelper.openUrl(view.getContext(), urlString);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(Html29245.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        this.lastUrl = urlString;
                        return true;
                    } catch (Exception e2) {
                        // Reported by the failure toast below
                    }
                } else {
                    // The webkit asset URL loads without updating lastUrl.
                    if (!"file:///android_asset/webkit/".equals(uriString)) {
                        // about:blank is treated as a step back to lastUrl. If lastUrl has a
                        // hand-off scheme, such as geo after a map link, that hand-off runs again;
                        // otherwise lastUrl is loaded back into the WebView. Either way the blank
                        // page itself is not loaded.
                        if ("about:blank".equalsIgnoreCase(uriString)) {
                            Uri lastUri = Uri.parse(this.lastUrl);
                            boolean redirectRequired = false;
                            if (lastUri != null) {
                                String lastUriScheme = lastUri.getScheme();
                                if ("andromo".equals(lastUriScheme) || "tel".equals(lastUriScheme) || "mailto".equals(lastUriScheme) || "geo".equals(lastUriScheme) || "market".equals(lastUriScheme) || "vnd.youtube".equals(lastUriScheme) || "sms".equals(lastUriScheme) || "smsto".equals(lastUriScheme)) {
                                    redirectRequired = true;
                                }
                            }
                            if (redirectRequired) {
                                handleUrlScheme(view, lastUri);
                            } else {
                                view.loadUrl(this.lastUrl);
                            }
                            return true;
                        }
                        // Any other URL is recorded and then loaded by the WebView, since false is
                        // returned.
                        this.lastUrl = uriString;
                    }
                    return false;
                }
                // This is reached only after the external-links branch threw. The toast names the
                // local URL, the converted URL, or the original URI, and true is returned so the
                // WebView does not load the link.
                if (UriUtils.isLocalUrl(uri)) {
                    Toast.makeText(Html29245.this.getApplicationContext(), Html29245.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                } else if (parsedUri != null) {
                    Toast.makeText(Html29245.this.getApplicationContext(), Html29245.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(parsedUri)), Toast.LENGTH_SHORT).show();
                    this.lastUrl = urlString;
                    return true;
                } else {
                    Toast.makeText(Html29245.this.getApplicationContext(), Html29245.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = uriString;
                return true;
            }
        }

        public final void onLoadResource(WebView view, String url) {
        }

        public final void onPageFinished(WebView view, String url) {
            Html29245.this.loadingPage = false;
            if (Html29245.this.refreshMenuItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(Html29245.this.refreshMenuItem);
            }
            // Cookies are synced after each finished page.
            CookieSyncManager.getInstance().sync();
            // Clearing history on the blank error page empties the back stack, so onKeyDown's Back
            // leaves the activity instead of returning to the failed page.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!url.equals("about:blank")) {
                Html29245.this.currentUrl = url;
            }
            Html29245.this.loadingPage = true;
            Html29245.this.updateRefreshMenuItem();
        }

        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            handleLoadError(view, request.getUrl().toString());
        }

        /**
         * Returning true reports the crash as handled so the app keeps running; the dead WebView
         * is destroyed and nulled, and later code that checks for null skips it.
         */
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (Html29245.this.webView != null) {
                Html29245.this.webView.destroy();
                Html29245.this.webView = null;
            }
            return true;
        }

        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * API N and newer calls this request-based overload; older versions call the String
         * overload below, and both go through handleUrlScheme.
         */
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrlScheme(view, request.getUrl());
        }

        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is recorded as lastUrl and blocked.
            if (url == null || url.equals("")) {
                this.lastUrl = url;
                return true;
            }
            return handleUrlScheme(view, Uri.parse(url));
        }
    }

    final class WebChromeClientImpl extends WebChromeClient {
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size when it is positive, otherwise twice the current
            // quota. An estimate of 5 MB gives 10 MB; an estimate of 0 with a current quota of 1
            // MB gives 2 MB.
            quotaUpdater.updateQuota(2 * (estimatedSize > 0 ? estimatedSize : currentQuota));
        }

        /**
         * When geolocation is disabled, the origin is denied at once and the decision is not
         * retained.
         */
        public final void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
            if (Html29245.this.geolocationEnabled) {
                // With both location permissions already held, the origin is allowed at once
                // without storing a pending callback.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29245.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Html29245.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                    return;
                }
                // Stored before any dialog or request, because the rationale dialog and
                // onRequestPermissionsResult both answer through these fields.
                Html29245.this.pendingGeoCallback = callback;
                Html29245.this.pendingGeoOrigin = origin;
                // If the system asks for an explanation first, a dialog is shown. OK requests both
                // permissions with code 1, while Cancel or dismissing the dialog denies the
                // origin. Each button's handler switches on which button was pressed, so only OK
                // leads to the request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Html29245.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html29245.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29245.this).setMessage(Html29245.this.getString(R.string.location_permission_request)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    Html29245.this.pendingGeoCallback.invoke(Html29245.this.pendingGeoOrigin, false, false);
                                    return;
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html29245.this, Html29245.locationPermissions, 1);
                                    return;
                                default:
                                    return;
                            }
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    Html29245.this.pendingGeoCallback.invoke(Html29245.this.pendingGeoOrigin, false, false);
                                    return;
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html29245.this, Html29245.locationPermissions, 1);
                                    return;
                                default:
                                    return;
                            }
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public final void onCancel(DialogInterface dialog) {
                            Html29245.this.pendingGeoCallback.invoke(Html29245.this.pendingGeoOrigin, false, false);
                        }
                    });
                    builder.create().show();
                    return;
                }
                // Without a rationale to show, both permissions are requested directly, and the
                // answer arrives in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(Html29245.this, Html29245.locationPermissions, 1);
                return;
            }
            callback.invoke(origin, false, false);
        }
    }
}
