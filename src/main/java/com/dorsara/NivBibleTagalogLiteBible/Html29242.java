/*
 * Shows bundled or configured HTML pages in a WebView inside a toolbar activity, with an ad strip
 * below the page. onCreate sets up the WebView's settings, cookies and downloads, then picks the
 * start page from an intent extra, the saved WebView state or a string resource. PageViewClient
 * records currentUrl and lastUrl as pages start and links are followed. It sends non-web schemes
 * to other apps through intents. When the main page fails, it swaps in about:blank and offers a
 * retry, and the about:blank branch of handleUrl re-dispatches lastUrl. ChromeClient grants
 * location access or asks for it, keeping the WebView's callback in pendingGeoCallback and
 * pendingGeoOrigin until onRequestPermissionsResult answers it under request code 1.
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

public class Html29242 extends AndromoActivity {
    /**
     * Both location permissions are requested together under code 1, and
     * onRequestPermissionsResult grants only when every returned result is granted.
     */
    private static String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Static, so one checker is shared by every instance; isParentReachable asks it with the
     * "material" key.
     */
    private static AndromoActivity.ParentChecker activityHelper = new AndromoActivity.ParentChecker();
    /**
     * -1 means not yet resolved; onCreate fills it from the theme only while it is still -1.
     */
    int windowColor = -1;
    /**
     * Set in onCreateOptionsMenu and null until the menu exists, so every use of it checks for
     * null first.
     */
    MenuItem refreshItem;
    /**
     * The last URL other than about:blank that started loading; refresh and the error dialog's
     * retry reload it, and handleError compares failing URLs against it.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; handleError shows its dialog only while this is true.
     */
    private boolean resumed;
    private int pageIndex = -1;
    /**
     * When true, sms and smsto links skip their own branch and any non-local link is handed to an
     * outside app instead of loading here.
     */
    private boolean useExternalHandling = false;
    /**
     * True from onPageStarted until onPageFinished, so a menu built mid-load can start the
     * indicator at once.
     */
    private boolean loading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and ChromeClient's answer; while
     * false, every location prompt is denied.
     */
    private boolean geolocationEnabled = false;
    /**
     * Feeds the built-in zoom, zoom support, overview mode and wide viewport settings in onCreate.
     */
    private boolean zoomEnabled = true;
    WebView webView;
    /**
     * Set together with pendingGeoOrigin while the permission request is open, and cleared
     * together once onRequestPermissionsResult answers it.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    // Calls a no-argument WebView method by name, ignoring it if unavailable.
    private void invokeWebViewMethod(String name) {
        // A null webView, as after onDestroy or a render process crash, skips the call; lookup and
        // invocation failures are dropped and leave the WebView as it was.
        if (webView != null) {
            try {
                WebView.class.getMethod(name).invoke(webView);
            } catch (NoSuchMethodException ignore) {
            } catch (IllegalAccessException ignore) {
            } catch (InvocationTargetException ignore) {
            }
        }
    }

    /**
     * The expanded refresh action view serves as the loading indicator; onPageFinished collapses
     * it again.
     */
    protected final void startRefreshAnimation() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29242_activity_title);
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
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Only passes to the base class; history navigation inside the WebView is handled earlier in
     * onKeyDown.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolves the colour only once; any value other than -1 set before onCreate is kept.
        if (windowColor == -1) {
            windowColor = ThemeResolver.resolveWindowColor(this);
        }

        setToolbarTitle(R.string.Html29242_activity_title);
        // The sync manager has to exist before onResume, onPause and onPageFinished call
        // CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The path is built by hand from the package name and points to the app's databases
        // directory.
        String databasePath = "/data/data/" + getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);

        webView.getSettings().setDomStorageEnabled(true);

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        // The mixed-content mode and third-party cookie calls exist only from Lollipop on, so
        // older versions skip both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Downloads go to another app as a view intent carrying the URL and MIME type; if no app
        // can take that type, the plain URL is opened instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });
        String pageName = "";
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and the check below treats
            // that like an empty name.
            pageName = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }
        if (pageName != null && !pageName.equals("")) {
            String url = "file:///android_asset/Html29242" + pageName;
            webView.loadUrl(url);
        } else {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html29242_webview_content));
            }
        }
        // onDelayedAdLoad repeats this same call into contentAdLayout.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);
        // A page that started before the menu existed found refreshItem null in onPageStarted, so
        // the indicator is started here instead.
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
        // Nulling after destroy makes later callbacks such as onPause, onKeyDown and refresh see
        // null and skip the WebView.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history; the activity handles it only when no earlier
        // page is left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            if (webView != null) {
                // After an error the WebView shows about:blank while currentUrl still holds the
                // failed page, so loading currentUrl retries that page where reload() would reload
                // the blank one.
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        // Cookie syncing runs only while the activity is in the foreground, paired with startSync
        // in onResume.
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1 with a pending WebView callback is answered here; every other result goes to
        // the base class.
        if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
            boolean granted = true;
            // An empty results array, as when the request is interrupted, counts as denied.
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
            // The last argument, false, tells the WebView not to retain the decision, so the page
            // is asked again next time.
            pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
            // Cleared so that a later result under code 1 with no open request falls through to
            // the base class.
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
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        if (webView != null) {
            // Pairs with restoreState in onCreate, which is used only when no navigation extra is
            // given.
            webView.saveState(outBundle);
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

    final class ChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, or twice the current quota when the estimate is
            // zero or less; an estimate of 5,000,000 bytes gives a quota of 10,000,000.
            quotaUpdater.updateQuota(2 * (estimatedSize > 0 ? estimatedSize : currentQuota));
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // An immediate grant needs both fine and coarse location already granted.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29242.this, "android.permission.ACCESS_FINE_LOCATION")
                        == PackageManager.PERMISSION_GRANTED
                        && android.support.v4.content.ContextCompat.checkSelfPermission(Html29242.this, "android.permission.ACCESS_COARSE_LOCATION")
                        == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    // Stored so that the dialog buttons or onRequestPermissionsResult can answer
                    // the page later.
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;
                    // Explain the request first if the system asks for a rationale.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html29242.this, "android.permission.ACCESS_FINE_LOCATION")
                            || ActivityCompat.shouldShowRequestPermissionRationale(Html29242.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Uses code 1 so that onRequestPermissionsResult
                                        // recognises the answer.
                                        ActivityCompat.requestPermissions(Html29242.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEUTRAL:
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Cancel denies the page's request without asking the
                                        // system.
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(Html29242.this)
                                .setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Dismissing the dialog without a button also denies the
                                        // request.
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    }
                                }).create().show();
                    } else {
                        // When no rationale is needed, the system permission dialog is shown
                        // straight away.
                        ActivityCompat.requestPermissions(Html29242.this, locationPermissions, 1);
                    }
                }
            } else {
                // With geolocation off, every origin is refused without a prompt.
                callback.invoke(origin, false, false);
            }
        }
    }

    final class PageViewClient extends WebViewClient {
        /**
         * Starts empty and holds the most recent link handled or address handed off; the
         * about:blank branch of handleUrl replays it.
         */
        String lastUrl = "";

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Ends the loading state begun in onPageStarted and collapses the indicator if the
            // menu exists.
            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            // Flushes cookies to storage after every finished page.
            CookieSyncManager.getInstance().sync();
            // Once the blank page has replaced a failed one, history is cleared so back does not
            // return to the failed page.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is not recorded, so currentUrl keeps the failed page for retry and
            // refresh.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            startRefreshAnimation();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The older error callback takes the same path as the newer overload below.
            handleError(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            String failingUrl = request.getUrl().toString();
            handleError(view, failingUrl);
        }

        // Replaces a failed main page with a blank one and offers a retry.
        private void handleError(final WebView view, String failingUrl) {
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                // The dialog is shown only while the activity is resumed and not finishing; the
                // page is blanked either way.
                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29242.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // currentUrl still names the failed page because onPageStarted skipped
                            // about:blank.
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                }
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Returning true tells the system the crash was handled; the dead WebView is destroyed
            // and nulled so later callbacks skip it.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The newer overload passes the request's Uri straight to handleUrl.
            return handleUrl(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
            // A null or empty URL is never parsed: it is stored in lastUrl and consumed without
            // loading anything.
            if (urlString != null && !urlString.equals("")) {
                Uri url = Uri.parse(urlString);
                return handleUrl(view, url);
            }
            lastUrl = urlString;
            return true;
        }

        /**
         * Returns true when the link is consumed here, by handing it to another app or replaying
         * lastUrl, and false to let the WebView load it. App links are checked first, then fixed
         * schemes, then external handling, then the asset and blank special cases.
         */
        private boolean handleUrl(WebView view, Uri url) {
            String scheme = url.getScheme();
            String urlString = url.toString();

            if (UriUtils.isAppLink(url)) {
                if (!IntentHelper.openAppLink(Html29242.this, url)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(url)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = url.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // The link is converted to a dial URI, so the dialer opens with the number and no
                // call is placed.
                Uri telUri = IntentFactory.prepareUri(UriUtils.getDialUri(url), 5432);
                startIntentWithFallback(Intent.ACTION_DIAL, telUri, R.string.dialer_not_available);
                return true;
            } else if (!useExternalHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                Uri uri = IntentFactory.prepareUri(url, 5432);
                openIntent(uri, scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                Uri encodedUri = IntentFactory.prepareUri(url, 5418);
                startIntentWithFallback(Intent.ACTION_VIEW, encodedUri, R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                Uri encodedUri = IntentFactory.prepareUri(url, 5418);
                startIntentWithFallback(Intent.ACTION_VIEW, encodedUri, R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                Uri encodedUri = IntentFactory.prepareUri(url, 5432);
                startIntentWithFallback(Intent.ACTION_VIEW, encodedUri, R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                Uri encodedUri = IntentFactory.prepareUri(url, 5383);
                startIntentWithFallback(Intent.ACTION_VIEW, encodedUri, R.string.no_app_found_to_open_url);
                return true;
            } else if (useExternalHandling) {
                Uri decodedUri = null;
                String decodedUrl = null;
                try {
                    // Local URLs stay in the WebView even when external handling is on.
                    if (UriUtils.isLocalUrl(url)) {
                        lastUrl = urlString;
                        return false;
                    }
                    decodedUri = IntentFactory.toExternalUri(url);
                    decodedUrl = decodedUri.toString();
                    try {
                        IntentHelper.openUrl(view.getContext(), decodedUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = decodedUrl;
                    return true;
                } catch (Exception e) {
                    if (UriUtils.isLocalUrl(url)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(url))), Toast.LENGTH_SHORT).show();
                    } else if (decodedUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(decodedUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = decodedUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(url)), Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = urlString;
                    return true;
                }
            } else if ("file:///android_asset/webkit/".equals(urlString)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(urlString)) {
                // Re-handle the last requested link, since the blank page replaced it.
                Uri lastUri = Uri.parse(lastUrl);
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    boolean isExternalScheme = "andromo".equals(lastScheme);
                    if (!isExternalScheme) {
                        isExternalScheme = "tel".equals(lastScheme) || "mailto".equals(lastScheme)
                                || "geo".equals(lastScheme) || "market".equals(lastScheme)
                                || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                    }
                    if (isExternalScheme) {
                        handleUrl(view, lastUri);
                    } else {
                        view.loadUrl(lastUrl);
                    }
                } else {
                    view.loadUrl(lastUrl);
                }
                return true;
            } else {
                // An ordinary link is recorded and then loaded by the WebView itself.
                lastUrl = urlString;
                return false;
            }
        }

        private boolean startIntentWithFallback(String action, Uri fallbackUri, int fallbackMessageId) {
            // lastUrl is updated before the attempt, so a failed launch still leaves it pointing
            // at this address.
            lastUrl = fallbackUri.toString();
            try {
                Intent fallbackIntent = new Intent(action, fallbackUri);
                startActivity(fallbackIntent);
                return true;
            } catch (Exception e) {
                // A message id of 0 skips the toast; the callers in handleUrl always pass a string
                // resource.
                if (fallbackMessageId != 0) {
                    Toast.makeText(getApplicationContext(), fallbackMessageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        private boolean openIntent(Uri uri, String scheme) {
            // The SMS intent is built from the URI and its original scheme; any failure to start
            // it shows the generic toast and returns false.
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
    }
}
