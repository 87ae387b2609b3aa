/*
 * Shows bundled HTML pages or a configured start URL in a WebView, inside a toolbar activity with
 * an ad slot. onCreate configures the WebView, attaches UrlWebViewClient, ChromeClient and a
 * download listener, then picks what to show first. UrlWebViewClient sends every link through
 * handleUrl, which hands special schemes to other apps and records lastUrl. Its page start and
 * finish callbacks drive the loading flag, the refresh animation and failedUrl, which the refresh
 * item and the error dialog's Retry button both reload. ChromeClient turns WebView geolocation
 * prompts into runtime permission requests, parking the callback in geoCallback and geoOrigin
 * until onRequestPermissionsResult answers it.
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

public class Html29293 extends AndromoActivity {
    MenuItem refreshItem;
    /**
     * ChromeClient checks each permission by index (0 fine, 1 coarse) and passes the whole array
     * to requestPermissions with request code 1.
     */
    private static String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    WebView webView;
    /**
     * Set in onPageStarted to each non-blank URL whose load starts, and never cleared on success,
     * so refresh and Retry reload the last real page rather than the about:blank placeholder shown
     * after an error.
     */
    private String failedUrl;
    /**
     * -1 marks the colour as not yet resolved; onCreate resolves it from the theme.
     */
    int windowColor = -1;
    private int lastId = -1;

    /**
     * While false, handleUrl skips its external branch, so web links load in this view and
     * sms/smsto links go to a messaging intent.
     */
    private boolean externalLinks = false;
    /**
     * True between onPageStarted and onPageFinished; onCreateOptionsMenu reads it because the menu
     * can be created after a load has already started.
     */
    private boolean loading = false;
    /**
     * True only between onResume and onPause; showConnectionError checks it so no dialog is shown
     * on a paused activity.
     */
    private boolean resumed;
    /**
     * While false, onCreate leaves geolocation off in the settings and every prompt is denied at
     * once.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;

    /**
     * Pending geolocation answer and its origin, held while a permission request or rationale
     * dialog is open; onRequestPermissionsResult answers and clears both.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * Looks up a public no-argument WebView method by name and calls it; every lookup or
     * invocation failure is swallowed, and nothing happens once webView has been nulled by
     * onDestroy or renderer loss.
     */
    private void invokeWebViewMethod(String method) {
        if (webView != null) {
            try {
                Method m = WebView.class.getMethod(method);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * refreshItem stays null until the menu is created, so earlier calls do nothing and
     * onCreateOptionsMenu starts the animation later from the loading flag.
     */
    protected final void startRefreshAnimation() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }

    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29293_activity_title);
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

        if (windowColor == -1) {
            windowColor = ThemeResolver.resolveWindowColor(this);
        }

        setToolbarTitle(R.string.Html29293_activity_title);

        // The sync manager instance must exist before onResume, onPause and onPageFinished call
        // getInstance on it.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);

        webView.setWebChromeClient(new ChromeClient());

        // Geolocation is switched on in the settings only when the flag is set; ChromeClient
        // checks the same flag again.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new UrlWebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance();
        CookieManager.setAcceptFileSchemeCookies(true);

        // Mixed content mode and third-party cookie settings are called only on Lollipop and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // One flag drives all zoom settings together; the on-screen zoom buttons stay hidden even
        // when pinch zoom is on.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Hands the download URL with its reported MIME type to any app that views it; if none is
        // found, falls back to opening the bare URL.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        String page = "";
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, so the next check covers both null
        // and empty.
        if (intent != null) {
            page = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }

        if (page != null && !page.equals("")) {
            String url = "file:///android_asset/Html29293" + page;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html29293_webview_content));
        }

        // The same ad slot and config are loaded again in onDelayedAdLoad.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);

        if (loading) {
            startRefreshAnimation();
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
        // Nulling the field makes later back key, refresh, save-state and reflection calls skip
        // the destroyed WebView.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks WebView history first, and the activity handles it only when there is
        // nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch (id) {
            case R.id.refresh:
                if (webView != null) {
                    // After an error, failedUrl still holds the failing page, so refresh retries
                    // it instead of reloading about:blank.
                    if (failedUrl != null) {
                        webView.loadUrl(failedUrl);
                    } else {
                        webView.reload();
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView, then stops cookie syncing until onResume starts it again.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1 with a pending callback is handled here. Granted needs a non-empty result
        // with every entry granted, e.g. [GRANTED, DENIED] gives false and an empty array gives
        // false.
        if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            // The final false means the decision is not retained, so the page will prompt again
            // next time.
            geoCallback.invoke(geoOrigin, granted, false);
            geoCallback = null;
            geoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // The WebView writes its back/forward list into the same bundle that onCreate may
            // later restore from.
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
     * Static, so one checker is shared by every instance; isParentReachable uses it.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Routes navigations through handleUrl and tracks page state for the menu and error handling.
     */
    final class UrlWebViewClient extends WebViewClient {

        /**
         * Last URL loaded or handed to another app; the about:blank case in handleUrl re-handles
         * or reloads it.
         */
        String lastUrl = "";

        /**
         * Acts only when the failing URL is the page that most recently started, so failures of
         * other URLs are ignored. Retry reads failedUrl when clicked, not when the dialog was
         * built.
         */
        private void showConnectionError(final WebView view, final String url) {
            if (failedUrl != null && failedUrl.equals(url)) {
                // onPageStarted skips about:blank, so failedUrl keeps the failing URL for Retry;
                // onPageFinished then clears the history.
                view.loadUrl("about:blank");
                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29293.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (failedUrl != null) {
                                view.loadUrl(failedUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });

                    builder.create().show();
                }
            }
        }

        /**
         * Records the URL before trying, then builds the intent through IntentHelper; any
         * exception shows a toast and returns false, though handleUrl ignores the result.
         */
        private boolean startIntentForUri(Uri uri, String schemeName) {
            lastUrl = uri.toString();    // Remember the URL handed to another app
            try {
                Intent intent = IntentHelper.createSmsIntent(uri, schemeName);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * A fallbackErrorId of 0 suppresses the toast when no app can take the intent.
         */
        private boolean startIntentWithFallback(String action, Uri uri, int fallbackErrorId) {
            lastUrl = uri.toString();    // Remember the URL handed to another app
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                if (fallbackErrorId != 0) {
                    Toast.makeText(getApplicationContext(), fallbackErrorId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Returns true when the WebView must not load the URL itself and false to let it load. The
         * checks run in order: app links, tel, sms (only without externalLinks), mailto, geo,
         * market, vnd.youtube, the externalLinks branch, the webkit asset path, about:blank, and
         * finally ordinary loading.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            final String schemeName = uri.getScheme();
            final String uriString = uri.toString();

            // Successful or not, an app link is recorded and consumed, so the WebView never loads
            // it.
            if (UriUtils.isAppLink(uri)) {
                if (IntentHelper.openAppLink(Html29293.this, uri)) {
                    // Nothing to do
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();    // Remember the URL handed to another app
                return true;
            }

            if ("tel".equals(schemeName)) {
                // ACTION_DIAL opens the dialer with the number filled in without placing the call.
                startIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            }

            // When externalLinks is set, sms links skip this case and are opened through the
            // external branch below.
            if (!externalLinks && ("sms".equals(schemeName) || "smsto".equals(schemeName))) {
                startIntentForUri(IntentFactory.prepareUri(uri, 5432), schemeName);
                return true;
            }

            if ("mailto".equals(schemeName)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }

            if ("geo".equals(schemeName)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }

            if ("market".equals(schemeName)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }

            if ("vnd.youtube".equals(schemeName)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            // Local URLs still load in this view, while any other URL is converted and opened
            // outside. A missing app only shows a toast and still consumes the link, whereas any
            // other exception falls through to the failure messages.
            if (externalLinks) {
                if (UriUtils.isLocalUrl(uri)) {
                    lastUrl = uriString;
                    return false;
                } else {
                    Uri externalUri = null;
                    String urlString = null;
                    try {
                        externalUri = IntentFactory.toExternalUri(uri);
                        urlString = externalUri.toString();
                        try {
                            IntentHelper.openUrl(view.getContext(), urlString);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = urlString;
                        return true;
                    } catch (Exception e) {
                    }

                    // Opening the link failed, so notify of the failure
                    if (UriUtils.isLocalUrl(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    } else if (externalUri != null) {
                        // Conversion succeeded but opening failed, so the message shows the
                        // converted URL and lastUrl records it.
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = urlString;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = uriString;
                    return true; // Show the failure instead of loading the URL in the webview
                }
            }

            if ("file:///android_asset/webkit/".equals(uriString)) {
                // Let the webview load its own webkit asset path
                return false;
            }

            // On a blank page, re-handle the last URL if it was an intent URL,
            // otherwise reload the last URL in the webview
            if ("about:blank".equalsIgnoreCase(uriString)) {
                final Uri blankUri = Uri.parse(lastUrl);

                boolean isIntentUrl = false;
                if (blankUri != null) {
                    final String blankScheme = blankUri.getScheme();
                    // For example, if lastUrl is a tel: URI, the blank navigation becomes another
                    // dialer intent through a recursive handleUrl call.
                    isIntentUrl = "andromo".equals(blankScheme) ||
                            "tel".equals(blankScheme) ||
                            "mailto".equals(blankScheme) ||
                            "geo".equals(blankScheme) ||
                            "market".equals(blankScheme) ||
                            "vnd.youtube".equals(blankScheme) ||
                            "sms".equals(blankScheme) ||
                            "smsto".equals(blankScheme);
                }

                if (isIntentUrl) {
                    handleUrl(view, blankUri);
                } else {
                    // Returning true below stops the blank page itself from loading while lastUrl
                    // loads in its place.
                    view.loadUrl(lastUrl);
                }

                return true;
            }

            // An ordinary URL is recorded and left for the WebView to load.
            lastUrl = uriString;
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Clears the loading flag and collapses the refresh item, then flushes cookies to
            // storage.
            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }

            CookieSyncManager.getInstance().sync();

            // Clearing history on the error placeholder takes it and earlier pages off the back
            // stack, so the back key then leaves the activity.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favIcon) {
            // Skipping about:blank keeps the error placeholder from overwriting the URL that Retry
            // and refresh need.
            if (!url.equals("about:blank")) {
                failedUrl = url;
            }
            loading = true;
            startRefreshAnimation();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed without loading, and lastUrl takes that value.
            if (url == null || url.equals("")) {
                // Empty url, just leave webview as is
                lastUrl = url;
                return true;
            }

            Uri uri = Uri.parse(url);
            return handleUrl(view, uri);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The newer overload passes the request URI straight to the same handleUrl logic.
            return handleUrl(view, request.getUrl());
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showConnectionError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            // This overload reports errors for any request, not only the main page;
            // showConnectionError filters them by comparing with failedUrl.
            showConnectionError(view, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Destroy webview so we don't try to use it again
            if (webView != null) {
                // This is the activity's own WebView, so later lifecycle and menu calls see null
                // and skip it.
                webView.destroy();
                webView = null;
            }

            // Returning true tells the system the app has handled the renderer loss, so the
            // process keeps running.
            return true;    // continue app, don't abort
        }
    }

    /**
     * Grants database storage quota and bridges WebView geolocation prompts to Android runtime
     * permissions.
     */
    final class ChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimate, or twice the current quota when no estimate is given,
            // e.g. estimate 5 MB gives 10 MB, and estimate 0 with current 2 MB gives 4 MB.
            quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // Both fine and coarse must already be granted to allow the origin at once;
                // otherwise the callback is parked for later.
                boolean fineGranted = android.support.v4.content.ContextCompat.checkSelfPermission(Html29293.this, locationPermissions[0]) == PackageManager.PERMISSION_GRANTED;
                boolean coarseGranted = android.support.v4.content.ContextCompat.checkSelfPermission(Html29293.this, locationPermissions[1]) == PackageManager.PERMISSION_GRANTED;
                if (fineGranted && coarseGranted) {
                    callback.invoke(origin, true, false);
                } else {
                    geoCallback = callback;
                    geoOrigin = origin;

                    // With neither rationale flag set, the system dialog is requested directly;
                    // otherwise an explanation dialog lets the user retry with OK or deny with
                    // Cancel or back.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Html29293.this, locationPermissions[0])
                            && !ActivityCompat.shouldShowRequestPermissionRationale(Html29293.this, locationPermissions[1])) {
                        // Permission not yet requested
                        ActivityCompat.requestPermissions(Html29293.this, locationPermissions, 1);
                    } else {
                        String message = getString(R.string.location_permission_request);
                        // Allow user to request permission again or cancel

                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html29293.this, locationPermissions, 1);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Cancel was selected
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        new android.support.v7.app.AlertDialog.Builder(Html29293.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Dismissing the dialog without a button denies the
                                        // pending origin, just as Cancel does.
                                        geoCallback.invoke(geoOrigin, false, false);
                                    }
                                })
                                .create()
                                .show();
                    }
                }
            } else {
                // With geolocation disabled, every origin is denied and the answer is not
                // retained.
                callback.invoke(origin, false, false);
            }
        }
    }
}
