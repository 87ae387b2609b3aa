/*
 * Hosts a WebView that shows bundled HTML asset pages or a configured start URL inside a toolbar
 * activity, with a content ad below it. onCreate sets up the view's settings, cookies and download
 * handling, then picks what to load: a navigation page extra appended to the asset path, else
 * saved WebView state, else a URL from a string resource. The inner PageViewClient sends each
 * navigation through handleUrl, which hands dialer, SMS, mail, map, market and video schemes and
 * app links to other apps, and keeps lastUrl and reloadUrl for refresh and error recovery.
 * ChromeClient grants database quota and runs location prompts through the runtime permission
 * flow, holding the WebView callback in pendingGeoCallback until onRequestPermissionsResult
 * answers it. The lifecycle methods pause, resume, save and destroy the view in step with the
 * activity.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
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

public class Html29279 extends AndromoActivity {

    /**
     * Request code shared by both requestPermissions calls and matched by the geolocation case in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_GEOLOCATION_PERMISSION = 1;
    /**
     * Both permissions are requested together, and a prompt is granted only when every returned
     * result is granted.
     */
    private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

    /**
     * Static, so every instance shares one checker; isParentReachable queries it with the key
     * "material".
     */
    private static ParentChecker reachabilityChecker = new ParentChecker();

    /**
     * Starts at WHITE so that onCreate replaces it with the theme's window color; any other
     * starting value would be kept as is.
     */
    int windowColor = Color.WHITE;
    /**
     * Assigned in onCreateOptionsMenu and null until the menu exists, which is why the refresh
     * animation calls check it first.
     */
    MenuItem refreshItem;

    WebView webView;

    /**
     * Last URL other than about:blank that started loading, recorded in onPageStarted. Refresh and
     * the error dialog's Retry load it again, and handleLoadError reacts only when the failing URL
     * equals it, so an error for any other URL is ignored.
     */
    private String reloadUrl;
    private int pendingRequest = -1;
    /**
     * True between onResume and onPause; the connection error dialog is shown only while this is
     * true.
     */
    private boolean resumed;
    /**
     * When true, handleUrl opens non-local URLs in another app and lets sms/smsto links fall
     * through to that external branch instead of the SMS intent.
     */
    private boolean openExternally = false;
    /**
     * Set true in onPageStarted and false in onPageFinished, so a menu built in the middle of a
     * load can start its animation at once.
     */
    private boolean loading = false;
    /**
     * Gates both the WebView geolocation setting and the prompt handling; while false,
     * ChromeClient refuses every location prompt immediately.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives built-in zoom, zoom support, overview mode and wide viewport together.
     */
    private boolean zoomEnabled = true;

    /**
     * Callback and origin of a location prompt that is waiting for the user's decision; set
     * together in ChromeClient and cleared once onRequestPermissionsResult answers.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    @SuppressLint("NewApi")
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                final Method m = WebView.class.getMethod(methodName);
                if (m != null) {
                    m.invoke(webView);
                }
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
    protected final void startRefreshAnimation() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29279_activity_title);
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
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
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
    @SuppressLint({ "JavascriptInterface" })
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(windowColor == Color.WHITE) {
            windowColor = ThemeResolver.resolveWindowColor(this);
        }

        setToolbarTitle(R.string.Html29279_activity_title);

        // Creates the CookieSyncManager singleton; the getInstance calls in onPause, onResume and
        // onPageFinished throw IllegalStateException if it was never created.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);

        webView.setWebChromeClient(new ChromeClient());

        // Geolocation is switched on only when the flag is set; otherwise the WebView default
        // stays.
        if(geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new PageViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database files go under the app's own data folder, built from the package name as
        // "/data/data/<package>/databases/".
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // Enable cookies, including file-scheme and third-party cookies
        CookieManager.getInstance().setAcceptCookie(true);

        CookieManager.getInstance().setAcceptFileSchemeCookies(true);

        // Mixed content mode and third-party cookies are set only on API 21 and later, where these
        // methods exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Pinch zoom follows zoomEnabled, while the on-screen zoom buttons stay hidden in every
        // case.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are handed to another app as ACTION_VIEW with the URL and MIME type; if no
        // activity accepts that, the URL alone is passed to IntentHelper.openUrl.
        webView.setDownloadListener(new DownloadListener() {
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

        String baseUrl = "";
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, so the check below handles
            // both null and empty values.
            baseUrl = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }

        if (baseUrl != null && !baseUrl.equals("")) {
            String fullUrl = "file:///android_asset/Html29279" + baseUrl;
            webView.loadUrl(fullUrl);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }
        else {
            webView.loadUrl(getString(R.string.Html29279_webview_content));
        }

        LinearLayout contentLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        // Puts the ad into contentAdLayout; onDelayedAdLoad repeats the same call later.
        AdLoader.loadAd(this, contentLayout, AdConfig.DEFAULT, false);
    }

    @Override
    @SuppressLint({ "NewApi" })
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        // If a page started loading before the menu existed, the earlier startRefreshAnimation saw
        // a null item, so the animation is started here.
        refreshItem = menu.findItem(R.id.refresh);
        if(loading) {
            startRefreshAnimation();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout contentLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentLayout, AdConfig.DEFAULT, false);
    }

    @Override
    public void onDestroy() {
        // The view is destroyed before super.onDestroy and then nulled, so the null checks in
        // onKeyDown, onSaveInstanceState and invokeWebViewMethod skip it afterwards.
        if(webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; only when there is nothing to go back to
        // does the activity handle the key.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SuppressLint({ "NewApi" })
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // Prefers reloadUrl over reload(): after a load error the view shows
                    // about:blank, so reload() would only reload the blank page, while reloadUrl
                    // still holds the page that failed.
                    if (reloadUrl != null) {
                        webView.loadUrl(reloadUrl);
                    } else {
                        webView.reload();
                    }
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the WebView and stops cookie syncing; clearing resumed keeps the error dialog
        // from appearing while the activity is in the background.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GEOLOCATION_PERMISSION: {
                // The result is handled here only while a prompt is pending; otherwise it goes to
                // the base class.
                if (pendingGeoCallback != null && pendingGeoOrigin != null) {
                    boolean granted = true;

                    // Granted only if every entry is PERMISSION_GRANTED; for example, [GRANTED,
                    // DENIED] gives false, and an empty array (an interrupted request) also counts
                    // as a denial. The final false argument tells the WebView not to retain the
                    // decision.
                    if(grantResults.length > 0) {
                        for (int grantResult : grantResults) {
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                granted = false;
                                break;
                            }
                        }
                    }
                    else {
                        granted = false;
                    }

                    pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);

                    // Cleared so that a later result with no pending prompt is passed to super.
                    pendingGeoCallback = null;
                    pendingGeoOrigin = null;
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Mirrors onPause: resumes the WebView, restarts cookie syncing and allows the error
        // dialog again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(webView != null) {
            // Stores the WebView's back/forward state; onCreate restores it only when no
            // navigation extra was given.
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

    final class ChromeClient extends WebChromeClient {

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants double the requested size: an estimatedSize of 5 MB gives a 10 MB quota, and
            // when estimatedSize is 0 the current quota is doubled, so 2 MB becomes 4 MB.
            quotaUpdater.updateQuota(2 * (estimatedSize > 0 ? estimatedSize : currentQuota));
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if(!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }

            // The prompt is granted without asking only when both fine and coarse location are
            // already held.
            boolean hasPermission = false;
            if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29279.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29279.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    hasPermission = true;
                }
            }

            if (hasPermission) {
                callback.invoke(origin, true, false);
            } else {
                // Kept so that the dialog listeners below or onRequestPermissionsResult can answer
                // the WebView later.
                pendingGeoCallback = callback;
                pendingGeoOrigin = origin;

                // If the system asks for a rationale for either permission, a dialog explains it
                // first: OK starts the permission request, while Cancel or dismissing the dialog
                // refuses the prompt.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Html29279.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(Html29279.this, Manifest.permission.ACCESS_COARSE_LOCATION))
                {
                    String message = getString(R.string.location_permission_request);

                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch(which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html29279.this, locationPermissions, REQUEST_GEOLOCATION_PERMISSION);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    break;
                            }
                        }
                    };

                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                        }
                    };

                    android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(Html29279.this);
                    alertDialogBuilder
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, listener)
                            .setNegativeButton(android.R.string.cancel, listener)
                            .setOnCancelListener(cancelListener);

                    android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();
                }
                else {
                    // No rationale is needed, so the permissions are requested directly and the
                    // answer arrives in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(Html29279.this, locationPermissions, REQUEST_GEOLOCATION_PERMISSION);
                }
            }
        }
    }

    final class PageViewClient extends WebViewClient {

        /**
         * Last URL loaded or handed off; when about:blank is requested, handleUrl uses it to go
         * back to that page or to launch its external scheme again.
         */
        String lastUrl = "";

        private void handleLoadError(final WebView view, String failingUrl) {
            // Reacts only to failures of the page in reloadUrl. It blanks the view (onPageFinished
            // then clears the history for about:blank) and, if the activity is visible and not
            // finishing, offers Retry. Because onPageStarted skips about:blank, reloadUrl still
            // holds the failed URL for Retry.
            if (reloadUrl != null && reloadUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");

                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder b = new android.support.v7.app.AlertDialog.Builder(Html29279.this);
                    b.setTitle("No Internet connection");
                    b.setMessage("Please check your connection and try again.");
                    b.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (reloadUrl != null) {
                                view.loadUrl(reloadUrl);
                            }
                        }
                    });
                    b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    final android.support.v7.app.AlertDialog d = b.create();

                    d.show();
                }
            }
        }

        private boolean launchIntent(String action, Uri uri, int errorMessageId) {
            // Records the URI as lastUrl before trying, so the about:blank handling can find it
            // even if the launch fails; any exception shows errorMessageId as a toast unless it is
            // 0.
            lastUrl = uri.toString();

            try {
                Intent intent = new Intent(action, uri);

                startActivity(intent);

                return true;
            }
            catch (Exception e) {
                if(errorMessageId != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        }

        private boolean launchUri(Uri uri, String uriScheme) {
            // Builds the intent with IntentHelper.createSmsIntent for the given scheme; any
            // failure shows the generic no-app toast.
            lastUrl = uri.toString();

            try {
                Intent intent = IntentHelper.createSmsIntent(uri, uriScheme);

                startActivity(intent);

                return true;
            }
            catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();

                return false;
            }
        }

        private boolean handleUrl(WebView view, Uri uri) {
            // Returns true when this code has dealt with the URL and the WebView must not load it,
            // and false to let the WebView load it. The checks run in order: app links, tel, sms
            // (only when not opening externally), mailto, geo, market, vnd.youtube, external mode,
            // the webkit asset URL, about:blank, then an ordinary in-view load.
            String scheme = uri.getScheme();
            String urlString = uri.toString();

            if (UriUtils.isAppLink(uri)) {
                if(!IntentHelper.openAppLink(Html29279.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }

                lastUrl = uri.toString();

                return true;
            }

            else if ("tel".equals(scheme)) {
                // Uses the DIAL action, which opens the dialer with the number filled in rather
                // than placing the call.
                launchIntent("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);

                return true;
            }
            else if(!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchUri(IntentFactory.prepareUri(uri, 5432), scheme);

                return true;
            }
            else if("mailto".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);

                return true;
            }
            else if("geo".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);

                return true;
            }
            else if("market".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);

                return true;
            }
            else if("vnd.youtube".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);

                return true;
            }
            else if (openExternally) {
                Uri modifiedUri = null;
                String modifiedUrl = null;

                try {
                    if(UriUtils.isLocalUrl(uri)) {
                        lastUrl = urlString;

                        return false;
                    }

                    modifiedUri = IntentFactory.toExternalUri(uri);
                    modifiedUrl = modifiedUri.toString();

                    try {
                        IntentHelper.openUrl(view.getContext(), modifiedUrl);
                    }
                    catch (ActivityNotFoundException ee) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = modifiedUrl;

                    return true;
                }
                catch (Exception e) {
                }

                // Reached only after an exception; chooses which URL the failure toast shows and
                // records it as lastUrl.
                if(UriUtils.isLocalUrl(uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    lastUrl = urlString;

                    return true;
                }
                else if(modifiedUri != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(modifiedUri)), Toast.LENGTH_SHORT).show();
                    lastUrl = modifiedUrl;

                    return true;
                }

                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                lastUrl = urlString;

                return true;
            }

            else if ("file:///android_asset/webkit/".equals(urlString)) {
                return false;
            }

            else if("about:blank".equalsIgnoreCase(urlString)) {
                // Instead of staying on a blank page, goes back to lastUrl. If lastUrl uses one of
                // the hand-off schemes (or "andromo"), it is routed through handleUrl again so it
                // is launched rather than loaded; for example, a mailto lastUrl reopens the mail
                // intent.
                Uri lastUri = Uri.parse(lastUrl);

                boolean restoreLastUrl = false;
                if(lastUri != null) {
                    String lastScheme = lastUri.getScheme();

                    restoreLastUrl = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                }

                if(restoreLastUrl) {
                    handleUrl(view, lastUri);
                }
                else {
                    view.loadUrl(lastUrl);
                }

                return true;
            }

            // Ordinary URL: recorded and left for the WebView to load.
            lastUrl = urlString;
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Ends the loading state, collapses the refresh action view and flushes cookies to
            // storage.
            loading = false;

            if(refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }

            CookieSyncManager.getInstance().sync();

            // Clearing history at about:blank means the back key cannot return to the blank or
            // failed page and leaves the activity instead.
            if(url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so that reloadUrl keeps the page that failed and refresh or
            // Retry can load it again.
            if(!url.equals("about:blank")) {
                reloadUrl = url;
            }

            loading = true;
            startRefreshAnimation();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Both error callbacks pass the failing URL to handleLoadError, whose comparison with
            // reloadUrl decides whether to react.
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();

            handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The crashed view is destroyed and nulled; returning true tells the system the crash
            // was handled, so the app process is not killed.
            if(webView != null) {
                webView.destroy();
                webView = null;
            }

            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based callback passes its URL straight to handleUrl.
            return handleUrl(view, request.getUrl());
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed, so nothing loads, and it is still stored as
            // lastUrl.
            if(url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }

            return handleUrl(view, Uri.parse(url));
        }
    }
}
