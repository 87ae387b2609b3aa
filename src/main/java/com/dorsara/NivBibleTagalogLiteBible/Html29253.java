/*
 * Hosts one WebView screen that shows a bundled asset page named by an intent extra, the WebView's
 * saved state, or a default URL from resources, with an ad strip below it. NavigationWebViewClient
 * decides for each link whether the WebView loads it or an outside app opens it, and keeps
 * currentUrl and lastUrl so failed or blanked pages can be retried. It also drives the refresh
 * indicator through isLoading and refreshItem. GeolocationChromeClient answers site location
 * requests at once or parks the WebView callback in pendingGeoCallback and pendingGeoOrigin until
 * onRequestPermissionsResult or a rationale dialog settles it. Lifecycle methods forward pause and
 * resume to the WebView, start and stop cookie syncing, and keep isResumed current so error
 * dialogs only open on a visible activity.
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

public class Html29253 extends AndromoActivity {
    /**
     * Shared by every instance; isParentReachable asks it about the "material" parent for this
     * activity.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    WebView webView;
    MenuItem refreshItem;
    /**
     * -1 means not yet resolved, so onCreate looks the theme's window color up only on this
     * instance's first pass.
     */
    int windowColor = -1;

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29253_activity_title);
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

        setToolbarTitle(R.string.Html29253_activity_title);

        // Must run before the CookieSyncManager.getInstance calls in onPause, onResume and
        // onPageFinished, because getInstance throws if no instance was created.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);

        // The chrome client is installed before the geolocation setting so a site's first location
        // prompt already goes through GeolocationChromeClient.
        webView.setWebChromeClient(new GeolocationChromeClient());

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new NavigationWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Builds the app's private databases folder from the package name, for example
        // /data/data/<package>/databases/.
        String databasePath = "/data/data/" + this.getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);

        // Mixed content mode and third-party cookie settings exist only from API 21, so older
        // devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // zoomEnabled switches pinch zoom, overview mode and wide viewport together, while the
        // on-screen zoom buttons stay hidden in every case.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Hands the download to an app that can view the URL with its MIME type; if none
                // exists, the URL is opened through IntentHelper instead.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        // Empty by default, so a missing intent or extra falls through to the saved-state or
        // default-content branch.
        String pageName = "";

        Intent providedIntent = getIntent();
        if (providedIntent != null) {
            pageName = providedIntent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }

        if ((pageName != null) && (!pageName.equals("")) && isAssetPagePath(pageName)) {
            String targetUrl = "file:///android_asset/Html29253" + pageName;
            webView.loadUrl(targetUrl);
        } else {
            if (savedInstanceState != null) {
                // Pairs with saveState in onSaveInstanceState, so a rotation keeps the WebView's
                // history and page.
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html29253_webview_content));
            }
        }

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.DEFAULT, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Kept so the page callbacks can expand or collapse the refresh indicator. A load that
        // started before the menu existed is shown here at once.
        refreshItem = menu.findItem(R.id.refresh);

        if (isLoading) {
            showRefreshIndicator();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // A delayed ad load fills the same layout that onCreate used.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.DEFAULT, false);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Nulled after destroy so onKeyDown, refresh, saveState and invokeWebViewMethod skip
            // the dead view.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This code handles back-button navigation so that whenever the user navigates
        // using website links the back button will browse the page navigation history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            // Consuming the key keeps the activity open while the WebView still has history to go
            // back through.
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
                // currentUrl is preferred because after a failed load the WebView shows
                // about:blank, and a plain reload would only reload the blank page.
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Goes through reflection, so if WebView lacks the method the call quietly does nothing.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        isResumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request code 1 is the one GeolocationChromeClient uses. Other codes, or a result with no
        // parked callback, go to the superclass.
        if (requestCode != 1 || pendingGeoCallback == null || pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Access is granted only if every result is granted: [GRANTED, GRANTED] gives true, while
        // [GRANTED, DENIED] or an empty array gives false.
        boolean granted = false;
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }

                granted = true;
            }
        }

        pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
        // Cleared after answering, so a later result with code 1 and no parked callback goes to
        // the superclass.
        pendingGeoCallback = null;
        pendingGeoOrigin = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        isResumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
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
     * Checks a page name before it is used as an asset path. Uri.getPath returns the decoded path,
     * so percent-encoded dots are checked too. "/a/b.html" passes, while "/../x" or "\..\x" fails.
     */
    private static boolean isAssetPagePath(String pageName) {
        String path = Uri.parse("file:///android_asset/Html29253" + pageName).getPath();
        if (path == null) {
            return false;
        }
        // Splits on both forward and back slashes so a ".." segment behind either separator is
        // found.
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it. Lookup and call failures
     * are swallowed.
     */
    private void invokeWebViewMethod(String name) {
        if (webView != null) {
            try {
                Method m = WebView.class.getMethod(name);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Expands the refresh item's action view while a page loads; onPageFinished collapses it
     * again.
     */
    protected final void showRefreshIndicator() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    /**
     * Routes each navigation to the WebView or an outside app. lastUrl holds the last URL that was
     * loaded or handed out, and the about:blank branch of handleUrl replays it.
     */
    final class NavigationWebViewClient extends WebViewClient {
        String lastUrl = "";

        /**
         * lastUrl is recorded before the attempt, so an about:blank that follows can send the same
         * sms link through handleUrl again.
         */
        private boolean openUriWithAction(Uri uri, String scheme) {
            lastUrl = uri.toString();

            try {
                Intent openIntent = IntentHelper.createSmsIntent(uri, scheme);
                startActivity(openIntent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Starts the given action on the URI. A failure shows the message resource unless
         * errorMessageId is 0, and returns false either way.
         */
        private boolean openExternalIntent(String action, Uri uri, int errorMessageId) {
            lastUrl = uri.toString();

            try {
                Intent i = new Intent(action, uri);
                startActivity(i);
                return true;
            } catch (Exception e) {
                if (errorMessageId != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Ends the loading state set in onPageStarted, so a menu built later does not show the
            // indicator.
            isLoading = false;

            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }

            // Flushes cookies after every finished page so they persist past a sudden process
            // exit.
            CookieSyncManager.getInstance().sync();

            if (url.equals("about:blank")) {
                // Clearing history after the blank error page keeps Back from landing on it.
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is not recorded, so after an error currentUrl still holds the failed URL
            // for Retry and the refresh item.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }

            isLoading = true;
            showRefreshIndicator();
        }

        private void showConnectionErrorDialog(WebView view, String failingUrl) {
            // Only a failure of the current page, not of a sub-resource, blanks the view. The
            // dialog is then skipped when the activity is paused or finishing.
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");

                if (!isResumed || isFinishing()) {
                    return;
                }

                android.support.v7.app.AlertDialog.Builder b = new android.support.v7.app.AlertDialog.Builder(Html29253.this);
                b.setTitle("No Internet connection");
                b.setMessage("Please check your connection and try again.");

                b.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (currentUrl != null) {
                            // Retries whatever currentUrl holds when tapped, which is still the
                            // failed URL unless another page has started since.
                            view.loadUrl(currentUrl);
                        }
                    }
                });

                b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                b.create().show();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older error overload, given the failing URL directly; the request-based overload
            // below reaches the same dialog.
            showConnectionErrorDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();

            // The request's URL takes the place of the failing-URL string that the older overload
            // receives.
            String failingUrl = request.getUrl().toString();
            showConnectionErrorDialog(view, failingUrl);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Returning true reports the crash as handled so the app process keeps running. The
            // dead WebView is destroyed and nulled so no later code touches it.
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

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer overload; both overloads end in handleUrl, where true means the WebView must
            // not load the URL itself.
            return handleUrl(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String overrideUrl) {
            // A null or empty URL is swallowed: it is recorded as lastUrl and nothing loads.
            if ((overrideUrl == null) || overrideUrl.equals("")) {
                lastUrl = overrideUrl;
                return true;
            }

            return handleUrl(view, Uri.parse(overrideUrl));
        }

        /**
         * Tested in order: app links, then tel, sms and smsto (only when useExternalHandler is
         * off), mailto, geo, market and vnd.youtube. Then comes the external-handler branch, then
         * the asset URL, then about:blank. Anything left loads in the WebView. Every outside-app
         * case returns true, even when opening fails.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String uriScheme = uri.getScheme();
            String uriString = uri.toString();

            // lastUrl is set even when the app link fails to open, so a following about:blank
            // replays it.
            if (UriUtils.isAppLink(uri)) {
                if (!IntentHelper.openAppLink(Html29253.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(uriScheme)) {
                // tel:5551234 opens the dialer with the number filled in rather than placing the
                // call.
                openExternalIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!useExternalHandler && ("sms".equals(uriScheme) || "smsto".equals(uriScheme))) {
                // Sms links are only taken here when useExternalHandler is off; with it on they
                // reach the external-handler branch.
                openUriWithAction(IntentFactory.prepareUri(uri, 5432), uriScheme);
                return true;
            } else if ("mailto".equals(uriScheme)) {
                openExternalIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(uriScheme)) {
                openExternalIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(uriScheme)) {
                openExternalIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(uriScheme)) {
                openExternalIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (useExternalHandler) {
                String openUrl = null;
                Uri openUri = null;
                // Set when converting the URI for an outside app throws, which skips the open
                // attempt and goes straight to the failure messages.
                boolean lookupFailed = false;

                try {
                    // When useExternalHandler is on, URIs that UriUtils reports as local are
                    // still loaded by the WebView itself. All other URIs go through the fallback
                    // URI.
                    if (UriUtils.isLocalUrl(uri)) {
                        lastUrl = uriString;
                        return false;
                    }

                    openUri = IntentFactory.toExternalUri(uri);
                    openUrl = openUri.toString();
                } catch (Exception e) {
                    lookupFailed = true;
                }

                if (!lookupFailed) {
                    try {
                        try {
                            IntentHelper.openUrl(view.getContext(), openUrl);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        // A missing app has already raised its own toast, so the link still counts
                        // as handled and is recorded.
                        lastUrl = openUrl;
                        return true;
                    } catch (Exception e) {
                        // fall through to the failure message below
                    }
                }

                // Failure message: a local URL is shown in display form and not loaded. A
                // converted URI is shown and recorded as lastUrl. Otherwise the original URI is
                // shown.
                if (UriUtils.isLocalUrl(uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                } else if (openUri != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(openUri)), Toast.LENGTH_SHORT).show();
                    lastUrl = openUrl;
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }

                lastUrl = uriString;
                return true;
            } else if ("file:///android_asset/webkit/".equals(uriString)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(uriString)) {
                // When the WebView would load about:blank, the previous navigation is redone
                // instead of showing a blank page.
                Uri previousUri = Uri.parse(lastUrl);
                boolean schemeIsHandled = false;
                if (previousUri != null) {
                    String previousScheme = previousUri.getScheme();
                    schemeIsHandled = "andromo".equals(previousScheme) ||
                            "tel".equals(previousScheme) ||
                            "mailto".equals(previousScheme) ||
                            "geo".equals(previousScheme) ||
                            "market".equals(previousScheme) ||
                            "vnd.youtube".equals(previousScheme) ||
                            "sms".equals(previousScheme) ||
                            "smsto".equals(previousScheme);
                }

                if (schemeIsHandled) {
                    // A scheme that went to an outside app is dispatched through handleUrl again;
                    // any other scheme reloads lastUrl in the WebView.
                    handleUrl(view, previousUri);
                } else {
                    view.loadUrl(lastUrl);
                }
                return true;
            } else {
                // Ordinary pages load in the WebView and become the URL replayed after an
                // about:blank.
                lastUrl = uriString;
                return false;
            }
        }
    }

    /**
     * Main page URL set in onPageStarted, except for about:blank; used by refresh and the
     * connection-error dialog.
     */
    private String currentUrl;
    /**
     * Set in onResume and cleared in onPause; while false, the connection-error dialog is not
     * shown.
     */
    private boolean isResumed;
    private int pendingIndex = -1;
    /**
     * When true, handleUrl sends every non-local link to an outside app; it starts false, so
     * ordinary links load in the WebView.
     */
    private boolean useExternalHandler = false;
    private boolean isLoading = false;
    /**
     * Off by default: location prompts are denied at once and WebView geolocation stays disabled.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * Callback and origin of a location prompt that waits for a permission answer; both must be
     * set for onRequestPermissionsResult to use them.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Requested together, matching the check in onGeolocationPermissionsShowPrompt that needs both
     * to be granted.
     */
    private static String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    // This class lets the webView hosted in this app to access the local storage
    final class GeolocationChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                            long currentQuota, long estimatedSize,
                                            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Doubles the larger need: an estimate of 5 MB gives 10 MB; with no estimate, a
            // current quota of 2 MB gives 4 MB.
            quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       final GeolocationPermissions.Callback callback) {
            if (!geolocationEnabled) {
                // Denies without remembering, so the site may ask again later.
                callback.invoke(origin, false, false);
                return;
            }

            // Both location permissions must be granted before a site is
            // allowed. Otherwise the callback and origin are kept until onRequestPermissionsResult
            // or the rationale dialog decides.
            if ((ContextCompat.checkSelfPermission(Html29253.this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) ||
                    (ContextCompat.checkSelfPermission(Html29253.this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED)) {
                pendingGeoCallback = callback;
                pendingGeoOrigin = origin;

                // With no rationale needed for either permission, the system request is made
                // directly. Otherwise the rationale dialog comes first and OK makes the same
                // request.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(Html29253.this,
                        "android.permission.ACCESS_FINE_LOCATION") &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(Html29253.this,
                                "android.permission.ACCESS_COARSE_LOCATION")) {
                    ActivityCompat.requestPermissions(Html29253.this,
                            locationPermissions,
                            1);
                } else {
                    String rationaleMessage = getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html29253.this, locationPermissions, 1);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Cancel or dismissing the dialog denies the parked origin
                                    // without remembering the choice.
                                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    break;
                            }
                        }
                    };
                    DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                        }
                    };
                    new android.support.v7.app.AlertDialog.Builder(Html29253.this)
                            .setMessage(rationaleMessage)
                            .setPositiveButton(android.R.string.ok, dialogClickListener)
                            .setNegativeButton(android.R.string.cancel, dialogClickListener)
                            .setOnCancelListener(dialogCancelListener)
                            .create()
                            .show();
                }
            } else {
                // Both permissions are already held, so the origin is allowed at once for this
                // request only.
                callback.invoke(origin, true, false);
            }
        }
    }
}
