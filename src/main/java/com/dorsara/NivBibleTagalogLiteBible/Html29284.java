/*
 * Shows HTML content in a WebView inside a toolbar activity. It loads, in this order of
 * preference, a bundled asset page named in the launching intent, the saved WebView history, or a
 * default URL from resources. The nested view client decides for each link whether the WebView
 * loads it or another app opens it, and records the last handled URL so that an about:blank
 * navigation can replay it. Load callbacks drive pageLoading and the refresh item's loading
 * indicator, and a failed load of the current page is replaced by about:blank with a retry dialog.
 * The chrome client stores a pending geolocation prompt in fields that onRequestPermissionsResult
 * answers once the request with code 1 returns.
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
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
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

public class Html29284 extends AndromoActivity {
    /**
     * Assigned in onCreate and set to null again by onDestroy and onRenderProcessGone, so later
     * handlers check it for null before use.
     */
    WebView webView;
    MenuItem refreshMenuItem;
    /**
     * The URL of the last page that started loading other than about:blank; refresh and the retry
     * dialog reload it, and showRetryDialog compares failures against it.
     */
    private String currentUrl;
    /**
     * True only between onResume and onPause; the retry dialog is shown only while this is set.
     */
    private boolean resumed;
    private static String[] locationPermissions;
    private static AndromoActivity.ParentChecker parentChecker;
    /**
     * -1 marks the colour as not yet resolved; the constructor sets it and onCreate resolves it
     * from the theme once.
     */
    int windowColor;

    /**
     * Calls a public no-argument WebView method by name through reflection. Lookup failures,
     * access failures and exceptions thrown by the method itself are all swallowed, so an absent
     * method or a null webView makes this a no-op.
     */
    private void invokeWebViewMethod(String methodName) {
        if(this.webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(this.webView);
            } catch (NoSuchMethodException e) {
                ;
            } catch (IllegalAccessException e) {
                ;
            } catch (InvocationTargetException e) {
                ;
            }

        }
    }

    /**
     * Expanding the refresh item's action view shows the loading state, and onPageFinished
     * collapses it again; before the options menu exists the item is null and nothing happens.
     */
    protected final void refreshMenuIcon() {
        if(this.refreshMenuItem != null) {
            MenuItemCompat.expandActionView(this.refreshMenuItem);
        }

    }

    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Html29284_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        // Uses the single static checker created in the static block, with the fixed key
        // "material".
        return parentChecker.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public Html29284() {
        this.windowColor = -1;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(this.windowColor == -1) {
            this.windowColor = ThemeResolver.resolveWindowColor(this);
        }

        this.setToolbarTitle(R.string.Html29284_activity_title);
        // The sync manager must exist before onResume, onPause and onPageFinished call
        // CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);
        this.webView = (WebView)this.findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new Html29284.PageChromeClient());
        // geolocationEnabled starts false, and the chrome client's prompt handler checks the same
        // flag before granting location.
        if(this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }

        this.webView.setWebViewClient(new Html29284.PageViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Web SQL databases are stored under the app's own data directory, built from the package
        // name.
        this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance();
        CookieManager.setAcceptFileSchemeCookies(true);
        // From Lollipop on, mixed HTTP content is allowed in compatibility mode and third-party
        // cookies are accepted for this WebView.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // zoomEnabled, true by default, turns pinch zoom, overview mode and the wide viewport on
        // or off together, while the on-screen zoom buttons always stay hidden.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        // A download is passed to any app that can view the URL with its MIME type; if no such app
        // exists, IntentHelper.openUrl is tried with the bare URL instead.
        this.webView.setDownloadListener(new DownloadListener() {
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), mimetype);

                try {
                    Html29284.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentHelper.openUrl(Html29284.this.webView.getContext(), url);
                }

            }
        });
        String navigationPage = "";
        Intent intent = this.getIntent();
        // getStringExtra returns null when the extra is missing, and the check below treats null
        // the same as an empty string.
        if(intent != null) {
            navigationPage = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }

        if(navigationPage != null && !navigationPage.equals("")) {
            String assetUrl = "file:///android_asset/Html29284" + String.valueOf(navigationPage);
            this.webView.loadUrl(assetUrl);
        } else if(savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
        } else {
            this.webView.loadUrl(this.getString(R.string.Html29284_webview_content));
        }

        // Places an ad in contentAdLayout; onDelayedAdLoad repeats the same call for a deferred
        // load.
        AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        this.refreshMenuItem = menu.findItem(R.id.refresh);
        // A page may start loading before the menu is built, so the loading indicator is applied
        // here when pageLoading is already true.
        if(this.pageLoading) {
            this.refreshMenuIcon();
        }

        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    public void onDestroy() {
        if(this.webView != null) {
            // The WebView is destroyed and its reference cleared before super.onDestroy so that
            // later callbacks find null.
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first, and only when no history is left does the
        // activity handle it.
        if(keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.refresh) {
            if(this.webView != null) {
                // currentUrl is loaded rather than calling reload because after an error the
                // WebView shows about:blank, and a reload would only repeat the blank page.
                if(this.currentUrl != null) {
                    this.webView.loadUrl(this.currentUrl);
                } else {
                    this.webView.reload();
                }
            }

            // The refresh item counts as handled even when the WebView is already gone.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void onPause() {
        super.onPause();
        this.invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the request code used by both permission requests in the chrome client, and
        // the stored callback and origin must still be pending.
        if(requestCode == 1 && this.locationCallback != null && this.locationOrigin != null) {
            // An empty result counts as denied
            boolean allGranted = grantResults.length > 0;
            if(grantResults.length > 0) {
                int count = grantResults.length;

                for(int index = 0; index < count; ++index) {
                    int grantResult = grantResults[index];
                    if(grantResult != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }

            // The answer is not retained for the origin, and clearing both fields afterwards stops
            // a later result from answering the same prompt twice.
            this.locationCallback.invoke(this.locationOrigin, allGranted, false);
            this.locationCallback = null;
            this.locationOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    public void onResume() {
        super.onResume();
        this.invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    /**
     * The superclass state and the WebView's history go into the bundle. onCreate restores the
     * history when no navigation page is given.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(this.webView != null) {
            this.webView.saveState(outState);
        }

    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        // The layout has to contain webView1 and contentAdLayout, which onCreate looks up.
        this.setContentView(R.layout.webview_main);
    }

    static {
        // Fine and coarse location are always requested together under request code 1.
        locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        parentChecker = new AndromoActivity.ParentChecker();
    }

    private int selectedIndex = -1;
    /**
     * While false, sms and smsto links go through openExternalUri; when true, those links fall
     * through to the branch that sends every non-local URL to another app.
     */
    private boolean externalLinks = false;
    /**
     * Set by onPageStarted, cleared by onPageFinished, and read when the options menu is built.
     */
    private boolean pageLoading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * The geolocation prompt waiting for a runtime permission answer, paired with locationOrigin.
     */
    private GeolocationPermissions.Callback locationCallback = null;
    private String locationOrigin = null;

    final class PageViewClient extends WebViewClient {
        /**
         * The last URL this client loaded or handed to another app; an about:blank navigation
         * replays it.
         */
        String lastUrl;

        private PageViewClient() {
            this.lastUrl = "";
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // Overload used from API 24 on; it routes into the same handler as the string
            // overload.
            return this.handleUrlOverride(webView, request.getUrl());
        }

        /**
         * Returns true when this client has dealt with the URL and the WebView must not load it,
         * and false when the WebView should load it. The branches are tested in order, so app
         * links win over every scheme check and externalLinks is only consulted for schemes not
         * handled earlier.
         */
        private boolean handleUrlOverride(WebView webView, Uri uri) {
            String uriScheme = uri.getScheme();
            String url = uri.toString();
            Uri toOpenUri = null;
            boolean isSpecialScheme = false;
            // App links are opened by another app whatever their scheme, and a toast reports a
            // failure; lastUrl is recorded either way.
            if(UriUtils.isAppLink(uri)) {
                if(!IntentHelper.openAppLink(Html29284.this, uri)) {
                    Toast.makeText(Html29284.this.getApplicationContext(), Html29284.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }

                this.lastUrl = uri.toString();
                return true;
            } else {
                if("tel".equals(uriScheme)) {
                    // tel links open the dialer with a prepared dial URI, and a toast appears if
                    // no dialer is available.
                    this.startIntentWithFallback("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
                    return true;
                } else if(!Html29284.this.externalLinks && ("sms".equals(uriScheme) || "smsto".equals(uriScheme))) {
                    this.openExternalUri(IntentFactory.prepareUri(uri, 5432), uriScheme);
                    return true;
                } else if("mailto".equals(uriScheme)) {
                    this.startIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                    return true;
                } else if("geo".equals(uriScheme)) {
                    this.startIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                    return true;
                } else if("market".equals(uriScheme)) {
                    this.startIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                    return true;
                } else if("vnd.youtube".equals(uriScheme)) {
                    this.startIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                    return true;
                } else if(Html29284.this.externalLinks) {
                    String externalUrl = null;
                    Uri fallbackUri = null;
                    // Local links stay in the WebView, all others are handed to another app
                    openExternally: {
                        try {
                            if(UriUtils.isLocalUrl(uri)) {
                                this.lastUrl = url;
                                return false;
                            }

                            // If the local check or the conversion throws, fallbackUri and
                            // externalUrl stay null and control skips to the toast logic below the
                            // labeled block.
                            fallbackUri = IntentFactory.toExternalUri(uri);
                            externalUrl = fallbackUri.toString();
                        } catch (Exception e) {
                            break openExternally;
                        }

                        // A missing handler shows a toast but still returns true; any other
                        // exception from openUrl falls through to the failure toasts below with
                        // fallbackUri already set.
                        try {
                            try {
                                IntentHelper.openUrl(webView.getContext(), externalUrl);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(Html29284.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                            }

                            this.lastUrl = externalUrl;
                            return true;
                        } catch (Exception e) {
                            ;
                        }
                    }

                    // Only reached after a failure, and it picks which URL text the failure toast
                    // shows: the formatted original, the converted URI or the original.
                    if(UriUtils.isLocalUrl(uri)) {
                        Toast.makeText(Html29284.this.getApplicationContext(), Html29284.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    } else {
                        if(fallbackUri != null) {
                            Toast.makeText(Html29284.this.getApplicationContext(), Html29284.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(fallbackUri)), Toast.LENGTH_SHORT).show();
                            this.lastUrl = externalUrl;
                            return true;
                        }

                        Toast.makeText(Html29284.this.getApplicationContext(), Html29284.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }

                    this.lastUrl = url;
                    return true;
                } else if("file:///android_asset/webkit/".equals(url)) {
                    return false;
                } else if("about:blank".equalsIgnoreCase(url)) {
                    // For about:blank the previous URL is replayed. If it used one of the listed
                    // schemes it is sent through this handler again so that an app opens it,
                    // rather than loading it into the WebView.
                    toOpenUri = Uri.parse(this.lastUrl);
                    if(toOpenUri != null) {
                        String lastScheme = toOpenUri.getScheme();
                        isSpecialScheme = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                    }

                    if(isSpecialScheme) {
                        this.handleUrlOverride(webView, toOpenUri);
                    } else {
                        webView.loadUrl(this.lastUrl);
                    }

                    return true;
                } else {
                    // Every remaining URL is recorded and loaded by the WebView itself.
                    this.lastUrl = url;
                    return false;
                }
            }
        }

        private boolean openExternalUri(Uri originalUri, String originalScheme) {
            // The prepared URI is recorded before the attempt, so lastUrl is set even when no app
            // can take it; the caller returns true whatever this returns.
            this.lastUrl = originalUri.toString();

            try {
                Intent targetIntent = IntentHelper.createSmsIntent(originalUri, originalScheme);
                Html29284.this.startActivity(targetIntent);
                return true;
            } catch (Exception e) {
                Toast.makeText(Html29284.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Records the URI, then starts an intent for the given action. On any failure it shows the
         * message as a toast, unless the message is 0, and returns false.
         */
        private boolean startIntentWithFallback(String intentAction, Uri uri, int message) {
            this.lastUrl = uri.toString();

            try {
                Intent intent = new Intent(intentAction, uri);
                Html29284.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                if(message != 0) {
                    Toast.makeText(Html29284.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        }

        public final boolean shouldOverrideUrlLoading(WebView webView, String urlString) {
            // A null or empty URL is blocked by returning true and stored as lastUrl; any other
            // URL is parsed and sent through the shared handler.
            if(urlString != null && !urlString.equals("")) {
                return this.handleUrlOverride(webView, Uri.parse(urlString));
            } else {
                this.lastUrl = urlString;
                return true;
            }
        }

        public final void onPageFinished(WebView v, String url) {
            // Clears the loading state, collapses the indicator and flushes cookies to storage.
            Html29284.this.pageLoading = false;
            if(Html29284.this.refreshMenuItem != null) {
                MenuItemCompat.collapseActionView(Html29284.this.refreshMenuItem);
            }

            CookieSyncManager.getInstance().sync();
            // After the about:blank page that replaces a failed load finishes, the history is
            // cleared so the back key cannot step through it.
            if(url.equals("about:blank")) {
                v.clearHistory();
            }

        }

        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is not recorded, so refresh and retry still target the real page that
            // failed.
            if(!url.equals("about:blank")) {
                Html29284.this.currentUrl = url;
            }

            Html29284.this.pageLoading = true;
            Html29284.this.refreshMenuIcon();
        }

        public final void onReceivedError(WebView view, int errorCode, String errorDescription, String failedUrl) {
            // Both error overloads pass the failed URL to the same retry logic.
            this.showRetryDialog(view, failedUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            this.showRetryDialog(view, request.getUrl().toString());
        }

        private void showRetryDialog(final WebView view, String failedUrl) {
            // Only a failure of the page in currentUrl reacts; failed subresources have other URLs
            // and are ignored. For example, a failed image on the page changes nothing, but a
            // failure of the page itself blanks the view.
            if(Html29284.this.currentUrl != null && Html29284.this.currentUrl.equals(failedUrl)) {
                view.loadUrl("about:blank");
                // The dialog appears only while the activity is resumed and not finishing;
                // otherwise the page just stays blank.
                if(Html29284.this.resumed && !Html29284.this.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html29284.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            // currentUrl is read when Retry is pressed, not when the dialog is
                            // built, and onPageStarted leaves it unchanged for about:blank.
                            if(Html29284.this.currentUrl != null) {
                                view.loadUrl(Html29284.this.currentUrl);
                            }

                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }

        }

        @TargetApi(Build.VERSION_CODES.N)
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The crashed WebView is destroyed and its reference cleared, and returning true tells
            // the system the app has handled the loss, so the app process keeps running.
            if(Html29284.this.webView != null) {
                Html29284.this.webView.destroy();
                Html29284.this.webView = null;
            }

            return true;
        }

        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Passes every request through without intercepting it.
            return super.shouldInterceptRequest(view, url);
        }

        public final void onLoadResource(WebView view, String url) {
        }
    }

    final class PageChromeClient extends WebChromeClient {
        private PageChromeClient() {
        }

        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With geolocation off, the origin is denied at once. When both permissions are
            // already granted it is allowed at once, without retaining the decision; otherwise the
            // prompt is stored until the permission answer arrives.
            if(Html29284.this.geolocationEnabled) {
                if(android.support.v4.content.ContextCompat.checkSelfPermission(Html29284.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Html29284.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    Html29284.this.locationCallback = callback;
                    Html29284.this.locationOrigin = origin;
                    // The permissions are requested directly unless the system asks for a
                    // rationale for either one, in which case a dialog explains the request first.
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(Html29284.this, "android.permission.ACCESS_FINE_LOCATION") && !ActivityCompat.shouldShowRequestPermissionRationale(Html29284.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                        ActivityCompat.requestPermissions(Html29284.this, locationPermissions, 1);
                    } else {
                        String message = Html29284.this.getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener open = new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                // Positive asks for the permissions, and the answer arrives later.
                                // Negative denies the origin right away.
                                switch(which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    Html29284.this.locationCallback.invoke(Html29284.this.locationOrigin, false, false);
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html29284.this, Html29284.locationPermissions, 1);
                                    return;
                                default:
                                    break;
                                }
                            }
                        };
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            // Dismissing the dialog without a button denies the origin, the same
                            // as Cancel.
                            public final void onCancel(DialogInterface dialog) {
                                Html29284.this.locationCallback.invoke(Html29284.this.locationOrigin, false, false);
                            }
                        };
                        (new AlertDialog.Builder(Html29284.this)).setMessage(message).setPositiveButton(android.R.string.ok, open).setNegativeButton(android.R.string.cancel, open).setOnCancelListener(cancelListener).create().show();
                    }

                }
            } else {
                callback.invoke(origin, false, false);
            }

        }

        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, or twice the current quota when no estimate is
            // given; for example, an estimate of 5 MB gives 10 MB, and an estimate of 0 with a 2
            // MB quota gives 4 MB.
            quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2L);
        }
    }
}
