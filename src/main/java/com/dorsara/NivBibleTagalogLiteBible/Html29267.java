/*
 * Shows bundled HTML pages or a configured start page in a WebView. It sends special link schemes
 * to other apps and keeps the toolbar refresh item in step with page loads. onCreate configures
 * the WebView and picks the first page from a navigation extra, saved state or a string resource.
 * ViewClient and ChromeClient then handle loading, errors and geolocation, sharing currentUrl,
 * loading, resumed and refreshItem with the activity. A page's location request waits in
 * pendingLocationCallback and pendingLocationOrigin until a dialog choice or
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.MenuItemCompat;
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

public class Html29267 extends AndromoActivity {
    WebView webView;
    /**
     * Passed to requestPermissions with request code 1, the same code onRequestPermissionsResult
     * checks before answering a pending location request.
     */
    private static String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private static ParentChecker parentChecker = new ParentChecker();
    MenuItem refreshItem;
    /**
     * -1 marks the color as not yet resolved; onCreate resolves it only while it still holds -1.
     */
    int windowColor = -1;
    private int cachedValue = -1;
    /**
     * While false, handleUrl leaves ordinary links in the WebView and opens sms and smsto links
     * through openIntent. While true, it sends every non-local link to another app.
     */
    private boolean externalLinks = false;
    private boolean loading = false;
    /**
     * While false, onCreate leaves WebView geolocation off and ChromeClient denies every location
     * prompt at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives built-in zoom, zoom support, overview mode and wide viewport together.
     */
    private boolean zoomEnabled = true;
    /**
     * Set only while a permission request or rationale dialog is outstanding;
     * onRequestPermissionsResult answers it and then sets it back to null.
     */
    private GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingLocationOrigin = null;
    /**
     * The last page started other than about:blank. Refresh, the error check and the Retry button
     * all read it.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; the load-error dialog is shown only while this holds.
     */
    private boolean resumed;

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it. A missing method or a
     * failed call is swallowed, and nothing happens while webView is null.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29267_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only resolved while still at the -1 sentinel, so a value already set is kept.
        if (windowColor == -1) {
            windowColor = ThemeResolver.resolveWindowColor(this);
        }

        setToolbarTitle(R.string.Html29267_activity_title);

            // The CookieSyncManager instance is created here because onResume, onPause and
            // onPageFinished all call getInstance on it.
            CookieSyncManager.createInstance(this);

            // The layout holding webView1 must already be set, or this lookup finds no view.
            webView = (WebView) findViewById(R.id.webView1);

            webView.setWebChromeClient(new ChromeClient());
            if (geolocationEnabled) {
                webView.getSettings().setGeolocationEnabled(true);
            }
            webView.setWebViewClient(new ViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setLightTouchEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            // The path is built from the package name, giving "/data/data/<package>/databases/".
            webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
            webView.getSettings().setDomStorageEnabled(true);

            CookieManager manager = CookieManager.getInstance();
            manager.setAcceptCookie(true);
            CookieManager.getInstance().setAcceptFileSchemeCookies(true);

            // Mixed content mode and third-party cookie settings need API 21. Compatibility mode
            // lets an https page load some http content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // On-screen zoom buttons stay hidden even when zoom is enabled, so zooming is by gesture
        // only.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Downloads go to whatever app views the URL with its MIME type. If no activity matches,
        // IntentHelper.openUrl is tried with the same URL.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException nfe) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        String navPage = "";
        final Intent intent = getIntent();
        if (intent != null) {
            navPage = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }
        boolean loadedPage = false;
        if (navPage != null && !navPage.equals("")) {
            String url = "file:///android_asset/Html29267";
            url = url.concat(navPage);
            // The page is loaded only if the combined URL passes isWithinAssetFolder. Otherwise
            // loadedPage stays false and saved state or the default page is used.
            if (isWithinAssetFolder(url, "/android_asset/Html29267")) {
                webView.loadUrl(url);
                loadedPage = true;
            }
        }
        if (!loadedPage) {
            // restoreState brings back the history written by onSaveInstanceState; a fresh start
            // loads the URL held in the string resource.
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html29267_webview_content));
            }
        }

        // The ad goes into contentAdLayout; onDelayedAdLoad repeats this same call.
        AdLoader.loadAd(this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.DEFAULT,
                false);
    }

    private static boolean isWithinAssetFolder(String url, String basePath) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (!"file".equals(uri.getScheme()) || path == null || !path.startsWith(basePath)) {
            return false;
        }
        for (String segment : path.replace('\\', '/').split("/")) {
            // Tabs, carriage returns and newlines are stripped from a segment before comparing, so
            // ".\t." counts as "..".
            if (segment.replaceAll("[\\t\\n\\r]", "").equals("..")) {
                return false;
            }
        }
        return true;
    }

    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // refreshItem is kept so the load callbacks can expand and collapse it. If a load is
        // already running when the menu is built, the indicator is shown at once.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            showLoadingIndicator();
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Reloads currentUrl rather than the visible page. After an error has swapped in
            // about:blank, refresh goes back to the failed URL instead of the blank page.
            case R.id.refresh:
                if (webView != null) {
                    if (currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    } else {
                        webView.reload();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * An expanded refresh action view is the loading indicator, and onPageFinished collapses it.
     * This does nothing before the menu exists.
     */
    protected final void showLoadingIndicator() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.DEFAULT,
                false);
    }

    public void onDestroy() {
        // The field is set to null after destroy so later null checks skip the dead view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onResume() {
        super.onResume();
        // WebView resume goes through reflection, and cookie syncing runs only while the activity
        // is in the foreground.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    public void onPause() {
        super.onPause();
        // Pauses the WebView and cookie syncing to mirror onResume, and clears resumed so no error
        // dialog is shown in the background.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when there is none does the key reach the
        // activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Writes the WebView history into the bundle that onCreate later passes to
            // restoreState.
            webView.saveState(outState);
        }
    }

    final class ChromeClient extends WebChromeClient {
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimate, or twice the current quota when no estimate is given. For
            // example, an estimate of 5 MB yields 10 MB, and an estimate of 0 with a 2 MB quota
            // yields 4 MB.
            quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2L);
        }

        /**
         * With geolocation disabled, the page is denied. When both location permissions are held,
         * the origin is allowed without being remembered. Otherwise the callback is stored and
         * either a rationale dialog or a direct permission request follows.
         */
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29267.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Html29267.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    // Stored so a dialog choice or onRequestPermissionsResult can answer the page
                    // later.
                    pendingLocationCallback = callback;
                    pendingLocationOrigin = origin;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html29267.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html29267.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String message = getString(R.string.location_permission_request);
                        // One listener serves both buttons. OK starts the permission request,
                        // while Cancel denies the stored origin.
                        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html29267.this, locationPermissions, 1);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        new AlertDialog.Builder(Html29267.this).setMessage(message)
                                .setPositiveButton(android.R.string.ok, okListener)
                                .setNegativeButton(android.R.string.cancel, okListener)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    // Dismissing the dialog without a button also denies, so the
                                    // pending page still gets an answer.
                                    public void onCancel(DialogInterface dialog) {
                                        pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                    }
                                }).create().show();
                    } else {
                        ActivityCompat.requestPermissions(Html29267.this, locationPermissions, 1);
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for request code 1 that has a pending callback are handled here; any other
        // result goes to the superclass.
        if (requestCode == 1 && pendingLocationCallback != null && pendingLocationOrigin != null) {
            // Location is granted only if every requested permission was granted
            boolean granted = true;
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            } else {
                // An empty result array, as from an interrupted request, counts as denied.
                granted = false;
            }
            pendingLocationCallback.invoke(pendingLocationOrigin, granted, false);
            // The pending request is cleared after answering, so a later result cannot answer the
            // same page twice.
            pendingLocationCallback = null;
            pendingLocationOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    final class ViewClient extends WebViewClient {
        /**
         * Holds the last link or scheme handled by handleUrl. When navigation reaches about:blank
         * after an error, that link is opened again.
         */
        String lastUrl = "";

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is not recorded, so currentUrl keeps the failed page for refresh and
            // Retry.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            showLoadingIndicator();
        }

        public void onPageFinished(WebView view, String url) {
            loading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            // The back-forward list is cleared once the blank error page is shown. canGoBack is
            // then false and back falls through to the activity.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is blocked and stored in lastUrl; any other URL is decided by
            // handleUrl.
            if (url != null && !url.equals("")) {
                return handleUrl(view, Uri.parse(url));
            } else {
                lastUrl = url;
                return true;
            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
            // Both error callbacks funnel into handleLoadError with the failing URL; the error
            // code plays no part.
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            handleLoadError(view, request.getUrl().toString());
        }

        // Replaces a failed main page with a blank one and offers a retry
        private void handleLoadError(final WebView view, String url) {
            // Only a failure of the main page, whose URL equals currentUrl, triggers this.
            // Failures of other resources are ignored.
            if (currentUrl != null && currentUrl.equals(url)) {
                view.loadUrl("about:blank");
                // The dialog is shown only while the activity is resumed and not finishing. When
                // the page fails in the background, it just goes blank.
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html29267.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                // currentUrl still names the failed page because onPageStarted
                                // skips about:blank.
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

        public void onLoadResource(WebView view, String url) {

        }

        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The dead WebView is destroyed and set to null so later calls skip it. Returning true
            // reports that the app dealt with the renderer loss.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        // Returns true when the link was handled outside the WebView
        private boolean handleUrl(WebView view, Uri uri) {
            // Schemes are checked in a fixed order: app links, tel, sms/smsto (only while
            // externalLinks is false), mailto, geo, market, then vnd.youtube. Each of these is
            // handed to another app and returns true, and anything else falls to the externalLinks
            // choice.
            String scheme = uri.getScheme();
            String url = uri.toString();

            if (UriUtils.isAppLink(uri)) {
                // A failed app link only shows a toast, and it still returns true so the WebView
                // does not try to load it.
                boolean opened = IntentHelper.openAppLink(Html29267.this, uri);
                if (!opened) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // tel links become a dial URI and use ACTION_DIAL, which opens the dialer rather
                // than placing the call.
                startIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                openIntent(IntentFactory.prepareUri(uri, 5432), scheme);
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
            } else {
                // In external mode, local URLs stay in the WebView and return false. Other URLs
                // are converted and opened in another app. An exception in that path drops to the
                // toasts below.
                if (externalLinks) {
                    String newUrl = null;
                    Uri newUri = null;
                    try {
                        if (UriUtils.isLocalUrl(uri)) {
                            lastUrl = url;
                            return false;
                        }
                        newUri = IntentFactory.toExternalUri(uri);
                        newUrl = newUri.toString();
                        try {
                            IntentHelper.openUrl(view.getContext(), newUrl);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = newUrl;
                        return true;
                    } catch (Exception e) {
                        // ignore
                    }
                    // After an exception, a local URL gets a toast and falls through to return
                    // true. A URI that was converted before the failure is reported by its
                    // converted form.
                    if (UriUtils.isLocalUrl(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    } else if (newUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(newUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = newUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = url;
                    return true;
                } else if ("file:///android_asset/webkit/".equals(url)) {
                    return false;
                } else {
                    // After an error page, retry the link that was handled last
                    if ("about:blank".equalsIgnoreCase(url)) {
                        boolean opened = false;
                        // Schemes in this list are dispatched again through handleUrl so they
                        // reopen in their app, while any other lastUrl is loaded in the WebView.
                        // For example, a lastUrl of "mailto:a@b" reopens the mail intent.
                        Uri lastUri = Uri.parse(lastUrl);
                        if (lastUri != null) {
                            String s = lastUri.getScheme();
                            opened = "andromo".equals(s) ||
                                    "tel".equals(s) ||
                                    "mailto".equals(s) ||
                                    "geo".equals(s) ||
                                    "market".equals(s) ||
                                    "vnd.youtube".equals(s) ||
                                    "sms".equals(s) ||
                                    "smsto".equals(s);
                        }
                        if (opened) {
                            handleUrl(view, lastUri);
                        } else {
                            view.loadUrl(lastUrl);
                        }
                        return true;
                    }
                    // An ordinary link is recorded in lastUrl and left for the WebView to load.
                    lastUrl = url;
                    return false;
                }
            }
        }

        private boolean openIntent(Uri uri, String scheme) {
            // lastUrl is set before the attempt so a later about:blank retry can repeat this SMS
            // link. If creating or starting the intent throws, a toast is shown and the method
            // returns false.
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

        private boolean startIntent(String action, Uri uri, int errorStringResId) {
            // lastUrl is set before starting, for the about:blank retry. If no app starts, the
            // error toast appears only when the resource id is non-zero, and false is returned.
            lastUrl = uri.toString();
            try {
                Intent i = new Intent(action, uri);
                startActivity(i);
                return true;
            } catch (Exception e) {
                if (errorStringResId != 0) {
                    Toast.makeText(getApplicationContext(), errorStringResId, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }
    }

}
