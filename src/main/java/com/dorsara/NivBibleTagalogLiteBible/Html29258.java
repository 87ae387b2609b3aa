/*
 * Shows HTML content in a WebView inside a toolbar activity with a refresh menu item and a banner
 * ad. onCreate loads a bundled asset page named by an intent extra, or restores saved state, or
 * loads the default content string. HtmlWebViewClient routes link clicks: app links and tel, sms,
 * mailto, geo, market and YouTube links go to other apps; other URLs either load in place or go to
 * an external handler, depending on externalHandlerEnabled. A failed main page is blanked and a
 * retry dialog is offered. HtmlChromeClient answers geolocation prompts, and the request can
 * finish later in onRequestPermissionsResult through the shared locationCallback and
 * locationOrigin fields.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import android.annotation.SuppressLint;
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
import java.lang.reflect.Method;

public class Html29258 extends com.dorsara.NivBibleTagalogLiteBible.AndromoActivity {

    /**
     * Both location permissions are requested together under request code 1, which is the code
     * onRequestPermissionsResult checks for.
     */
    private static String[] locationPermissions = new String[] {
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" };
    /**
     * Static helper shared by every instance; isParentReachable passes it this activity and the
     * "material" key.
     */
    private static AndromoActivity.ParentChecker themeHelper = new AndromoActivity.ParentChecker();

    WebView webView;
    /**
     * Stays null until onCreateOptionsMenu runs, so updateRefreshItem and onPageFinished check it
     * before use.
     */
    MenuItem refreshItem;

    /**
     * -1 means not yet resolved; onCreate fills it from ThemeResolver.
     */
    int windowColor = -1;
    private int lastStatus = -1;
    /**
     * When true, sms and smsto links skip the dedicated SMS intent and, like other non-local URLs,
     * are opened through the external handler branch of handleUrlOverride.
     */
    private boolean externalHandlerEnabled = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so a menu created in the middle of a
     * load can show the loading state at once.
     */
    private boolean pageLoading = false;
    /**
     * Controls both the WebView geolocation setting and the prompt handling; while false every
     * geolocation prompt is denied.
     */
    private boolean locationEnabled = false;
    /**
     * One flag drives the zoom, overview and wide-viewport settings in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Last page URL that started loading, excluding about:blank; the retry dialog and the refresh
     * item both reload it.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; showRetryDialog opens its dialog only while this is true.
     */
    private boolean resumed;
    /**
     * The pending geolocation callback and its origin are kept while the permission request or
     * rationale dialog is open, then cleared once the permission result is delivered.
     */
    private GeolocationPermissions.Callback locationCallback = null;
    private String locationOrigin = null;

    private final class HtmlWebViewClient extends WebViewClient {

        /**
         * Last URL this client loaded or handed off; an about:blank navigation replays it.
         */
        String lastUrl = "";

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Returns the default client's response unchanged, so no request is intercepted.
            final WebResourceResponse response = super.shouldInterceptRequest(view, url);
            return response;
        }

        @Override @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
            // Both overloads funnel into handleUrlOverride, so scheme routing is the same on every
            // API level.
            final Uri uri = request.getUrl();
            return handleUrlOverride(view, uri);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // Non-empty URLs are parsed and routed; a null or empty URL is recorded and blocked by
            // returning true.
            if (url != null && !url.equals("")) {
                return handleUrlOverride(view, Uri.parse(url));
            }
            lastUrl = url;
            return true;
        }

        /**
         * Returns true when the navigation was handled or blocked here, and false to let the
         * WebView load it; checks run in a fixed order, so tel, mailto, geo, market and
         * vnd.youtube links go to their apps even when externalHandlerEnabled is true.
         */
        private boolean handleUrlOverride(final WebView view, final Uri uri) {
            final String scheme = uri.getScheme();
            String url = uri.toString();

            // Handle custom app scheme links

            if (UriUtils.isAppLink(uri)) {
                // Returns true even when the app link fails, so the WebView does not try to load
                // the custom scheme itself.
                if (!IntentHelper.openAppLink(Html29258.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                            UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            }

            // Hand special schemes over to external apps

            if ("tel".equals(scheme)) {
                // The tel URI is turned into a dial URI for ACTION_DIAL, which opens the dialer
                // with the number instead of placing the call.
                startIntentOrToast(Intent.ACTION_DIAL,
                        IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432),
                        R.string.dialer_not_available);
                return true;
            }
            if (!externalHandlerEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                this.launchUriIntent(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            }
            if ("mailto".equals(scheme)) {
                startIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418),
                        R.string.no_email_clients_configured);
                return true;
            }
            if ("geo".equals(scheme)) {
                startIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418),
                        R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(scheme)) {
                startIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432),
                        R.string.no_app_found_to_open_market_link);
                return true;
            }
            if ("vnd.youtube".equals(scheme)) {
                startIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383),
                        R.string.no_app_found_to_open_url);
                return true;
            }

            // Open URL with external handler

            if (externalHandlerEnabled) {
                // Declared outside the try so the failure path below can still report a fallback
                // that was resolved before an exception.
                Uri fallbackUri = null;
                String fallbackUrl = null;
                try {
                    // Such URIs are loaded by the WebView itself

                    if (UriUtils.isLocalUrl(uri)) {
                         // Local URIs are loaded inside the WebView, not handed off.
                         lastUrl = url;
                         // Returning false lets the WebView load the local URL in place.
                         return false;
                    }

                    // Resolve a fallback URI and open it externally

                    fallbackUri = IntentFactory.toExternalUri(uri);
                    fallbackUrl = fallbackUri.toString();

                    try {
                        // A missing handler is reported here but still counts as handled; other
                        // exceptions from resolving the URI reach the outer catch.
                        IntentHelper.openUrl(view.getContext(), fallbackUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url,
                                Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = fallbackUrl;
                    return true;
                } catch (Exception e) {
                    // ignore
                }

                // Opening failed, report the URL that could not be opened

                if (UriUtils.isLocalUrl(uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                            UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                } else {
                    // If the fallback was resolved before the failure, its display string is shown
                    // and recorded as lastUrl; otherwise the original URI is shown.
                    if (fallbackUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                                UriUtils.toDisplayString(fallbackUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = fallbackUrl;
                        return true;
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                            UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = url;
                return true;
            }

            // Let the WebView handle the webkit asset URL

            if ("file:///android_asset/webkit/".equals(url)) {
                // Only this exact URL string passes through; any other file URL falls to the
                // checks below.
                return false;
            }

            // Handle about:blank reload fallback

            if ("about:blank".equalsIgnoreCase(url)) {
                // Replays the previous URL: custom schemes go back through handleUrlOverride so
                // they open in their app again, and anything else is loaded into the view; for
                // example a lastUrl of "tel:123" fires the dial intent again.
                final Uri retryUri = Uri.parse(lastUrl);
                boolean customScheme = false;
                if (retryUri != null) {
                    final String retryScheme = retryUri.getScheme();
                    customScheme = "andromo".equals(retryScheme) || "tel".equals(retryScheme)
                            || "mailto".equals(retryScheme) || "geo".equals(retryScheme) || "market".equals(retryScheme)
                            || "vnd.youtube".equals(retryScheme) || "sms".equals(retryScheme) || "smsto".equals(retryScheme);
                }
                if (customScheme) {
                    handleUrlOverride(view, retryUri);
                } else {
                    view.loadUrl(lastUrl);
                }
                return true;
            }
            // Ordinary URLs are recorded and returned as false, so the WebView loads them itself.
            lastUrl = url;
            return false;
        }

        /**
         * Acts only when the failing URL is the current page, so failed subresources such as
         * images leave the page alone; the view is blanked to hide the error page, and
         * onPageStarted ignores about:blank, so currentUrl still names the failed page for Retry.
         */
        private void showRetryDialog(final WebView view, final String failingUrl) {
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                // The dialog is built only while the activity is in the foreground and not
                // finishing.
                if (resumed && !isFinishing()) {
                    final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29258.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    final android.support.v7.app.AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        }

        /**
         * Records the URI as lastUrl before launching; any exception from startActivity shows the
         * given message unless resId is 0, and the method returns false.
         */
        private boolean startIntentOrToast(final String action, final Uri uri, int resId) {
            final Intent intent = new Intent(action, uri);
            lastUrl = uri.toString();
            try {
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (resId != 0) {
                    Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        /**
         * Records the URI, then starts the SMS intent that IntentHelper builds for the given
         * scheme; any failure shows a generic "no app" toast.
         */
        private boolean launchUriIntent(final Uri uri, final String scheme) {
            lastUrl = uri.toString();
            try {
                final Intent intent = IntentHelper.createSmsIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        @Override
        public final void onLoadResource(WebView view, String url) {

        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Excluding about:blank keeps currentUrl on the real page after showRetryDialog blanks
            // the view.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            pageLoading = true;
            // Expanding the refresh item's action view is the loading indicator; onPageFinished
            // collapses it.
            updateRefreshItem();
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            // Writes the in-memory cookies to storage after each page finishes.
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                // Clears the back history once the blank page has loaded, so the canGoBack check
                // in onKeyDown finds no earlier pages to step back to.
                view.clearHistory();
            }
        }

        @Override @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();

            // This variant also reports subresource failures; showRetryDialog filters them out by
            // comparing the URL with currentUrl.
            showRetryDialog(view, request.getUrl().toString());
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showRetryDialog(view, failingUrl);
        }

        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The dead WebView is destroyed and the field set to null, and every later use of
            // webView in the activity checks for null first; returning true tells the system the
            // crash was handled.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }
    }

    private final class HtmlChromeClient extends WebChromeClient {

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                                  long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimate, or twice the current quota when there is no estimate; for
            // example an estimate of 5 MB gives 10 MB, and with no estimate a 1 MB quota becomes 2
            // MB.
            final long newQuota = (estimatedSize > 0 ? estimatedSize : currentQuota) * 2;
            quotaUpdater.updateQuota(newQuota);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (!locationEnabled) {
                // The third argument false means the denial is not remembered for the origin.
                callback.invoke(origin, false, false);
                return;
            }

            // Ask for the location permissions when they are not granted yet

            if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29258.this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                    || android.support.v4.content.ContextCompat.checkSelfPermission(Html29258.this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {

                // Either permission missing starts the request flow; the callback and origin are
                // stored so a later result or dialog button can answer them.
                boolean permissionRequested = false;
                locationCallback = callback;
                locationOrigin = origin;

                // With no rationale needed for either permission, which includes the first
                // request, the system request is made at once; otherwise the explanation dialog
                // below comes first.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(Html29258.this,
                        "android.permission.ACCESS_FINE_LOCATION") && !ActivityCompat.shouldShowRequestPermissionRationale(
                        Html29258.this,
                        "android.permission.ACCESS_COARSE_LOCATION")) {
                    ActivityCompat.requestPermissions(Html29258.this, locationPermissions, 1);
                    permissionRequested = true;
                }

                // Explain why the permission is needed before asking again

                if (!permissionRequested) {
                    final String requestMsg = getString(R.string.location_permission_request);
                    final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // The answer arrives through onRequestPermissionsResult with
                                    // request code 1.
                                    ActivityCompat.requestPermissions(Html29258.this, locationPermissions, 1);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Cancel and dismissing the dialog both deny the stored
                                    // origin, but leave the stored fields set.
                                    locationCallback.invoke(locationOrigin, false, false);
                                    break;
                            }
                        }
                    };
                    final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            locationCallback.invoke(locationOrigin, false, false);
                        }
                    };
                    final android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(Html29258.this);
                    dialogBuilder.setMessage(requestMsg)
                            .setPositiveButton(android.R.string.ok, listener)
                            .setNegativeButton(android.R.string.cancel, listener)
                            .setOnCancelListener(cancelListener);
                    final android.support.v7.app.AlertDialog dialog = dialogBuilder.create();
                    dialog.show();
                }
            } else {
                // Both permissions already held, so the origin is allowed without remembering it.
                callback.invoke(origin, true, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only code 1 with a pending callback; every other result goes to the superclass.
        if (requestCode == 1 && locationCallback != null && locationOrigin != null) {
            boolean granted = false;
            // Granted only when there is at least one result and all results are granted; an empty
            // array denies, and for example GRANTED plus DENIED gives false.
            if (grantResults.length > 0) {
                granted = true;
                for (int gr : grantResults) {
                    if (gr != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            locationCallback.invoke(locationOrigin, granted, false);
            // Cleared so a later result cannot answer a callback that has already been answered.
            locationCallback = null;
            locationOrigin = null;
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Calls a public no-argument WebView method found by name through reflection; a missing method
     * or a failed call is ignored, and nothing happens when webView is null.
     */
    private void invokeWebViewMethod(final String name) {
        if (webView != null) {
            try {
                final Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                // No such method -- ignore
            } catch (IllegalAccessException e) {
                // Illegal access -- ignore
            } catch (InvocationTargetException e) {
                // Invocation error -- ignore
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolve the theme id once

        if (windowColor == -1) {
            // Resolved once for each activity instance, since the field starts at -1.
            windowColor = ThemeResolver.resolveWindowColor(this);
        }

        setToolbarTitle(R.string.Html29258_activity_title);

        // Initialize the webview

        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new HtmlChromeClient());
        if (locationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new HtmlWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web databases are stored under the app's private data directory.
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop and later: insecure subresources load in compatibility mode, and
            // third-party cookies are accepted for this WebView.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            //noinspection deprecation
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // Pinch zoom follows zoomEnabled while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // A download is offered to an app that can view its URL and MIME type; if none matches,
        // IntentHelper opens the URL instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Try to open using external intent handler if view handler is not available
                    IntentHelper.openUrl(webView.getContext(), url);
                }

            }
        });

        // Look for navigation page parameter

        String navigateTo = "";
        final Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra may return null, which the check below treats like an empty value.
            navigateTo = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }

        // Load webview content

        if (navigateTo != null && !navigateTo.equals("")) {
            String url = "file:///android_asset/Html29258" + navigateTo;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html29258_webview_content));
        }

        // Initialize ad view

        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    protected boolean isParentReachable() {
        // The parent check is delegated to the shared helper with the "material" key.
        return themeHelper.isReachable(this, "material");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29258_activity_title);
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
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Written into the same bundle that onCreate passes to restoreState when no navigation
            // extra is given.
            webView.saveState(outState);
        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // If a page is already loading when the menu is built, the indicator is shown at once.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            updateRefreshItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            // Back steps through the WebView history before the activity handles the key.
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // Reloads currentUrl rather than calling reload, so after an error blanked the
                    // view, refresh returns to the failed page instead of about:blank; reload is
                    // used only when no page has started.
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

    protected final void updateRefreshItem() {
       // Does nothing until the menu exists; onCreateOptionsMenu catches up by checking
       // pageLoading.
       if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // A delayed ad is loaded into the same container, with the same config, as in onCreate.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy and set to null so later callbacks skip the
            // WebView.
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

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView, stops cookie syncing and clears resumed so no retry dialog opens
        // while in the background.
        invokeWebViewMethod("onPause");

        // Stop automatic cookie synchronization for now
        CookieSyncManager.getInstance().stopSync();

        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView, restarts cookie syncing and lets retry dialogs
        // show again.
        invokeWebViewMethod("onResume");

        // Start automatic cookie synchronization
        CookieSyncManager.getInstance().startSync();

        resumed = true;
    }
}
