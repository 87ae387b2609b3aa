/*
 * Shows HTML content in a WebView inside a toolbar activity and sends links with non-web schemes
 * to other apps. onCreate sets up the WebView. It attaches ArchiveChromeClient for storage quota
 * and location prompts and ArchiveWebViewClient for link routing and load errors. It then loads a
 * page chosen from an intent extra, saved state or a string resource. The inner clients and the
 * activity share the fields currentUrl, loading, resumed and refreshItem: page callbacks write
 * them, and the menu, the error dialog and the refresh action read them. A location prompt that
 * needs a runtime permission keeps its callback in pendingGeoCallback and pendingGeoOrigin until
 * onRequestPermissionsResult answers it for request code 1.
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

public class Html29252 extends AndromoActivity {
    /**
     * Answers the page's requests for more database storage and for location access.
     */
    final class ArchiveChromeClient extends WebChromeClient {
        ArchiveChromeClient () {
        }
        // Database storage quota management
        @Override
        public void onExceededDatabaseQuota (String url, String databaseIdentifier, long currentQuota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, or twice the current quota when the estimate is
            // zero or negative. For example, an estimate of 3 MB gives 6 MB, and an estimate of 0
            // with a current quota of 2 MB gives 4 MB.
            quotaUpdater.updateQuota((estimatedDatabaseSize > 0 ? estimatedDatabaseSize : currentQuota) * 2);
        }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // While geolocationEnabled is false, every origin is denied at once, and no
                // callback is kept and no permission is requested.
                if (!geolocationEnabled) {
                    callback.invoke(origin, false, false);
                    return;
                }

                // Check if location permissions are available
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29252.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        android.support.v4.content.ContextCompat.checkSelfPermission(Html29252.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Location permissions granted
                    callback.invoke(origin, true, false);
                } else {
                    // Request location permissions
                    pendingGeoCallback = callback;
                    // Both values are kept on the activity because the answer comes later, from
                    // the dialog listeners or onRequestPermissionsResult. A second prompt before
                    // that answer replaces the first pair.
                    pendingGeoOrigin = origin;

                    // Check if we should show a rationale for the permission request
                    boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(Html29252.this, android.Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Html29252.this, android.Manifest.permission.ACCESS_COARSE_LOCATION);

                    // The system reports that a rationale should be shown when the user has
                    // declined these permissions before. The message is shown first, and the
                    // request is made only if the user taps OK.
                    if (shouldShowRationale) {
                        // Explain why the permission is needed before requesting it
                        String message = getString(com.dorsara.NivBibleTagalogLiteBible.R.string.location_permission_request);
                        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Request code 1 is the value onRequestPermissionsResult
                                        // checks before it answers the pending callback.
                                        ActivityCompat.requestPermissions(Html29252.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        // Closing the dialog with Back or by tapping outside it counts as a
                        // denial, so the page gets an answer in every case.
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(Html29252.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, dialogListener)
                                .setNegativeButton(android.R.string.cancel, dialogListener)
                                .setOnCancelListener(cancelListener)
                                .create()
                                .show();
                    } else {
                        ActivityCompat.requestPermissions(Html29252.this, locationPermissions, 1);
                    }
                }
            }

    }
    /**
     * Decides for each navigation whether the WebView loads the URL or another app opens it. It
     * records the last routed URL in lastUrl, so that a later navigation to about:blank can retry
     * that URL the same way.
     */
    final class ArchiveWebViewClient extends WebViewClient {
        /**
         * Starts empty and is written by almost every routing branch. It is read when about:blank
         * is navigated to.
         */
        String lastUrl = "";

        /**
         * Acts only when the failing URL is the page in currentUrl, so a failed image or script
         * leaves the page alone. Loading about:blank hides the error page, and onPageStarted skips
         * about:blank, so currentUrl still holds the failed page for Retry. The dialog is built
         * only while the activity is resumed and not finishing, so none is attached to an activity
         * in the background.
         */
        private void showErrorDialogForUrl(WebView view, String url) {
            if (Html29252.this.currentUrl != null && Html29252.this.currentUrl.equals(url)) {
                view.loadUrl("about:blank");
                if (Html29252.this.resumed && !Html29252.this.isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29252.this);
                    builder.setTitle("No Internet connection");
    builder.setMessage("Please check your connection and try again.");
    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Reads currentUrl when Retry is tapped, not when the dialog was built.
            if (currentUrl != null) {
                view.loadUrl(currentUrl);
            }
        } });
    
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss(); } });
    builder.create().show();
                }
            }
        }
        @Override
        public void onLoadResource (WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Clearing the flag keeps onCreateOptionsMenu from restarting the loading indicator
            // after the page is done.
            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }

            // Writes cookies from memory to storage after each finished page.
            CookieSyncManager.getInstance().sync();

            // Clearing the history once the blank error page finishes leaves nothing for
            // onKeyDown's goBack. Back then leaves the activity instead of stepping onto the blank
            // page or the failed one.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        /**
         * Records the URL, then starts the intent that IntentHelper.createSmsIntent builds. Any
         * exception shows a toast and returns false, and the caller ignores the return value.
         */
        private boolean launchExternalIntent(Uri parsedUrl, String scheme) {
            lastUrl = parsedUrl.toString();
            try {
                Intent intent = IntentHelper.createSmsIntent(parsedUrl, scheme);
                startActivity(intent);
                return true;
            } catch (Exception ignored) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returns true when the URL was handled here, so the WebView must not load it, and false
         * to let the WebView load it. The branches are checked in order: app link, tel, sms or
         * smsto (only outside external mode), mailto, geo, market, vnd.youtube, external mode, the
         * webkit asset folder, about:blank, then anything else. Because the scheme checks come
         * before the external-mode branch, tel and mailto links go to their apps in either mode.
         */
        private boolean routeUrl(WebView view, Uri parsedUrl) {
            String urlScheme = parsedUrl.getScheme();
            String urlString = parsedUrl.toString();

            if (UriUtils.isAppLink(parsedUrl)) {
                if (!IntentHelper.openAppLink(Html29252.this, parsedUrl)) {
                    Toast.makeText(getApplicationContext(), Html29252.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(parsedUrl)), Toast.LENGTH_SHORT).show();
                }
                // Recorded even when opening failed, so a retry through about:blank tries the app
                // link again.
                lastUrl = parsedUrl.toString();
                return true;
            } else if ("tel".equals(urlScheme)) {
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission. The numeric argument is passed to prepareUri as it stands.
                startIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(parsedUrl), 5432), R.string.dialer_not_available);
                return true;
            } else if (!handleAllLinksExternally && ("sms".equals(urlScheme) || "smsto".equals(urlScheme))) {
                launchExternalIntent(IntentFactory.prepareUri(parsedUrl, 5432), urlScheme);
                return true;
            } else if ("mailto".equals(urlScheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(parsedUrl, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(urlScheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(parsedUrl, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(urlScheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(parsedUrl, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(urlScheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(parsedUrl, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (handleAllLinksExternally) {
                // Declared outside the try so the catch can tell whether the conversion to an
                // external URI had already succeeded.
                Uri httpUri = null;
                String httpUrl = null;

                try {
                    // In external mode, local URIs still load inside the WebView. Any other URI is
                    // converted to a fallback URI and opened outside the app.
                    if (UriUtils.isLocalUrl(parsedUrl)) {
                        lastUrl = urlString;
                        return false;
                    }
                    // If the conversion throws, httpUri stays null and the catch shows the
                    // original URL in its toast.
                    httpUri = IntentFactory.toExternalUri(parsedUrl);
                    httpUrl = httpUri.toString();
                    try {
                        IntentHelper.openUrl(view.getContext(), httpUrl);
                    } catch (ActivityNotFoundException ignored) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = httpUrl;
                    return true;
                } catch (Exception ignored) {
                    // The catch covers three cases: a local URL whose check threw, a converted URI
                    // whose opening threw something other than ActivityNotFoundException, and a
                    // failed conversion. Each case shows a toast and returns true.
                    if (UriUtils.isLocalUrl(parsedUrl)) {
                        Toast.makeText(getApplicationContext(), Html29252.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(parsedUrl))), Toast.LENGTH_SHORT).show();
                    } else if (httpUri != null) {
                        Toast.makeText(getApplicationContext(), Html29252.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(httpUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = httpUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), Html29252.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(parsedUrl)), Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = urlString;
                    return true;
                }
            } else if (urlString.equals("file:///android_asset/webkit/")) {
                        return false;
            } else if (urlString.equalsIgnoreCase("about:blank")) {
                // The error page replaced the last URL; retry it the way it was first handled
                Uri lastParsedUrl = Uri.parse(lastUrl);
                boolean handleExternally = false;
                if (lastParsedUrl != null) {
                    String lastScheme = lastParsedUrl.getScheme();
                    // The list holds the schemes routed to other apps by the branches above, plus
                    // "andromo".
                    handleExternally = "andromo".equals(lastScheme) || "tel".equals(lastScheme)
                            || "mailto".equals(lastScheme) || "geo".equals(lastScheme)
                            || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
                            || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                }
                if (handleExternally) {
                    routeUrl(view, lastParsedUrl);
                } else {
                    view.loadUrl(lastUrl);
                }
                return true;
            } else {
                lastUrl = urlString;
                return false;
            }
        }

        /**
         * Stores the URI in lastUrl before launching, so a retry through about:blank routes it
         * again. A message id of 0 means no toast. Failure returns false, and callers ignore it.
         */
        private boolean startIntentWithFallback(String action, Uri uri, int toastMessageId) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception ignored) {
                if (toastMessageId != 0) {
                    Toast.makeText(getApplicationContext(), toastMessageId, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is not stored, so currentUrl keeps the last real page for Retry and for
            // the refresh action.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            startLoadingAnimation();
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showErrorDialogForUrl(view, failingUrl);
        }
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();

            showErrorDialogForUrl(view, request.getUrl().toString());
        }

        /**
         * Returning true tells the system the app handled the lost renderer, so the app process is
         * not killed. The WebView can't be used after this, so it is destroyed and set to null,
         * and the null checks in onKeyDown, refresh, pause and resume then skip it.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Drop the dead WebView and report the crash as handled
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
            String url) {
            return super.shouldInterceptRequest(view, url);
        }
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The newer overload gets a parsed URI, so it goes straight to routeUrl.
            Uri parsedUrl = request.getUrl();
            return routeUrl(view, parsedUrl);
        }
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is swallowed: it is handled here, and nothing is loaded.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            Uri parsedUrl = Uri.parse(url);
            return routeUrl(view, parsedUrl);
        }
    }
    /**
     * Last URL whose load started, other than about:blank. It is null until the first page starts.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause. The error dialog is built only while it is true.
     */
    private boolean resumed;
    /**
     * Both permissions are requested together, and onRequestPermissionsResult reports success only
     * if every result is granted.
     */
    private static String[] locationPermissions = {
        android.Manifest.permission.ACCESS_FINE_LOCATION,
        android.Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private GeolocationPermissions.Callback pendingGeoCallback = null;

    private String pendingGeoOrigin = null;    WebView webView;
    MenuItem refreshItem;

    /**
     * -1 marks a color not yet resolved, and onCreate fills it in.
     */
    int windowColor = -1;

    private int lastId = -1;


    @Override
    protected boolean isToolbarEnabled () {
        return true;
    }

    /**
     * While false, sms links go to launchExternalIntent, and http links load inside the WebView.
     */
    private boolean handleAllLinksExternally = false;



    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Set by onPageStarted and cleared by onPageFinished. onCreateOptionsMenu may run after a load
     * has begun, so it uses this flag to start the indicator late.
     */
    private boolean loading = false;

    private boolean geolocationEnabled = false;

    /**
     * Drives built-in zoom, zoom support, overview mode and wide viewport together in onCreate.
     */
    private boolean zoomEnabled = true;

    /**
     * Looks up a public no-argument WebView method by name and calls it. It does nothing when
     * webView is null, and a missing method or a failed call is ignored.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
            }
        }
    }
    /**
     * Expanding the refresh item's action view shows the loading indicator. onPageFinished
     * collapses it again.
     */
    protected final void startLoadingAnimation() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29252_activity_title);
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
        // The string "material" is passed to the checker as it stands.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        // windowColor is resolved only once per instance, while it is still -1.
        if (windowColor == -1) {
            windowColor = ThemeResolver.resolveWindowColor(this);
        }
    
        setToolbarTitle(R.string.Html29252_activity_title);
    
        // CookieSyncManager.getInstance throws unless createInstance has run, and onPageFinished,
        // onPause and onResume all call getInstance.
        CookieSyncManager.createInstance(this);

    
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new ArchiveChromeClient ());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new ArchiveWebViewClient ());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content instead of blocking all
            // of it.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            // Third-party cookies are off by default from Lollipop on, so they are turned on here
            // for this WebView.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom stays available without the on-screen zoom buttons.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Hands the download URL and its MIME type to any app that can view it. If none
                // exists, IntentHelper.openUrl opens the URL instead.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ignored) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });
        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }
    
        if (navigationPage != null && !navigationPage.equals("")) {
            String pageUrl = "file:///android_asset/Html29252" + navigationPage;
            webView.loadUrl(pageUrl);
        } else if (savedInstanceState != null) {
            // Restores the back history and the page that onSaveInstanceState wrote.
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html29252_webview_content));
        }


    
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu optionsMenu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.webview_options_menu, optionsMenu);
    
        // Kept so that page callbacks can expand and collapse its action view.
        refreshItem = optionsMenu.findItem(R.id.refresh);
    
        // The menu can be created after a load has already started, so the indicator is started
        // here in that case.
        if (loading) {
            startLoadingAnimation();
        }
    
        return super.onCreateOptionsMenu(optionsMenu);
    }
    @Override
    public void onDelayedAdLoad () {
        super.onDelayedAdLoad();
    
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    public void onDestroy() {
        // Destroyed before super.onDestroy and set to null, so later calls skip it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            // Back moves through the page history first, and only leaves the activity when no
            // history remains.
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, exit the activity or allow default implementation
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        case R.id.refresh: {
    
            if (webView != null) {
                // Reloads currentUrl instead of calling reload(). After a load error the WebView
                // shows about:blank, and reload() would only reload that blank page.
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        }
    
        }
    
    
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView through reflection and stops cookie syncing while the activity is in
        // the background.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only the location request (code 1) that has a pending callback. Any other result
        // goes to the superclass.
        if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            boolean permissionsGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = false;
                    break;
                }
            }
            pendingGeoCallback.invoke(pendingGeoOrigin, permissionsGranted, false);
            // Cleared after answering, so a later result can't answer the same page twice.
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        // From here until onPause, showErrorDialogForUrl may show its dialog.
        resumed = true;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView history is saved beside the superclass state. onCreate restores it only when
        // no navigation extra was given.
        if (webView != null) {
            // Saves the history into the same bundle that onCreate passes to restoreState.
            webView.saveState(outState);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop(){
        super.onStop();
    }
    @Override
    protected void setContentView() {
        // The layout must contain webView1 and contentAdLayout, which onCreate looks up.
        setContentView(R.layout.webview_main);
    }
}
