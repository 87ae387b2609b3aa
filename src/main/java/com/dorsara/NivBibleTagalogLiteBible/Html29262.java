/*
 * Hosts one WebView screen that loads a bundled asset page named in the launching intent, or else
 * a saved WebView state, or else a default URL from resources. A WebViewClient inspects each
 * navigation. It hands tel, sms, mailto, geo, market, vnd.youtube and app links to other apps
 * through intents, sends non-local links out too when externalLinks is set, and otherwise lets the
 * WebView load the page itself. A WebChromeClient grows storage quotas and answers geolocation
 * prompts, parking the callback until onRequestPermissionsResult replies. The fields currentUrl,
 * loading and isResumed link page events to the refresh menu item and the no-connection dialog,
 * while the lifecycle methods pause, resume, save and destroy the WebView.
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

public class Html29262 extends AndromoActivity {

    /**
     * Assigned in onCreate and set to null in onDestroy and onRenderProcessGone, which is why most
     * later uses check it for null first.
     */
    WebView webView;
    /**
     * The URL of the last page load that started, excluding about:blank. Refresh and Retry reload
     * it, and handleLoadError compares failing URLs against it to tell main-page errors from
     * others.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause. The no-connection dialog is only shown while this is
     * true.
     */
    private boolean isResumed;
    private int defaultColor = -1;
    /**
     * True from onPageStarted until onPageFinished. If the menu is created mid-load,
     * onCreateOptionsMenu uses this to start the refresh animation.
     */
    private boolean loading = false;
    /**
     * While false, onCreate does not enable WebView geolocation and every page prompt is denied at
     * once.
     */
    private boolean geolocationEnabled = false;
	/**
	 * Feeds the five zoom and viewport settings applied in onCreate.
	 */
	private boolean zoomEnabled = true;
    /**
     * Both permissions are requested together with request code 1, which
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Holds the WebView prompt callback while a runtime permission request or rationale dialog is
     * open. It is cleared once the result is delivered.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    // ---------------- web code ---------------- ||

    // Invokes a no-argument WebView method by name, ignoring failures.
    private void callWebViewMethod(String method) {
        if (webView == null)
            return;
        try {
            // getMethod finds only a public method with no parameters. Lookup and invocation
            // failures are all swallowed, so an unknown name does nothing.
            Method m = WebView.class.getMethod(method);
            m.invoke(webView);
        }
        catch (NoSuchMethodException e) {
        }
        catch (IllegalAccessException e) {
        }
        catch (InvocationTargetException e) {
        }
    }

    /**
     * When true, sms and smsto links skip their own branch in handleUrlOverride and go through the
     * external-link branch with other non-local URLs.
     */
    private boolean externalLinks = false;

    /**
     * Decides, for each navigation, whether the WebView loads the URL or another app receives it.
     * It remembers the last handled URL so a later about:blank can be resolved.
     */
    final class HtmlArchivePageClient extends WebViewClient {

        /**
         * Updated even for URLs sent to other apps, so the about:blank branch of handleUrlOverride
         * can re-dispatch or reload it.
         */
        String lastUrl = "";

        /**
         * Records the URL before trying the intent. If building or starting it throws, a toast is
         * shown and false is returned. handleUrlOverride ignores the return value and treats the
         * link as handled either way.
         */
        private boolean launchExternalUri(Uri uri, String protocol) {
            lastUrl = uri.toString();
            try {
                Intent intent = IntentHelper.createSmsIntent(uri, protocol);
                startActivity(intent);
            }
            catch (Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }

        /**
         * Returns true once the activity starts. On any exception it returns false and shows
         * errorResId, unless that is 0, which suppresses the toast. For example, a mailto link
         * with no mail app throws ActivityNotFoundException and shows no_email_clients_configured.
         */
        private boolean startIntentOrToast(String action, Uri uri, int errorResId) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            }
            catch (Exception ex) {
                if (errorResId != 0)
                    Toast.makeText(getApplicationContext(), errorResId, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Only a failure of currentUrl triggers recovery, so failing subresources with other URLs
         * are ignored. Loading about:blank replaces the error page without changing currentUrl,
         * because onPageStarted skips about:blank, so Retry reloads the page that failed. The
         * dialog is skipped when the activity is paused or finishing.
         */
        private void handleLoadError(final WebView view, String url) {
            if (currentUrl != null && currentUrl.equals(url)) {
                view.loadUrl("about:blank");
                if (isResumed && !isFinishing()) {
                    new android.support.v7.app.AlertDialog.Builder(Html29262.this)
                            .setTitle("No Internet connection")
                            .setMessage("Please check your connection and try again.")
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (currentUrl != null)
                                        view.loadUrl(currentUrl);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                }
            }
        }

        /**
         * Returns true when the app dealt with the URL and the WebView must not load it, and false
         * to let the WebView load it. Checks run in a fixed order, so app links win over every
         * scheme test, and sms only reaches its own branch while externalLinks is false.
         */
        private boolean handleUrlOverride(WebView view, Uri uri) {
            String scheme = uri.getScheme();

            String urlStr = uri.toString();

            if (UriUtils.isAppLink(uri)) {
                if (!IntentHelper.openAppLink(Html29262.this, uri))
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                lastUrl = uri.toString();
                return true;
            }
            else if ("tel".equals(scheme)) {
                // The tel URI is first converted by UriUtils.getDialUri. ACTION_DIAL opens the
                // dialer with the number but does not place the call.
                startIntentOrToast(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            }
            else if (!externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchExternalUri(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            }
            else if ("mailto".equals(scheme)) {
                startIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }
            else if ("geo".equals(scheme)) {
                startIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            else if ("market".equals(scheme)) {
                startIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }
            else if ("vnd.youtube".equals(scheme)) {
                startIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }
            else if (externalLinks) {
                Uri transformed = null;
                String transformedUrl = null;
                try {
                    // Local URLs stay inside the WebView even in external-link mode.
                    if (UriUtils.isLocalUrl(uri)) {
                        lastUrl = urlStr;
                        return false;
                    }
                    // If the transform or toString throws, the catch block picks its toast based
                    // on whether transformed was already assigned.
                    transformed = IntentFactory.toExternalUri(uri);
                    transformedUrl = transformed.toString();
                    try {
                        IntentHelper.openUrl(view.getContext(), transformedUrl);
                    }
                    catch (ActivityNotFoundException ex2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = transformedUrl;
                    return true;
                }
                catch (Exception ex) {
                    if (UriUtils.isLocalUrl(uri)) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))),
                                Toast.LENGTH_SHORT).show();
                    }
                    else if (transformed != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(transformed)), Toast.LENGTH_SHORT).show();
                        lastUrl = transformedUrl;
                        return true;
                    }
                    else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = urlStr;
                    return true;
                }
            }
            else {
                // The WebView's own asset webkit directory loads without touching lastUrl.
                if ("file:///android_asset/webkit/".equals(urlStr)) {
                    return false;
                }
                else if ("about:blank".equalsIgnoreCase(urlStr)) {
                    Uri lastUri = Uri.parse(lastUrl);
                    boolean restore = false;
                    if (lastUri != null) {
                        scheme = lastUri.getScheme();
                        if ("andromo".equals(scheme)
                            || "tel".equals(scheme)
                            || "mailto".equals(scheme)
                            || "geo".equals(scheme)
                            || "market".equals(scheme)
                            || "vnd.youtube".equals(scheme)
                            || "sms".equals(scheme)
                            || "smsto".equals(scheme)) {

                            restore = true;
                        }
                    }
                    if (restore)
                        handleUrlOverride(view, lastUri);
                    else
                        view.loadUrl(lastUrl);
                    return true;
                }
                // An ordinary URL is remembered and the WebView loads it itself.
                lastUrl = urlStr;
                return false;
            }
        }

        /**
         * The request-based overload, used on API 24 and later, shares all routing with the string
         * overload.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            return handleUrlOverride(view, uri);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed so the WebView loads nothing.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            else {
                Uri uri = Uri.parse(url);
                return handleUrlOverride(view, uri);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is excluded so the blank page shown after an error does not overwrite
            // the URL that Retry and refresh reload.
            if (!url.equals("about:blank"))
                currentUrl = url;

            loading = true;

            // Expands the refresh item's action view. onPageFinished collapses it again.
            startRefreshAnimation();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Clearing the flag here stops onCreateOptionsMenu from restarting the animation.
            loading = false;
            if (refreshMenuItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);
            }
            // Pushes cookies through CookieSyncManager, which onCreate created.
            CookieSyncManager.getInstance().sync();
            // After the blank error page, history is cleared so the back key in onKeyDown cannot
            // step back into pages before it and falls through to the default handling.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The pre-API-23 error callback reaches the same recovery path.
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            // The request URL is checked against currentUrl, so only the main page's failures show
            // the dialog.
            handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The renderer is gone: drop the WebView reference and report the crash as handled.
            if (webView != null) {
                webView.destroy();
                // With the field null, the lifecycle handlers and menu actions skip the destroyed
                // view.
                webView = null;
            }
            return true;
        }
    }

    /**
     * Supplies storage quota growth and the geolocation prompt flow for pages in the WebView.
     */
    final class HtmlArchiveChromeClient extends WebChromeClient {

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                                            long estimatedDatabaseSize,
                                            long totalQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            // Doubles the estimated size when one is given, otherwise the current quota. For
            // example, an estimate of 5 MB grants 10 MB, and an estimate of 0 with a 2 MB quota
            // grants 4 MB.
            long newQuota = (estimatedDatabaseSize > 0 ? estimatedDatabaseSize : quota) * 2;
            quotaUpdater.updateQuota(newQuota);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Html29262.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(Html29262.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    // Stored first so the dialog listeners or onRequestPermissionsResult can
                    // answer the page later.
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;

                    // When Android asks for an explanation, a dialog comes first. OK requests the
                    // permissions, while Cancel or dismissing it denies the origin without
                    // retaining the decision.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html29262.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Html29262.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        String message = getString(R.string.location_permission_request);

                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html29262.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };

                        new android.support.v7.app.AlertDialog.Builder(Html29262.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    }
                                })
                                .create().show();
                    }
                    else
                        ActivityCompat.requestPermissions(Html29262.this, locationPermissions, 1);
                }
                else
                    callback.invoke(origin, true, false);
            }
            else {
                // Geolocation is switched off in this screen, so the origin is refused.
                callback.invoke(origin, false, false);
            }
        }
    }

    // MENU
    MenuItem refreshMenuItem;

    // HELPERS

    protected final void startRefreshAnimation() {
        // refreshMenuItem stays null until onCreateOptionsMenu runs. Page events before that are
        // replayed through the loading flag.
        if (refreshMenuItem != null)
            android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
    }

    // END WEB CODE BLOCK

    // Start Toolbar-specific methods
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29262_activity_title);
    }
    @Override
    protected boolean isDetailActivity() {
        return false;
    }
    // End Toolbar-specific methods

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    protected boolean isParentReachable() {
        // parentChecker is static, so every instance of this activity shares it.
        return parentChecker.isReachable(this, "material");
    }

	

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

	
	/**
	 * -1 marks the color as unresolved. onCreate then fills it from the theme.
	 */
	int customWindowColor = -1;
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
	
	
    @Override
    public void onBackPressed() {
        // WebView history is handled in onKeyDown, so this only runs the default back behaviour.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (customWindowColor == -1)
            customWindowColor = ThemeResolver.resolveWindowColor(this);

        setToolbarTitle(R.string.Html29262_activity_title);

        // Must run before the CookieSyncManager.getInstance calls in onResume, onPause and
        // onPageFinished.
        CookieSyncManager.createInstance(this);

		

        webView = (WebView) findViewById(R.id.webView1);

        // Both clients are attached before any loadUrl call, so the first page already passes
        // through the routing and error handling.
        webView.setWebChromeClient(new HtmlArchiveChromeClient());

        if (geolocationEnabled)
            webView.getSettings().setGeolocationEnabled(true);

        webView.setWebViewClient(new HtmlArchivePageClient());

        // Activate Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Builds the database path from the package name under the app's data directory.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);

        // From Lollipop on, mixed HTTP content is handled in compatibility mode and third-party
        // cookies are accepted for this WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.ECLAIR_MR1) {
            // Allow video playback, plugins
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

		// Zoom gestures follow zoomEnabled, while the on-screen zoom buttons stay hidden in every
		// case.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
		
        // A download first tries to view the URL with its MIME type. If no app accepts that type,
        // the plain URL goes to IntentHelper.openUrl instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException ex) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        String mPageAssetPath = "";

        Intent intent = getIntent();
        if (intent != null) {
	        mPageAssetPath = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }

        if (mPageAssetPath != null && !mPageAssetPath.equals(""))
            webView.loadUrl("file:///android_asset/Html29262" + mPageAssetPath);
        else {
            // Saved state is only restored when no asset page was requested, so an explicit page
            // always wins.
            if (savedInstanceState != null)
                webView.restoreState(savedInstanceState);
            else
                webView.loadUrl(getString(R.string.Html29262_webview_content));
        }
		
		// The ad goes into contentAdLayout. onDelayedAdLoad repeats the same call later.
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.DEFAULT, false);
    }

	
    @Override
    public void onDelayedAdLoad() {
        // Reloads the same ad into the same layout as onCreate.
        super.onDelayedAdLoad();
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.DEFAULT, false);
    }
	

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy. Setting the field to null keeps late
        // callbacks away from it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first. Only when there is no history does the
        // default behaviour run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.refresh) {
            if (webView != null) {
                // currentUrl is reloaded rather than calling reload(), so after the about:blank
                // error page the failed page is fetched again. reload() is used only before any
                // page has started.
                if (currentUrl != null)
                    webView.loadUrl(currentUrl);
                else
                    webView.reload();
            }
        }
        else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the WebView through reflection. The matching onResume call is in onResume.
        callWebViewMethod("onPause");

        // Stops cookie syncing while paused. onResume starts it again.
        CookieSyncManager.getInstance().stopSync();

        // While false, handleLoadError loads about:blank but shows no dialog.
        isResumed = false;
    }
	

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Stored for the page-event handlers. If a load is already running, the animation is
        // started now, because onPageStarted found no item earlier.
        refreshMenuItem = menu.findItem(R.id.refresh);

        if (loading)
            startRefreshAnimation();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 answers the pending geolocation prompt. Permission is allowed only if
        // grantResults is non-empty and every entry is granted, so an interrupted request with no
        // results denies it. When nothing is pending, the break is skipped and control falls
        // through to the default case.
        switch (requestCode) {
            case 1:
                if (pendingGeoCallback != null && pendingGeoOrigin != null) {
                    boolean allow = false;
                    if (grantResults.length > 0) {
                        allow = true;
                        for (int grantResult : grantResults) {
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                allow = false;
                                break;
                            }
                        }
                    }
                    // The pending fields are cleared after the reply, so a later request starts
                    // from null.
                    pendingGeoCallback.invoke(pendingGeoOrigin, allow, false);
                    pendingGeoCallback = null;
                    pendingGeoOrigin = null;
                    break;
                }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        callWebViewMethod("onResume");

        // Restarts cookie syncing and marks the activity visible again, which allows the error
        // dialog.
        CookieSyncManager.getInstance().startSync();

        isResumed = true;
    }
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // The WebView writes its history into the same bundle that onCreate passes to
            // restoreState.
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
}
