/*
 * Shows HTML content in a WebView inside a toolbar activity, with an ad loaded into a container
 * below it. onCreate configures the WebView (JavaScript, storage, cookies, zoom, downloads) and
 * picks the first page: an asset page named by the launching intent's navigation extra, else the
 * saved WebView state, else a URL from string resources. CustomWebViewClient routes each
 * navigation by scheme, either handing it to another app or letting the WebView load it, and
 * records lastUrl and currentUrl, which the about:blank handling, the refresh item and the
 * connection-error retry reuse. CustomWebChromeClient answers page location prompts, parking the
 * callback in geoCallback and geoOrigin until onRequestPermissionsResult delivers the user's
 * answer.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import android.annotation.TargetApi;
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

public class Html29285 extends AndromoActivity {
    /**
     * Requested together with request code 1 when a page asks for location;
     * onRequestPermissionsResult grants the page access only if every entry in this pair is
     * granted.
     */
    private static String[] locationPermissions = {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Static, so one helper instance serves every instance of this activity; isParentReachable is
     * its only use here.
     */
    private static AndromoActivity.ParentChecker appHelper = new AndromoActivity.ParentChecker();
    WebView webView;
    /**
     * -1 means not yet resolved; onCreate replaces it with the theme's window color.
     */
    int windowColor = -1;
    /**
     * Null until onCreateOptionsMenu runs, which can happen after a page has started loading, so
     * every use checks for null first.
     */
    MenuItem refreshItem;
    private int defaultCode = -1;
    /**
     * URL of the most recently started page other than about:blank; refresh and the
     * connection-error retry reload it, and showConnectionError compares failing URLs against it.
     */
    private String currentUrl;
    /**
     * When true, handleUrl hands non-local links to other apps instead of loading them here, and
     * sms links take that external path too.
     */
    private boolean externalMode = false;
    /**
     * Set in onPageStarted and cleared in onPageFinished, so onCreateOptionsMenu can show the
     * loading state for a load that began before the menu existed.
     */
    private boolean pageLoading = false;
    /**
     * Gates both the WebView geolocation setting and the prompt handler; while false, every
     * location prompt is denied without asking the user.
     */
    private boolean geolocationAllowed = false;
    /**
     * True between onResume and onPause; showConnectionError builds its dialog only while this is
     * true.
     */
    private boolean resumed;
    /**
     * One switch feeding built-in zoom, zoom support, overview mode and wide viewport together.
     */
    private boolean zoomEnabled = true;
    /**
     * Pending answer to a location prompt, held while a runtime permission request or rationale
     * dialog is open.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved only while still -1, so a color set before onCreate is kept.
        if (windowColor == -1)
            windowColor = ThemeResolver.resolveWindowColor(this);

        setToolbarTitle(R.string.Html29285_activity_title);
        // Creates the sync manager that onPause, onResume and onPageFinished later reach through
        // getInstance.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new CustomWebChromeClient());
        if (geolocationAllowed) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new CustomWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        // Mixed content mode and third-party cookies are set only on Lollipop and later, where
        // these calls are available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom stays on through setBuiltInZoomControls while the on-screen zoom buttons are
        // hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Downloads are handed to another app by URL and MIME type; if no activity accepts that
        // pair, the URL alone is opened through IntentHelper.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });
        String navPage = "";
        Intent intent = getIntent();
        // getStringExtra yields null when the extra is absent, which is why the check below tests
        // for null as well as empty.
        if (intent != null)
            navPage = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        if (navPage == null || navPage.equals("")) {
            if (savedInstanceState != null)
                webView.restoreState(savedInstanceState);
            else
                webView.loadUrl(this.getString(R.string.Html29285_webview_content));
        } else
            webView.loadUrl("file:///android_asset/Html29285" + navPage);
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    /**
     * If a page is already loading when the menu is built, the loading state is shown at once,
     * because onPageStarted could not expand an item that did not exist yet.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading)
            showRefreshLoading();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The back key walks WebView history first; only when there is no history, or the WebView was
     * destroyed, does the activity handle it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Refresh loads currentUrl rather than calling reload, because after a load error the WebView
     * is showing about:blank, which onPageStarted never stores in currentUrl; reload is used only
     * when no page has started yet.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != R.id.refresh) {
            return super.onOptionsItemSelected(item);
        }
        if (webView != null) {
            if (currentUrl != null)
                webView.loadUrl(currentUrl);
            else
                webView.reload();
        }
        return true;
    }

    /**
     * Calls a public no-argument WebView method by name through reflection; if the method is
     * missing or the call throws, the exception is swallowed and nothing happens.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                java.lang.reflect.Method m = WebView.class.getMethod(methodName);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29285_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    /**
     * Nulling the field after destroy makes later callbacks such as onKeyDown and
     * onOptionsItemSelected skip the WebView.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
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
     * Pausing also stops cookie syncing and clears resumed, so no connection-error dialog is built
     * while the activity is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    protected boolean isParentReachable() {
        return appHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Handles only request code 1 while a location prompt is pending; all other results go to
     * super. An empty result array, as on a cancelled request, counts as denial; otherwise a
     * single non-granted entry denies. The last argument false means the WebView does not remember
     * the answer for that origin.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1 || geoCallback == null || geoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0) {
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            geoCallback.invoke(geoOrigin, granted, false);
        } else {
            geoCallback.invoke(geoOrigin, false, false);
        }
        // Clearing the pending state sends any later code-1 result to super instead of invoking a
        // used callback.
        geoCallback = null;
        geoOrigin = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    /**
     * Stores WebView history in the bundle; onCreate restores it only when no navigation extra is
     * present.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null)
            webView.saveState(outState);
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Handles storage quota requests and location prompts coming from page scripts.
     */
    final class CustomWebChromeClient extends WebChromeClient {
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants double the estimated need, or double the current quota when no estimate is
            // given: an estimate of 5 MB yields 10 MB, while an estimate of 0 with a 1 MB quota
            // yields 2 MB.
            quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
        }

        /**
         * Flag off: deny. Both permissions already held: allow at once. Otherwise store the
         * callback and origin, then show a rationale dialog if the system asks for one, or request
         * the permissions directly; either way the answer comes back through
         * onRequestPermissionsResult.
         */
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationAllowed) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29285.this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || android.support.v4.content.ContextCompat.checkSelfPermission(Html29285.this,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    geoCallback = callback;
                    geoOrigin = origin;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html29285.this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Html29285.this,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String msg = getString(R.string.location_permission_request);
                        // OK starts the runtime request; Cancel denies through the stored callback
                        // without asking the system.
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html29285.this,
                                                locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        // Dismissing the dialog with back or an outside touch denies, just as
                        // Cancel does.
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(Html29285.this)
                                .setMessage(msg)
                                .setPositiveButton(android.R.string.ok, onClickListener)
                                .setNegativeButton(android.R.string.cancel, onClickListener)
                                .setOnCancelListener(cancelListener)
                                .create()
                                .show();
                    } else {
                        ActivityCompat.requestPermissions(Html29285.this,
                                locationPermissions, 1);
                    }
                } else {
                    callback.invoke(origin, true, false);
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Supplies the layout, which must contain the webView1 and contentAdLayout ids that onCreate
     * looks up.
     */
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    /**
     * Decides for each navigation whether the WebView loads it (return false) or this client
     * handles it by launching another app (return true), recording lastUrl along the way.
     */
    final class CustomWebViewClient extends WebViewClient {
        /**
         * Last URL that was loaded or launched; when about:blank is reached, it is replayed,
         * either through handleUrl or by loading it.
         */
        String lastUrl = "";

        /**
         * lastUrl is recorded before the launch, so the about:blank branch can replay this link.
         * Any failure to build or start the SMS intent shows a toast and returns false.
         */
        private boolean launchUri(Uri uri, String schemeHeader) {
            lastUrl = uri.toString();
            try {
                Intent intent = IntentHelper.createSmsIntent(uri, schemeHeader);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * An errorResource of 0 suppresses the toast on failure.
         */
        private boolean launchIntent(String intentTypeStr, Uri uri, int errorResource) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(intentTypeStr, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorResource != 0)
                    Toast.makeText(getApplicationContext(), errorResource, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * The checks run in a fixed order: app links, then special schemes, then external mode,
         * then the asset webkit page, then about:blank, then the default load. Each branch that
         * returns true keeps the WebView from loading the URL.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            final String url = uri.toString();
            if (UriUtils.isAppLink(uri)) {
                if (!IntentHelper.openAppLink(Html29285.this, uri)) {
                    Toast.makeText(getApplicationContext(), Html29285.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!externalMode && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchUri(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (externalMode) {
                {
                    // Local URLs still load in the WebView. Other URLs are converted and opened in
                    // another app; if conversion throws, httpUrl stays null and the toasts below
                    // report the failure.
                    Uri intentUri = null;
                    String httpUrl = null;
                    try {
                        if (UriUtils.isLocalUrl(uri)) {
                            lastUrl = url;
                            return false;
                        }
                        intentUri = IntentFactory.toExternalUri(uri);
                        httpUrl = intentUri.toString();
                    } catch (Exception e) {
                    }
                    // Only ActivityNotFoundException gets its own toast; any other exception from
                    // opening falls through to the failure toasts below.
                    if (httpUrl != null) {
                        try {
                            try {
                                IntentHelper.openUrl(view.getContext(), httpUrl);
                            } catch (android.content.ActivityNotFoundException e) {
                                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                            }
                            lastUrl = httpUrl;
                            return true;
                        } catch (Exception e) {
                        }
                    }
                    if (UriUtils.isLocalUrl(uri)) {
                        Toast.makeText(getApplicationContext(), Html29285.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                        lastUrl = url;
                        return true;
                    } else if (intentUri != null) {
                        Toast.makeText(getApplicationContext(), Html29285.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = httpUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), Html29285.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                        lastUrl = url;
                        return true;
                    }
                }
            } else if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
                boolean intentProcessed = false;
                Uri lastUri = Uri.parse(lastUrl);
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    if ("andromo".equals(lastScheme)
                            || "tel".equals(lastScheme)
                            || "mailto".equals(lastScheme)
                            || "geo".equals(lastScheme)
                            || "market".equals(lastScheme)
                            || "vnd.youtube".equals(lastScheme)
                            || "sms".equals(lastScheme)
                            || "smsto".equals(lastScheme)) {
                        intentProcessed = true;
                    }
                }
                if (intentProcessed)
                    handleUrl(view, lastUri);
                else
                    view.loadUrl(lastUrl);
                return true;
            } else {
                // Default case: the WebView loads the URL and it becomes the replay target.
                lastUrl = url;
                return false;
            }
        }

        /**
         * Newer callback with a request object; it shares the same routing as the string overload.
         */
        @TargetApi(android.os.Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        /**
         * A null or empty URL is recorded and swallowed by returning true; any other URL is parsed
         * and routed.
         */
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            if (url == null || url.equals(""))
                lastUrl = url;
            else
                return handleUrl(view, Uri.parse(url));
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Reacts only when the failing URL is the main page in currentUrl, so failures of other
         * URLs are ignored. The page is replaced with about:blank, and the dialog is built only
         * while resumed and not finishing. Retry reloads currentUrl, which survives because
         * onPageStarted skips about:blank.
         */
        private void showConnectionError(final WebView view, String failingUrl) {
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                if (resumed && !Html29285.this.isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29285.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (currentUrl != null)
                                view.loadUrl(currentUrl);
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

        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showConnectionError(view, failingUrl);
        }

        /**
         * Skipping about:blank keeps currentUrl pointing at the real page for refresh and retry.
         * The page URL is dereferenced here, so it must be non-null.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!url.equals("about:blank"))
                currentUrl = url;
            pageLoading = true;
            showRefreshLoading();
        }

        /**
         * Collapses the refresh indicator and flushes cookies. When the blank page finishes,
         * history is cleared, which empties the back list that onKeyDown consults.
         */
        public void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank"))
                view.clearHistory();
        }

        /**
         * Request-based overload; it extracts the failing URL and takes the same path as the older
         * overload.
         */
        @TargetApi(android.os.Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            String failingUrl = request.getUrl().toString();
            showConnectionError(view, failingUrl);
        }

        /**
         * Destroys the crashed WebView and nulls the field so later callbacks skip it; returning
         * true reports the crash as handled, so the app process keeps running.
         */
        @TargetApi(android.os.Build.VERSION_CODES.O)
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }
    }

    /**
     * The expanded action view of the refresh item serves as the loading indicator; it does
     * nothing before the menu exists.
     */
    protected final void showRefreshLoading() {
        if (refreshItem != null)
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
    }

    /**
     * Loads the ad into the same container that onCreate used.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
