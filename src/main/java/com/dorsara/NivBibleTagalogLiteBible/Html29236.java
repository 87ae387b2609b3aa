/*
 * Shows bundled HTML content in a WebView inside a toolbar activity and decides, for each
 * navigation, whether the page stays in the WebView or is handed to another app. onCreate
 * configures the WebView. It installs ChromeClient for storage quota and location prompts, and
 * WebPageClient for link routing, load errors and the loading indicator. It then loads a
 * navigation page from the intent, the saved state or the default content string. WebPageClient
 * shares lastLoadedUrl and pageLoading with the activity, so the refresh item and the retry dialog
 * reload the last real page. A location prompt parks its callback in pendingLocationCallback and
 * pendingLocationOrigin until a dialog button or onRequestPermissionsResult answers it.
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

public class Html29236 extends AndromoActivity {
    WebView webView;
    /**
     * -1 means not yet resolved; onCreate fills it from the theme only while it still holds -1.
     */
    int windowColor = -1;
    private int requestCode = -1;
    /**
     * When true, any link that is not local is opened outside the WebView, and sms links skip
     * their own branch and fall into that external handling.
     */
    private boolean externalLinksOnly = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so a menu built mid-load can still show
     * the loading state.
     */
    private boolean pageLoading = false;
    MenuItem refreshMenuItem;
    /**
     * While false, every location prompt is denied at once and the WebView setting is never
     * switched on.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives all five zoom and viewport settings in onCreate together.
     */
    private boolean zoomEnabled = true;
    /**
     * Last page that started loading other than about:blank; it is the target of refresh and
     * retry, and the URL a failing load is compared against.
     */
    private String lastLoadedUrl;
    private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();
    /**
     * True only between onResume and onPause, which limits when the connection error dialog may
     * appear.
     */
    private boolean resumed;
    /**
     * Requested together under request code 1, which onRequestPermissionsResult checks for.
     */
    private static String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingLocationOrigin = null;
    @Override
    protected boolean getHandleCustomWindowColor() { return false; }
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29236_activity_title);
    }
    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }
    final class ChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants double the page's estimate, or double the current quota when no estimate is
            // given; for example an estimate of 5 MB yields 10 MB, and an estimate of 0 with a 2
            // MB quota yields 4 MB.
            quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
        }
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // The last argument false means the WebView does not remember the answer, so the
            // origin is asked again next time.
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }
            int finePermissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(Html29236.this, Manifest.permission.ACCESS_FINE_LOCATION),
                    coarsePermissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(Html29236.this, Manifest.permission.ACCESS_COARSE_LOCATION);
            // Both permissions must already be granted; if only one is, the code falls through to
            // a new request.
            if (finePermissionCheck == PackageManager.PERMISSION_GRANTED && coarsePermissionCheck == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
                return;
            }
            // Stored before any request or dialog, because the answer arrives later in
            // onRequestPermissionsResult or in the dialog listeners.
            pendingLocationCallback = callback;
            pendingLocationOrigin = origin;
            // When no rationale is due, the system request is made directly; otherwise the dialog
            // below explains the request first.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(Html29236.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(Html29236.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ActivityCompat.requestPermissions(Html29236.this, permissions, 1);
                return;
            }
            String msg = getString(R.string.location_permission_request);
            DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK leads to the system permission request; Cancel denies the origin straight
                    // away.
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Html29236.this, permissions, 1);
                            break;
                    }
                }
            };
            // Dismissing the dialog with back or an outside tap also denies, so the WebView is
            // never left without an answer.
            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                }
            };
            new android.support.v7.app.AlertDialog.Builder(Html29236.this).setMessage(msg).setPositiveButton(android.R.string.ok, dialogOnClickListener).setNegativeButton(android.R.string.cancel, dialogOnClickListener).setOnCancelListener(cancelListener).create().show();
        }
    }
    final class WebPageClient extends WebViewClient {
        /**
         * Last URL this client routed or launched; the about:blank branch replays it.
         */
        String lastUrl = "";
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based overload feeds the same routing as the string overload.
            return routeUrl(view, request.getUrl());
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed so the WebView loads nothing.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            return routeUrl(view, Uri.parse(url));
        }
        private boolean routeUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            boolean appLink = UriUtils.isAppLink(uri);
            if (appLink) {
                if (!IntentHelper.openAppLink(Html29236.this, uri))
                    Toast.makeText(getApplicationContext(), Html29236.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT)
                            .show();
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // Dial links start the dialer even when externalLinksOnly is set, because this
                // check comes before that branch.
                launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!externalLinksOnly && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchUriIntent(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (externalLinksOnly) {
                String externalUrl = null;
                Uri externalUri = null;
                try {
                    // Local pages stay in the WebView, everything else is handed to another app
                    if (UriUtils.isLocalUrl(uri)) {
                        lastUrl = url;
                        return false;
                    }
                    // If this conversion throws, externalUri stays null and the catch below picks
                    // the last fallback toast.
                    externalUri = IntentFactory.toExternalUri(uri);
                    externalUrl = externalUri.toString();
                    try {
                        IntentHelper.openUrl(view.getContext(), externalUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = externalUrl;
                    return true;
                } catch (Exception e) {
                }
                // Opening failed: report the address that could not be opened
                if (UriUtils.isLocalUrl(uri))
                    Toast.makeText(getApplicationContext(), Html29236.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT)
                            .show();
                else if (externalUri != null) {
                    // A converted address that could not be opened is still consumed, so the
                    // WebView does not try it.
                    Toast.makeText(getApplicationContext(), Html29236.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT)
                            .show();
                    lastUrl = externalUrl;
                    return true;
                } else
                    Toast.makeText(getApplicationContext(), Html29236.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT)
                            .show();
                lastUrl = url;
                return true;
            } else if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
                // A blank navigation replays lastUrl. If its scheme is in the list, it is routed
                // again, for example "tel:123" dials again; otherwise lastUrl is loaded in the
                // WebView.
                Uri lastUri = Uri.parse(lastUrl);
                boolean handleUri = false;
                if (lastUri != null) {
                    String lastUriScheme = lastUri.getScheme();
                    if ("andromo".equals(lastUriScheme) ||
                            "tel".equals(lastUriScheme) ||
                            "mailto".equals(lastUriScheme) ||
                            "geo".equals(lastUriScheme) ||
                            "market".equals(lastUriScheme) ||
                            "vnd.youtube".equals(lastUriScheme) ||
                            "sms".equals(lastUriScheme) ||
                            "smsto".equals(lastUriScheme))
                        handleUri = true;
                }
                if (handleUri)
                    routeUrl(view, lastUri);
                else
                    view.loadUrl(lastUrl);
                return true;
            }
            // Ordinary URLs are recorded and left for the WebView to load.
            lastUrl = url;
            return false;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // Collapsing the refresh item ends the loading indicator that showLoadingState
            // expanded, and the cookie sync writes cookies from this page.
            pageLoading = false;
            if (refreshMenuItem != null)
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);
            CookieSyncManager.getInstance().sync();

            // Clearing history at the blank page, such as the one handleLoadError loads, keeps
            // back navigation from returning through it.
            if (url.equals("about:blank"))
                view.clearHistory();
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so that refresh and retry keep pointing at the real page.
            if (!url.equals("about:blank"))
                lastLoadedUrl = url;
            // The flag is set before the indicator is shown, so onCreateOptionsMenu can repeat the
            // indicator if the menu is built later.
            pageLoading = true;
            showLoadingState();
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            handleLoadError(view, failingUrl);
        }
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            handleLoadError(view, request.getUrl().toString());
        }
        private void handleLoadError(final WebView view, String failingUrl) {
            // Only a failure of the main page being loaded is handled; errors for other URLs, such
            // as sub-resources, are ignored. The blank page replaces the error page before any
            // dialog is shown.
            if (lastLoadedUrl != null && lastLoadedUrl.equals((failingUrl))) {
                view.loadUrl("about:blank");
                // The dialog is shown only while the activity is in the foreground and not
                // finishing.
                if (!resumed || isFinishing())
                    return;
                android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(Html29236.this);
                alertDialogBuilder.setTitle("No Internet connection");
                alertDialogBuilder.setMessage("Please check your connection and try again.");
                alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Retry reloads lastLoadedUrl, which the intervening about:blank did not
                        // overwrite.
                        if (lastLoadedUrl != null)
                            view.loadUrl(lastLoadedUrl);
                    }
                });
                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // After the renderer dies the WebView cannot be used again, so it is destroyed and
            // nulled; the other methods check webView for null afterwards.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            // Returning true tells the system the app handled the crash, so the app process is not
            // killed.
            return true;
        }
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
        private boolean launchIntent(String action, Uri data, int msgIntNotFound) {
            // Recorded before the attempt so a following about:blank replays this intent. Any
            // failure shows the given message unless it is 0, and returns false.
            lastUrl = data.toString();
            try {
                Intent intent = new Intent(action, data);
                startActivity(intent);
            } catch (Exception e) {
                if (msgIntNotFound != 0) {
                    Toast.makeText(getApplicationContext(), msgIntNotFound, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
            return true;
        }
        private boolean launchUriIntent(Uri uri, String scheme) {
            // Same recording and error handling as launchIntent, with the SMS intent built by
            // IntentHelper.
            lastUrl = uri.toString();
            try {
                Intent intent = IntentHelper.createSmsIntent(uri, scheme);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
        @Override
        public void onLoadResource(WebView view, String url) {
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (windowColor == -1)
            windowColor = ThemeResolver.resolveWindowColor(this);
        setToolbarTitle(R.string.Html29236_activity_title);
        // Created here before the getInstance calls in onPageFinished, onResume and onPause use
        // it.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        if (geolocationEnabled)
            webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new WebPageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Databases go under the app's own data directory.
        String path = "/data/data/" + getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(path);
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        // Mixed-content mode and third-party cookies exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // Plugin state is set only above ECLAIR_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // A single flag drives all five zoom settings, while the on-screen zoom buttons stay
        // hidden.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // A download opens a VIEW intent with the URL and MIME type; if no app accepts it,
                // the URL is opened as a link instead.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });
        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null)
            navigationPage = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        if (navigationPage != null && !navigationPage.equals(""))
            webView.loadUrl("file:///android_asset/Html29236" + navigationPage);
        else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else
            webView.loadUrl(getString(R.string.Html29236_webview_content));
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The ad is loaded into the content ad layout here and again in onDelayedAdLoad.
        AdLoader.loadAd(this, adLayout, AdConfig.DEFAULT, false);
    }
    // Calls a WebView lifecycle method through reflection, ignoring it where unavailable
    private void invokeWebViewMethod(String name) {
        if (webView != null)
            try {
                // A missing or failing method is ignored, so lifecycle forwarding never throws.
                WebView.class.getMethod(name).invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
    }
    @Override
    public void onResume() {
        super.onResume();
        // resumed is set only after the WebView and cookie sync resume, which allows error dialogs
        // again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }
    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused and cookie syncing stopped, and resumed is cleared so no error
        // dialog is shown while the activity is in the background.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }
    @Override
    public void onDestroy() {
        // webView may already be null after onRenderProcessGone.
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
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // Kept so the page callbacks can expand and collapse it; if a load started before the menu
        // existed, the loading state is shown now.
        refreshMenuItem = menu.findItem(R.id.refresh);
        if (pageLoading)
            showLoadingState();
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            // Prefers lastLoadedUrl so that after an error has loaded about:blank, refresh reloads
            // the real page and not the blank one.
            if (webView != null)
                if (lastLoadedUrl != null)
                    webView.loadUrl(lastLoadedUrl);
                else
                    webView.reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Expanding the action view is the loading indicator; onPageFinished collapses it.
     */
    protected final void showLoadingState() {
        if (refreshMenuItem != null)
            android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved state is restored in onCreate only when no navigation page extra is given.
        if (webView != null)
            webView.saveState(outState);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first and leaves the activity only when there is no
        // history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && (webView.canGoBack())) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected boolean isParentReachable() {
        return Html29236.helper.isReachable(this, "material");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes, or a result with no pending prompt, go to the superclass unchanged.
        if (requestCode != 1 || pendingLocationCallback == null || pendingLocationOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        boolean permissionGranted = false;
        // Granted only if every result is granted; an empty result array, as from a cancelled
        // request, counts as denied. For example, fine granted with coarse denied gives false.
        if (grantResults.length > 0) {
            permissionGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                }
            }
        }
        pendingLocationCallback.invoke(pendingLocationOrigin, permissionGranted, false);
        // Cleared so that a later result cannot answer the same prompt twice.
        pendingLocationCallback = null;
        pendingLocationOrigin = null;
    }
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    @Override
    protected boolean isDetailActivity() {
        return false;
    }
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the ad load from onCreate when the delayed load fires.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.DEFAULT, false);
    }
}
