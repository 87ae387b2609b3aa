/*
 * Hosts HTML pages in a WebView inside an activity, loading either an asset page named by the
 * launching intent, the saved WebView state, or a default URL from resources. HtmlWebClient
 * decides for each navigation whether the WebView loads it or a system intent handles it, and
 * records currentUrl and lastUri so refresh, error retry and about:blank navigations can reload
 * the right page. HtmlChromeClient answers geolocation prompts, parking the WebView callback in
 * geoCallback and geoOrigin until onRequestPermissionsResult receives request code 1. The loading
 * flag and the refresh menu item's expanded action view track page loads between onPageStarted and
 * onPageFinished, while onPause and onResume forward lifecycle calls to the WebView and cookie
 * sync.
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

/**
 * Activity whose fields are shared with its two inner client classes, which read and write
 * currentUrl, loading, lastUri and the pending geolocation callback.
 */
public class Html29298 extends AndromoActivity {
    /**
     * Set to null by onDestroy and onRenderProcessGone, so every later use checks it for null
     * first.
     */
    WebView webView;
    /**
     * Assigned in onCreateOptionsMenu and null until the menu exists, which is why
     * updateRefreshItem and onPageFinished check it.
     */
    MenuItem refreshItem;
    /**
     * Last URL reported by onPageStarted other than about:blank; refresh and the error retry
     * reload it, and handleLoadError compares failing URLs against it.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; handleLoadError shows its retry dialog only while this is
     * set.
     */
    private boolean resumed;

    // Calls a WebView lifecycle method by reflection.
    private void invokeWebViewMethod(String methodName) {
        // The method is looked up by name with no parameter types, so only no-argument methods can
        // be called; a missing method or one that throws is swallowed and the call does nothing.
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Expanding the action view marks a load in progress; onPageFinished collapses it again.
     * Called from onPageStarted and from onCreateOptionsMenu when a load began before the menu was
     * built.
     */
    protected final void updateRefreshItem() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29298_activity_title);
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

    /**
     * -1 means not yet resolved; onCreate fills it from the theme only while it still holds -1.
     */
    int windowColor = -1;
    private int selectedIndex = -1;

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability of the parent is decided by the shared static helper with the key
        // "material".
        return helper.isReachable(this, "material");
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

        // A value other than -1 is kept, so the theme is consulted only on the first creation.
        if (this.windowColor == -1) {
            this.windowColor = ThemeResolver.resolveWindowColor(this);
        }
        
        this.setToolbarTitle(R.string.Html29298_activity_title);

        // The CookieSyncManager instance must exist before onPause, onResume and onPageFinished
        // call getInstance on it.
        CookieSyncManager.createInstance(this);

        webView = (WebView) this.findViewById(R.id.webView1);
        webView.setWebChromeClient(new HtmlChromeClient());
        // The same flag gates HtmlChromeClient's prompt handling, so turning it on here without
        // the client check would leave prompts denied.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new HtmlWebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database files are placed under the app's own data directory, built from the package
        // name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        // Mixed content mode and third-party cookie calls exist only from API 21, hence the
        // version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Plugin state is only set on versions above API 7.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // zoomEnabled drives all four zoom settings together, while the on-screen zoom buttons
        // stay hidden so only pinch zoom is offered.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Handle downloadable content.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download URL and MIME type go to any app registered for ACTION_VIEW; when
                // none exists, IntentHelper.openUrl gets the bare URL instead.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        // Starting from an empty string makes a missing intent behave like a missing extra.
        String webPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            webPage = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }

        if (webPage != null && !webPage.equals("")) {
            // load user navigated page from assets folder
            webPage = "file:///android_asset/Html29298" + webPage;
            webView.loadUrl(webPage);
        } else if (savedInstanceState != null) {
            // Restores the back/forward history that onSaveInstanceState stored through saveState.
            webView.restoreState(savedInstanceState);
        } else {
            // load default page
            webView.loadUrl(getString(R.string.Html29298_webview_content));
        }

        // The ad goes into contentAdLayout; onDelayedAdLoad repeats the same call for a later
        // load.
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.DEFAULT, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.webview_options_menu, menu);

        // Refresh menu item
        refreshItem = menu.findItem(R.id.refresh);
        // A page load may start before the menu is inflated, so the refresh item is expanded here
        // to match the loading flag.
        if (loading) {
            updateRefreshItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        // Reloads the ad into the same layout onCreate used.
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.DEFAULT, false);
    }

    @Override
    public void onDestroy() {
        // Nulling after destroy lets lifecycle and client callbacks that arrive later see null and
        // skip the WebView.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; only when there is nothing to go back to does the
        // activity handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Refresh reloads currentUrl rather than calling reload, because after a load error the
        // WebView shows about:blank and reload would only reload that blank page; reload is used
        // only when no page has started yet.
        if (id == R.id.refresh) {
            if (webView != null) {
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            // The item is consumed even when the WebView is already gone.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors onResume: pauses the WebView and stops cookie syncing while in the background.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();

        // Clearing this stops handleLoadError from showing its dialog while the activity is not in
        // the foreground.
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 1 is the request HtmlChromeClient makes for location. Access is granted only if
            // every result is granted, so [GRANTED, DENIED] gives false, and an empty result array
            // counts as denied.
            case 1: {
                if (geoCallback != null && geoOrigin != null) {
                    if (grantResults.length > 0) {
                        boolean allGranted = true;
                        for (int grantResult : grantResults) {
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                allGranted = false;
                                break;
                            }
                        }
                        // The last argument false means the WebView does not retain the decision
                        // for this origin.
                        geoCallback.invoke(geoOrigin, allGranted, false);
                    } else {
                        geoCallback.invoke(geoOrigin, false, false);
                    }
                    // Clearing the pair means a later result with code 1 finds nothing pending and
                    // goes to the base class.
                    geoCallback = null;
                    geoOrigin = null;
                    break;
                }
            }
            // Also reached from case 1 when no geolocation callback is pending, because the break
            // sits inside the if.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        invokeWebViewMethod("onResume");
        // Resumes the WebView and cookie syncing that onPause stopped.
        CookieSyncManager.getInstance().startSync();

        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView history so onCreate can restore it when no intent page is given.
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
        // Inflate the view from a predefined XML layout
        this.setContentView(R.layout.webview_main);
    }

    /**
     * When true, non-local links leave the app instead of loading in the WebView, and sms links
     * take that external branch instead of the SMS intent.
     */
    private boolean openExternally = false;
    /**
     * Set by onPageStarted, cleared by onPageFinished, and read by onCreateOptionsMenu to sync the
     * refresh item.
     */
    private boolean loading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;

    /**
     * Both location permissions are requested together under request code 1.
     */
    private static String[] locationPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
    /**
     * Together with geoOrigin, holds an unanswered WebView prompt across the rationale dialog or
     * permission request until it is answered.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * Static, so every instance of the activity shares one checker.
     */
    private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();

    /**
     * Handles storage quota growth and geolocation prompts for the WebView.
     */
    final class HtmlChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The new quota doubles the estimate when one is given, else the current quota:
            // estimate 3 MB gives 6 MB; estimate 0 with current 5 MB gives 10 MB.
            quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With geolocation off, the prompt is denied at once.
            if (geolocationEnabled) {
                // Both permissions already held means the origin is granted without asking the
                // user.
                if ((android.support.v4.content.ContextCompat.checkSelfPermission(Html29298.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                    (android.support.v4.content.ContextCompat.checkSelfPermission(Html29298.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    callback.invoke(origin, true, false);
                } else {
                    // Stored before asking so the dialog listeners or onRequestPermissionsResult
                    // can answer the same prompt later.
                    Html29298.this.geoCallback = callback;
                    Html29298.this.geoOrigin = origin;

                    // When the system asks for a rationale, a dialog explains first: OK requests
                    // the permissions, while Cancel or dismissing the dialog denies the prompt.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html29298.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(Html29298.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE: {
                                        ActivityCompat.requestPermissions(Html29298.this, locationPermissions, 1);
                                        break;
                                    }
                                    case DialogInterface.BUTTON_NEGATIVE: {
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                    }
                                }
                            }
                        };
                        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(Html29298.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, dialogListener)
                                .setNegativeButton(android.R.string.cancel, dialogListener)
                                .setOnCancelListener(onCancelListener)
                                .create()
                                .show();
                    } else {
                        // No rationale needed, so the request goes straight out and the answer
                        // arrives in onRequestPermissionsResult with code 1.
                        ActivityCompat.requestPermissions(Html29298.this, locationPermissions, 1);
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Routes URL loads to the WebView or to system intents and tracks load state for the activity.
     */
    final class HtmlWebClient extends WebViewClient {
        /**
         * Last URI handled or loaded; navigating to about:blank replays it.
         */
        String lastUri = "";

        /**
         * Acts only when the failing URL is the current page, so failed sub-resources are ignored.
         */
        private void handleLoadError(final WebView view, String url) {
            if (currentUrl != null && currentUrl.equals(url)) {
                // onPageStarted does not record about:blank as currentUrl, so Retry and refresh
                // still reload the page that failed.
                view.loadUrl("about:blank");

                // Show a retry dialog when the current page fails to load.
                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder alertBox = new android.support.v7.app.AlertDialog.Builder(Html29298.this);
                    alertBox.setTitle("No Internet connection");
                    alertBox.setMessage("Please check your connection and try again.");
                    alertBox.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    alertBox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertBox.create().show();
                }
            }
        }

        /**
         * Records the URI as lastUri before trying, so an about:blank navigation can replay it;
         * any exception from building or starting the SMS intent shows a toast and returns false.
         */
        private boolean launchUriIntent(Uri uri, String uriScheme) {
            boolean success = true;
            lastUri = uri.toString();
            try {
                Intent intent = IntentHelper.createSmsIntent(uri, uriScheme);

                startActivity(intent);
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                success = false;
            }

            return success;
        }

        // Returns true when the WebView should not load the URL itself.
        private boolean handleUrl(WebView view, Uri uri) {
            // Checks app links first and then fixed schemes in order; returning true stops the
            // WebView from loading the URI, false lets it load.
            String scheme = uri.getScheme();

            Uri localUri = null;
            boolean handleWithSystem = false;
            String url = uri.toString();
            // App links are always consumed, with a toast if IntentHelper cannot open them.
            if (UriUtils.isAppLink(uri)) {
                if (!IntentHelper.openAppLink(Html29298.this, uri)) {
                    Toast.makeText(getApplicationContext(), Html29298.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUri = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // tel URIs become dial URIs sent with ACTION_DIAL, so the number opens in the
                // dialer rather than being called.
                startIntentWithFallback(Intent.ACTION_DIAL,  IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchUriIntent(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW,  IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW,  IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW,  IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW,  IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (openExternally) {
                try {
                    if (UriUtils.isLocalUrl(uri)) {
                        lastUri = url;
                        handleWithSystem = false;
                    } else {
                        localUri = IntentFactory.toExternalUri(uri);
                        url = localUri.toString();
                        try {
                            IntentHelper.openUrl(view.getContext(), url);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastUri = url;
                        handleWithSystem = true;
                    }
                } catch (Exception e) {
                    if (UriUtils.isLocalUrl(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                        lastUri = uri.toString();
                    } else if (localUri != null) {
                        Toast.makeText(getApplicationContext(), Html29298.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(localUri)), Toast.LENGTH_SHORT).show();
                        lastUri = url;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                        lastUri = uri.toString();
                    }
                    handleWithSystem = true;
                }
            } else if ("file:///android_asset/webkit/".equals(uri.toString())) {
                // Leave this URI to the WebView without recording it
                return false;
            } else if ("about:blank".equalsIgnoreCase(uri.toString())) {
                // about:blank replays lastUri: a custom scheme such as tel:123 goes back through
                // handleUrl so its intent fires again, and any other URI is loaded in the WebView.
                localUri = Uri.parse(lastUri);
                boolean isCustomScheme = false;
                if (localUri != null) {
                    String localUriScheme = localUri.getScheme();
                    isCustomScheme = "andromo".equals(localUriScheme) || "tel".equals(localUriScheme) || "mailto".equals(localUriScheme) || "geo".equals(localUriScheme) || "market".equals(localUriScheme) || "vnd.youtube".equals(localUriScheme) || "sms".equals(localUriScheme) || "smsto".equals(localUriScheme);
                }

                if (isCustomScheme) {
                    handleUrl(view, localUri);
                } else {
                    view.loadUrl(lastUri);
                }

                handleWithSystem = true;
            }

            // Only URIs the WebView will load update lastUri here; handled branches set it
            // themselves.
            if (!handleWithSystem) {
                lastUri = uri.toString();
            }

            return handleWithSystem;
        }

        /**
         * Records lastUri first, then starts the intent; on any failure a toast shows only when a
         * nonzero message resource id is given.
         */
        private boolean startIntentWithFallback(String action, Uri uri, int filedTextResId) {
            boolean success = true;
            lastUri = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
            } catch (Exception ex) {
                if (filedTextResId != 0) {
                    Toast.makeText(getApplicationContext(), filedTextResId, Toast.LENGTH_SHORT).show();
                }
                success = false;
            }

            return success;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Ends the loading state and collapses the refresh item, then syncs cookies so the
            // finished page's cookies are stored.
            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            // Clearing history on the blank error page means the back key leaves the activity
            // instead of stepping through earlier pages.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is excluded so currentUrl keeps the last real page for refresh and
            // retry.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            updateRefreshItem();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older callback supplies the failing URL directly.
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            // This callback also reports failed sub-resources; handleLoadError filters them by
            // comparing the URL with currentUrl.
            handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The WebView is destroyed and nulled, and returning true reports the renderer loss as
            // handled so the app process keeps running.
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
            // API 24 and later path; routing is the same as the string overload.
            return handleUrl(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = false;

            // Null or empty URLs are consumed without loading and stored as lastUri.
            if (url != null && !url.equals("")) {
                handled = handleUrl(view, Uri.parse(url));
            } else {
                lastUri = url;
                handled = true;
            }

            return handled;
        }
    }
}
