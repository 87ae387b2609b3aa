/*
 * Hosts one WebView screen that shows bundled HTML or a configured start page, keeps the user
 * inside the view for ordinary web links and hands tel, sms, mailto, geo, market, vnd.youtube and
 * app links to other activities. AppWebViewClient routes each navigation through handleUrlOverride
 * and tracks two URLs: lastLoadedUrl (the page the view last started, used by Refresh and the
 * retry dialog) and lastUrl (the last link it routed, used when a page later asks for
 * about:blank). AppWebChromeClient answers page requests for storage quota and location, parking a
 * pending location answer in geoCallback and geoOrigin until onRequestPermissionsResult replies.
 * The activity lifecycle methods pause, resume, save and destroy the WebView, and set the resumed
 * flag that decides whether the error dialog may appear.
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

public class Html29238 extends AndromoActivity {

    /**
     * Set to null once destroyed (here or after a renderer crash); every later use checks for null
     * first.
     */
    WebView webView;
    /**
     * -1 marks "not yet resolved"; onCreate replaces it with the theme's window colour the first
     * time it runs.
     */
    int windowColor = -1;

    private int pendingRequestCode = -1;
    /**
     * When true, links with ordinary schemes that are not local are sent to another app instead of
     * loading here, and sms links take that path too.
     */
    private boolean handleExternalSchemes = false;
    /**
     * True from onPageStarted to onPageFinished; lets onCreateOptionsMenu catch a load that began
     * before the menu existed.
     */
    private boolean loading = false;
    private MenuItem refreshItem;
    /**
     * Never holds about:blank, so after the error page swaps in a blank page this still names the
     * URL that failed.
     */
    private String lastLoadedUrl;
    /**
     * True only between onResume and onPause; the retry dialog is shown only while it is true.
     */
    private boolean resumed;
    /**
     * Gates both the WebView geolocation setting in onCreate and every location prompt; while
     * false each prompt is denied.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * Together with geoOrigin, this holds a location prompt that is waiting for the system
     * permission dialog; both are cleared once it is answered.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    /**
     * Both permissions are requested together with request code 1, the code
     * onRequestPermissionsResult checks for.
     */
    private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION };

    /**
     * Looks up a public no-argument WebView method by name and calls it; if the method is missing
     * or throws, the call quietly does nothing.
     */
    private void invokeWebViewMethod(String methodStr) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodStr);
                method.invoke(webView);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }
    }

    final class AppWebChromeClient extends WebChromeClient {

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the page's estimate, or twice the current quota when no estimate is
            // given: an estimate of 5 MB gives 10 MB, while an estimate of 0 with a 3 MB quota
            // gives 6 MB.
            quotaUpdater.updateQuota(2 * (estimatedSize > 0 ? estimatedSize : currentQuota));
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

            // The third argument false in each invoke below means the answer is not remembered, so
            // the page will ask again next time.
            if (geolocationEnabled) {

                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29238.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            android.support.v4.content.ContextCompat.checkSelfPermission(Html29238.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    // Both permissions are already held, so the page is allowed at once with no
                    // dialog.
                    callback.invoke(origin, true, false);
                }
                else {

                    // Request Permissions

                    geoCallback = callback;
                    // Saved before either dialog opens, because the answer arrives later in a
                    // separate callback.
                    geoOrigin = origin;

                    // The explanation dialog appears only when the system says a rationale should
                    // be shown, which is usually after the user has denied once.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html29238.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Html29238.this, Manifest.permission.ACCESS_COARSE_LOCATION))
                    {
                        String message = getString(R.string.location_permission_request);

                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html29238.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // No button clicked
                                        break;
                                }
                                // Cancel denies the page straight away; OK only starts the system
                                // request, and the page is answered later in
                                // onRequestPermissionsResult.
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    geoCallback.invoke(geoOrigin, false, false);
                                }
                            }
                        };

                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing the dialog with back or an outside tap also counts as
                                // a refusal.
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };

                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29238.this);
                        builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).setOnCancelListener(cancelListener).create().show();
                    }
                    else {
                        // Request permission without showing prompt
                        ActivityCompat.requestPermissions(Html29238.this, locationPermissions, 1);
                    }
                }
            }
            else {
                // Location is turned off for this screen, so the page is refused without asking
                // the user.
                callback.invoke(origin, false, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only answers a result for request code 1 when a prompt is still parked; any other result
        // goes to the superclass.
        if (requestCode == 1 && geoCallback != null && geoOrigin != null) {

            boolean locationApproved = false;

            // Approval needs a non-empty result with every entry granted: [GRANTED, GRANTED] gives
            // true, [GRANTED, DENIED] gives false, and an empty array (an interrupted request)
            // gives false.
            if ( grantResults.length > 0) {
                locationApproved = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        locationApproved = false;
                        break;
                    }
                }
            }

            geoCallback.invoke(geoOrigin, locationApproved, false);

            // Cleared so that a repeated or late result for code 1 cannot answer the same prompt a
            // second time.
            geoCallback = null;
            geoOrigin = null;
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    final class AppWebViewClient extends WebViewClient {

        /**
         * Records the last URL this client routed or launched; the about:blank branch of
         * handleUrlOverride reads it to decide what to reopen.
         */
        String lastUrl = "";
        private void showRetryDialog(final WebView view, String url) {

            // Reacts only when the failing URL is the page being loaded, so errors on images or
            // scripts with other URLs leave the page alone.
            if (lastLoadedUrl != null && lastLoadedUrl.equals(url)) {

                // Swaps the error page for a blank one; onPageStarted skips about:blank, so
                // lastLoadedUrl keeps the failed URL for Retry.
                view.loadUrl("about:blank");
                // A dialog is built only for a foreground activity that is not finishing;
                // otherwise the blank page stays with no prompt.
                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29238.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (lastLoadedUrl != null) {
                                // Retry loads the failed URL again, and a second failure brings
                                // this same dialog back.
                                view.loadUrl(lastLoadedUrl);
                            }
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

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // This two-argument-style callback serves older platforms; both overloads share the
            // retry path.
            showRetryDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            int errorCode = error.getErrorCode();
            String url = request.getUrl().toString();

            // From API 23 this fires for subresources too, but showRetryDialog ignores them unless
            // the URL matches the main page.
            showRetryDialog(view, url);
        }

        @Override
        public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {

            // A WebView whose renderer has died cannot be used again, so it is destroyed, and the
            // field is nulled so menu, key, save and lifecycle code skip it.
            if (Html29238.this.webView != null) {
                Html29238.this.webView.destroy();
                Html29238.this.webView = null;
            }

            // Prevent application from crashing

            return true;
        }

        /**
         * Starts an activity for the action and URI and returns whether it started; any failure is
         * caught and shows the given message, unless that id is 0.
         */
        private boolean startActivityWithFallback(String intentAction, Uri uri, int fallbackErrorMessage){
            boolean result = false;
            lastUrl = uri.toString();
            try {
                Intent launchIntent = new Intent(intentAction, uri);
                startActivity(launchIntent);

                result = true;
            }
            catch(Exception e) {
                if (fallbackErrorMessage != 0) {
                    Toast.makeText(getApplicationContext(), fallbackErrorMessage, Toast.LENGTH_SHORT).show();
                }
                // No fallback message
            }
            return result;
        }

        /**
         * Builds the messaging intent through IntentHelper.createSmsIntent; if it cannot start, a
         * toast appears and false is returned.
         */
        private boolean startUriIntent(Uri uri, String scheme) {

            lastUrl = uri.toString();

            boolean result = false;

            try {
                Intent intent = IntentHelper.createSmsIntent(uri, scheme);
                startActivity(intent);
                result = true;
            }
            catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }

            return result;
        }

        /**
         * Returns true when the URL was dealt with here and the WebView must not load it, and
         * false to let the WebView load it; wasHandled starts true, so every scheme branch that
         * launches something blocks the load.
         */
        private boolean handleUrlOverride(WebView view, Uri uri) {

            boolean wasHandled = true;

            String scheme = uri.getScheme();
            String strUri = uri.toString();

            // Launch other apps
            if (UriUtils.isAppLink(uri)) {

                // The result is true whether or not an app opened, so an app link is never loaded
                // in the WebView.
                if (!IntentHelper.openAppLink(Html29238.this, uri)) {
                    String displayUrl = UriUtils.toDisplayString(uri);
                    String failedMessage = getString(R.string.failed_to_open_url, displayUrl);
                    Toast.makeText(getApplicationContext(), failedMessage, Toast.LENGTH_SHORT).show();
                }

                lastUrl = uri.toString();

                return true;
            }

            // Launch dialer activity

            if ("tel".equals(scheme)) {
                // The number is pulled out by UriUtils.getDialUri and opened with ACTION_DIAL,
                // which fills in the dialer without placing a call.
                Uri number = UriUtils.getDialUri(uri);
                startActivityWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(number, 5432), R.string.dialer_not_available);
            }

            // Launch messaging activity

            else if (!handleExternalSchemes && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // Used only while handleExternalSchemes is false; otherwise sms links fall through
                // to the external-scheme branch below.
                Uri intentUri = IntentFactory.prepareUri(uri, 5432);
                startUriIntent(intentUri, scheme);
            }

            // Launch email activity

            else if ("mailto".equals(scheme)) {
                Uri intentUri = IntentFactory.prepareUri(uri, 5418);
                startActivityWithFallback(Intent.ACTION_VIEW, intentUri, R.string.no_email_clients_configured);
            }

            // Launch maps activity

            else if ("geo".equals(scheme)) {
                Uri intentUri = IntentFactory.prepareUri(uri, 5418);
                startActivityWithFallback(Intent.ACTION_VIEW, intentUri, R.string.no_app_found_to_open_map_location);
            }

            // Launch Play Store activity

            else if ("market".equals(scheme)) {
                Uri intentUri = IntentFactory.prepareUri(uri, 5432);
                startActivityWithFallback(Intent.ACTION_VIEW, intentUri, R.string.no_app_found_to_open_market_link);
            }

            // Launch YouTube Activity

            else if ("vnd.youtube".equals(scheme)) {
                Uri intentUri = IntentFactory.prepareUri(uri, 5383);
                startActivityWithFallback(Intent.ACTION_VIEW, intentUri, R.string.no_app_found_to_open_url);
            }

            // Handle the other schemes (http, https, file etc)
            else {

                // Only local URLs load in place here; everything else is converted and opened by
                // another app.
                if (Html29238.this.handleExternalSchemes) {

                    String errorMsg;
                    Uri intentUri = null;
                    String newStrUri = null;

                    try {
                        if (UriUtils.isLocalUrl(uri)) {
                            // Let the WebView load it
                            wasHandled = false;
                            lastUrl = strUri;
                        }
                        else {
                            // Both the converted URI and its string are kept in outer variables so
                            // the catch block can tell how far it got.
                            intentUri = IntentFactory.toExternalUri(uri);
                            newStrUri = intentUri.toString();
                            try {
                                IntentHelper.openUrl(view.getContext(), newStrUri);
                            }
                            catch (ActivityNotFoundException e) {
                                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                            }

                            lastUrl = newStrUri;
                        }
                    }
                    catch(Exception e) {

                        // Chooses what the error names: the local URL, the converted URI if
                        // conversion worked, or the original URI if conversion itself threw.
                        if (UriUtils.isLocalUrl(uri)) {
                            errorMsg = getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri)));
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                            lastUrl = strUri;
                        }
                        else {
                            if (intentUri != null) {
                                errorMsg = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUri));
                                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                                lastUrl = newStrUri;
                            }
                            else {
                                errorMsg = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri));
                                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                                lastUrl = strUri;
                            }
                        }
                    }
                }
                else if ("file:///android_asset/webkit/".equals(strUri)) {
                    // This exact asset folder URL is let through to the WebView without updating
                    // lastUrl.
                    wasHandled = false;
                }
                else if ("about:blank".equalsIgnoreCase(strUri)) {

                    // A page asking for about:blank either relaunches the last external scheme or
                    // goes back to the last routed URL, so the view does not end up blank.
                    boolean handleScheme = false;
                    Uri lastLoadedUri = Uri.parse(lastUrl);

                    if (lastLoadedUri != null) {
                        String lastLoadedScheme = lastLoadedUri.getScheme();
                        if ("andromo".equals(lastLoadedScheme) ||
                                "tel".equals(lastLoadedScheme) ||
                                "mailto".equals(lastLoadedScheme) ||
                                "geo".equals(lastLoadedScheme) ||
                                "market".equals(lastLoadedScheme) ||
                                "vnd.youtube".equals(lastLoadedScheme) ||
                                "sms".equals(lastLoadedScheme) ||
                                "smsto".equals(lastLoadedScheme)) {
                            handleScheme = true;
                        }
                    }

                    // Relaunch the external scheme, otherwise go back to the previous URL

                    if (handleScheme) {
                        // The saved URI has a scheme other than about, so this nested call takes a
                        // different branch and does not loop.
                        handleUrlOverride(view, lastLoadedUri);
                    }
                    else {
                        // wasHandled stays true, so the WebView loads lastUrl instead of the blank
                        // page.
                        view.loadUrl(lastUrl);
                    }

                }
                else {
                    // Any other URL with handleExternalSchemes false is loaded in the WebView and
                    // remembered.
                    lastUrl = strUri;
                    wasHandled = false;
                }
            }

            return wasHandled;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // API 24+ entry point; it shares the same routing as the string overload.
            Uri uri = request.getUrl();
            return handleUrlOverride(view, uri);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // A missing or empty URL is blocked by returning true, so nothing loads.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }

            Uri uri = Uri.parse(url);
            return handleUrlOverride(view, uri);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // Blank pages are skipped so that Refresh and Retry keep pointing at real content.
            if (!url.equals("about:blank")) {
                lastLoadedUrl = url;
            }

            // The refresh item is expanded here and collapsed again in onPageFinished.
            loading = true;
            updateRefreshItem();
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            loading = false;

            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            // Flushes cookies after every page so they are kept in storage on platforms that use
            // CookieSyncManager.
            CookieSyncManager.getInstance().sync();

            // Clears history after the blank error page so Back cannot return to it.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        /**
         * Passes through to the default, so every request loads from the network or assets as
         * usual.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    protected void setContentView() {
        // Fills the layout that provides webView1 and contentAdLayout, both looked up in onCreate.
        setContentView(R.layout.webview_main);
    }

    /**
     * Does nothing until onCreateOptionsMenu has stored refreshItem.
     */
    protected final void updateRefreshItem() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected boolean isToolbarEnabled(){
        return true;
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
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29238_activity_title);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    /**
     * Static, so every instance of this screen shares one checker.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    protected boolean isParentReachable() {
        // Reachability is decided by the shared checker for the "material" key.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolved only once, while the -1 marker is still in place.
        if (windowColor == -1) {
            windowColor = ThemeResolver.resolveWindowColor(this);
        }

        setToolbarTitle(R.string.Html29238_activity_title);
        // Must run before anything in onPageFinished, onPause or onResume calls
        // CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);

        // The chrome client is set before the geolocation setting so prompts already have a
        // handler.
        webView.setWebChromeClient(new AppWebChromeClient());

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new AppWebViewClient());

        // DatabaseStorage
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets scripts open windows without a user gesture; DOM storage and the database path
        // below let pages keep data.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Built from the package name. For this app it gives
        // "/data/data/com.dorsara.NivBibleTagalogLiteBible/databases/".
        String databasePath = "/data/data/" + getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, mixed HTTP content on HTTPS pages and third-party cookies are
            // allowed, since both became stricter by default then.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ) {
            //noinspection deprecation
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Built-in zoom with hidden controls leaves pinch zoom only, and it follows zoomEnabled.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);

        // The wide viewport and overview mode also follow zoomEnabled, so pages start zoomed out
        // to fit when zoom is on.
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // A download is offered to any app that can view its URL and MIME type; if none
                // exists, the URL goes to IntentHelper.openUrl.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        String s = "";
        Intent activityIntent = getIntent();
        if (activityIntent != null) {
            s = activityIntent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }

        if ((s != null) && (!s.equals(""))) {
            webView.loadUrl("file:///android_asset/Html29238" + s);
        }
        else {
            // Saved WebView state is used only when no page was asked for; otherwise the asked-for
            // page wins over restoring.
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html29238_webview_content));
            }
        }

        // The ad goes into a separate layout, and onDelayedAdLoad fills the same container again
        // later.
        LinearLayout adContent = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adContent, AdConfig.DEFAULT, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // Stored for the page callbacks; if a load is already running, the item is expanded right
        // away, since onPageStarted may have fired before the menu was built.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            updateRefreshItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adContent = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adContent, AdConfig.DEFAULT, false);
    }

    @Override
    public void onDestroy() {
        // Destroyed before super.onDestroy, and the field is cleared so no later callback touches
        // a destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView's own history first; only when it cannot go back does the
        // key reach the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // Reloads the last real page, not the current one, because after an error the
                    // view is showing about:blank and reload() would only reload that.
                    if (lastLoadedUrl != null) {
                        webView.loadUrl(lastLoadedUrl);
                    }
                    else {

                        webView.reload();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Pauses the WebView's own processing by reflection, so a missing method does not crash.
        invokeWebViewMethod("onPause");

        CookieSyncManager.getInstance().stopSync();

        // Cleared last so the retry dialog cannot open while the activity is in the background.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        invokeWebViewMethod("onResume");

        // Cookie syncing starts again only while the activity is in the foreground, matching
        // stopSync in onPause.
        CookieSyncManager.getInstance().startSync();

        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Skipped when the view is gone, as after a renderer crash, so onCreate then loads the
        // start page instead of restoring.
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
}
