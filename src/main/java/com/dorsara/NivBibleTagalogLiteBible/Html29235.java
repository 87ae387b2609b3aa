/*
 * Shows bundled or remote HTML pages in a WebView inside a toolbar activity, sends special links
 * out to other apps, and keeps the page working across lifecycle changes. onCreate sets up the
 * WebView's JavaScript, storage, cookie and zoom settings and attaches ViewClient and
 * ChromeClient. It then loads an asset page named by an intent extra, restores saved history, or
 * loads a default URL from resources. ViewClient tracks currentUrl and lastUrl, turns non-web
 * schemes into intents, offers a retry dialog when the current page fails, and drives the refresh
 * item's loading indicator through the shared pageLoading flag. ChromeClient grants storage quota
 * and handles geolocation prompts, parking a callback that onRequestPermissionsResult completes
 * under request code 1.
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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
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

public class Html29235 extends AndromoActivity {
    /**
     * Sentinel meaning "not set yet"; onCreate replaces it with the color resolved from the theme
     * when customWindowColor still holds it.
     */
    private static final int UNUSED_VALUE = -1;
    MenuItem refreshItem;
    WebView webView;
    int customWindowColor = UNUSED_VALUE;
    //Private variables
    private int unusedCounter = UNUSED_VALUE;
    /**
     * Last URL a page started loading, other than about:blank. Refresh and the Retry button reload
     * it, and handleLoadError compares failing URLs against it.
     */
    private String currentUrl;
    /**
     * When true, handleUrl opens non-local web links in other apps, and sms/smsto links skip the
     * SMS branch and take that same external path.
     */
    private boolean externalHandling = false;
    /**
     * True between onResume and onPause; handleLoadError shows its dialog only while this is set.
     */
    private boolean resumed;
    /**
     * Set in onPageStarted and cleared in onPageFinished, so onCreateOptionsMenu can show the
     * indicator for a load that began before the menu existed.
     */
    private boolean pageLoading = false;
    /**
     * While false, the WebView's geolocation setting is left untouched and ChromeClient denies
     * every geolocation prompt.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives built-in zoom, zoom support, overview mode and wide viewport together; the on-screen
     * zoom buttons stay hidden either way.
     */
    private boolean zoomEnabled = true;
    /**
     * Both location permissions are requested together under request code 1, which
     * onRequestPermissionsResult checks for.
     */
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Set while a location permission request is outstanding; onRequestPermissionsResult invokes
     * this callback for pendingGeoOrigin and then clears both fields.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    private static final AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from the activity_000_classes string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29235_activity_title);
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DownloadListener dlListener;
        String data;
        Intent intent;
        String page;
        String baseUrl;

        super.onCreate(savedInstanceState);

        //NOTE: If customWindowColor is not already set we are going to use our generic method
        if (this.customWindowColor == UNUSED_VALUE) {
            this.customWindowColor = ThemeResolver.resolveWindowColor(this);
        }

        //Now we do set our page title (if there is a toolbar)
        setToolbarTitle(R.string.Html29235_activity_title);

        //Allow Cookies
        CookieSyncManager.createInstance(this);
        // Settings and clients are attached before any loadUrl or restoreState call below, so the
        // first page already loads with them.
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        //Need to enable geolocation API if it's enabled
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new ViewClient());
        //Need to enable JavaScript
        webView.getSettings().setJavaScriptEnabled(true);

        //This enables any JavaScript to open new windows
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setLightTouchEnabled(true);

        //HTML5 storage options
        webView.getSettings().setDatabaseEnabled(true);
        // The database path is built from the package name, e.g. "/data/data/" + package +
        // "/databases/", inside the app's private data directory.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);

        //Lollipop needs a few more things for HTML5
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure content, such as images,
            // instead of blocking all of it.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // From Lollipop, WebView rejects third-party cookies by default, so this opts this
            // WebView back in.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        //Enable plugin support on Froyo and later
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            //noinspection deprecation
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        //Handle zoom configuration
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom stays active when zoomEnabled is true, but the on-screen +/- buttons are
        // never displayed.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        // With overview mode and wide viewport on, pages open zoomed out to fit the screen width.
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Every download the page starts is offered to another app as an ACTION_VIEW intent with
        // the reported MIME type. If no activity matches, the same URL goes to
        // IntentHelper.openUrl instead.
        dlListener = new DownloadListener() {
            //Use the Intent to fulfill these
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
                mediaIntent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(mediaIntent);
                } catch (ActivityNotFoundException anfex) {
                    //No apps can handle this
                    IntentHelper.openUrl(webView.getContext(), url);
                    return;
                }
            }
        };
        webView.setDownloadListener(dlListener);

        //Determine if user provided a specific web page to actually navigate to
        intent = getIntent();
        // Starts empty so a null intent falls through to the saved-state or default branch.
        // getStringExtra yields null when the extra is absent, which the null check below also
        // covers.
        data = "";

        if (intent != null) {
            data = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }

        if (data != null && data.equals("") == false) {
            baseUrl = "file:///android_asset/Html29235";
            page = data;
            webView.loadUrl(baseUrl + page);
        } else {
            // Check whether we're recreating a previously destroyed instance
            if (savedInstanceState != null) {
                // Restore value of members from saved state
                webView.restoreState(savedInstanceState);
            } else {
                // No extra and no saved state: load the default start URL from the
                // Html29235_webview_content string resource.
                webView.loadUrl(getString(R.string.Html29235_webview_content));
            }
        }
        // The ad goes into contentAdLayout after the page is set up; onDelayedAdLoad repeats the
        // same call.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    public void onDestroy() {
        // Nulling the field after destroy keeps the other methods, which test webView for null,
        // from touching a destroyed view.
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
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    /**
     * Looks up a public no-argument WebView method by name and invokes it on the current WebView.
     * It does nothing once webView has been nulled by onDestroy or onRenderProcessGone.
     */
    private void callWebViewMethod(String name) {
        if (webView != null) {
            Method pauseMethod;
            try {
                pauseMethod = WebView.class.getMethod(name);
                pauseMethod.invoke(webView);
            }
            //Reflection failures are ignored
            catch (NoSuchMethodException e) {
            }
            catch (IllegalAccessException ignored) {
            }
            catch (InvocationTargetException ignored) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView through the reflective helper before cookie syncing stops.
        callWebViewMethod("onPause");
        //Stop syncing cookies
        CookieSyncManager.getInstance().stopSync();
        // Cleared after pausing so a load error reported while the activity is in the background
        // shows no dialog.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        callWebViewMethod("onResume");
        //Start syncing cookies
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Ask the web view store its state in the Bundle
        if (webView != null) {
            // Writes the WebView's back/forward history into the bundle. onCreate restores it only
            // when no page extra is present.
            webView.saveState(outState);
        }
    }

    /**
     * Has no effect until onCreateOptionsMenu has stored refreshItem; that method re-checks
     * pageLoading to cover loads that started earlier.
     */
    protected final void showLoadingIndicator() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // The reference is kept so page callbacks can expand and collapse the item's action view
        // as loads start and finish.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            //Show the loading indicator now, if necessary
            showLoadingIndicator();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // After a load error the view shows about:blank, but currentUrl still names
                    // the failed page, so refresh retries that page. reload() is used only when no
                    // page has started yet.
                    if (currentUrl != null) {
                        //Reload using URL to avoid history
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

    /**
     * To support hardware keys
     *
     * @param keyCode Identifier for the key
     * @param event   KeyEvent
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            // Back walks the WebView's history first; the activity's default back handling runs
            // only when no earlier page remains.
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a pending geolocation prompt is handled here; every other
        // result goes to the superclass.
        if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
            boolean allowed = true;
            boolean isNever = false;
            // Any denied entry denies location, e.g. {GRANTED, DENIED} gives allowed = false. An
            // empty array, from an interrupted request, also denies.
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allowed = false;
                        break;
                    }
                }
            } else {
                allowed = false;
            }

            // The third argument is false, so the WebView does not remember this decision for the
            // origin and may ask again.
            pendingGeoCallback.invoke(pendingGeoOrigin, allowed, isNever);
            //Reset values now
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Inner WebViewClient subclass
     */
    final class ViewClient extends WebViewClient {
        /**
         * Last URL handled here or handed to another app. The about:blank branch of handleUrl uses
         * it to return to where the user was.
         */
        String lastUrl = "";

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Destroying and nulling the WebView, then returning true, tells the system the app
            // has dealt with the lost renderer so the app process is not killed. Afterwards,
            // methods that check webView for null skip their work.
            if (Html29235.this.webView != null) {
                //Android OS told our app using the WebView is dead so we need to destroy it
                Html29235.this.webView.destroy();
                Html29235.this.webView = null;
            }
            //Continue running now that we killed the WebView
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Older callback; null or empty URLs are consumed so the WebView does not try to load
            // them.
            if (url == null || url.equals("") == true) {
                //Null or empty URLs are consumed without loading anything
                lastUrl = url;
                return true;
            } else {
                return handleUrl(view, Uri.parse(url));
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // API 24+ callback; both overloads route through handleUrl.
            return handleUrl(view, request.getUrl());
        }

        /**
         * Returns true when the URL was consumed here (sent to another app or reloaded) and false
         * when the WebView should load it itself. Checks run in order: app links, tel, sms/smsto,
         * mailto, geo, market, vnd.youtube, external handling, the webkit asset URL, then
         * about:blank. For example, a mailto link becomes an ACTION_VIEW intent and returns true,
         * so the page stays put.
         */
        private boolean handleUrl(WebView view, Uri parsedEntityUri) {
            String scheme = parsedEntityUri.getScheme();
            String urlString = parsedEntityUri.toString();

            if (UriUtils.isAppLink(parsedEntityUri)) {
                if (!IntentHelper.openAppLink(Html29235.this, parsedEntityUri)) {
                    //There's no app installed to handle this
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(parsedEntityUri)), Toast.LENGTH_SHORT).show();
                }
                // lastUrl is recorded even when no app could open the link.
                lastUrl = parsedEntityUri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // ACTION_DIAL only fills in the dialer; the user still has to place the call.
                Uri number = UriUtils.getDialUri(parsedEntityUri);
                Uri dialUri = IntentFactory.prepareUri(number, 5432);
                launchIntent(Intent.ACTION_DIAL, dialUri, R.string.dialer_not_available);
                return true;
            } else if (!externalHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                Uri smsUri = IntentFactory.prepareUri(parsedEntityUri, 5432);
                // SMS links go through launchUriIntent, which builds the intent with
                // IntentHelper.createSmsIntent and the original scheme.
                launchUriIntent(smsUri, scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                Uri emailUri = IntentFactory.prepareUri(parsedEntityUri, 5418);
                launchIntent(Intent.ACTION_VIEW, emailUri, R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(parsedEntityUri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                //Handle market URLs
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(parsedEntityUri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(parsedEntityUri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            // With external handling, local URLs return false and load in the WebView. Any other
            // URL is converted and opened in another app. An exception from the conversion falls
            // to the catch below, and the failure branch then picks a toast message.
            if (externalHandling) {
                boolean failed = true;
                String intentUrl = null;
                Uri broadIntentUri = null;
                try {
                    if (UriUtils.isLocalUrl(parsedEntityUri)) {
                        lastUrl = urlString;
                        return false;
                    }
                    broadIntentUri = IntentFactory.toExternalUri(parsedEntityUri);
                    intentUrl = broadIntentUri.toString();
                    try {
                        IntentHelper.openUrl(view.getContext(), intentUrl);
                    } catch (ActivityNotFoundException anfex) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = intentUrl;
                    failed = false;
                    return true;
                } catch (Exception ex) {
                }

                // The toast shows the local URL, the simplified intent URI if conversion got that
                // far, or otherwise the original URL.
                if (failed) {
                    if (UriUtils.isLocalUrl(parsedEntityUri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(parsedEntityUri))), Toast.LENGTH_SHORT).show();
                    } else if (broadIntentUri != null) {
                        //We were able to parse the intent URL out and simplify it
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(broadIntentUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = intentUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(parsedEntityUri)), Toast.LENGTH_SHORT).show();
                    }
                }
                lastUrl = urlString;
                return true;
            } else if ("file:///android_asset/webkit/".equals(urlString)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(urlString)) {
                // Navigating to about:blank is replaced by a return to lastUrl. If that URL uses
                // one of the special schemes, it is passed back through handleUrl; for example,
                // lastUrl "tel:..." reopens the dialer. Any other URL is reloaded in the WebView.
                boolean shouldRestoreUrl = false;
                Uri previousUri = Uri.parse(lastUrl);
                if (previousUri != null) {
                    String lastScheme = previousUri.getScheme();
                    if ("andromo".equals(lastScheme) || "tel".equals(lastScheme)
                            || "mailto".equals(lastScheme) || "geo".equals(lastScheme)
                            || "market".equals(lastScheme)
                            || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme)
                            || "smsto".equals(lastScheme)) {
                        //Referring URL starts with a scheme we have to handle specially so let's reload
                        shouldRestoreUrl = true;
                    }
                }

                if (shouldRestoreUrl) {
                    //Reload parsed Uri
                    handleUrl(view, previousUri);
                } else {
                    //Reload original string
                    view.loadUrl(lastUrl);
                }
                return true;
            }
            // Ordinary web URLs are recorded and left to the WebView.
            lastUrl = urlString;
            return false;
        }

        /**
         * Records lastUrl before trying, so about:blank handling can return to this URI. Any
         * exception shows the message toast, unless message is 0, and returns false. handleUrl
         * returns true either way.
         */
        private boolean launchIntent(String action, Uri uri, int message) {
            lastUrl = uri.toString();
            try {
                Intent dialerIntent = new Intent(action, uri);
                startActivity(dialerIntent);
                return true;
            } catch (Exception ex) {
                if (message != 0) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Same pattern as launchIntent, with a fixed toast on failure.
         */
        private boolean launchUriIntent(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent urlIntent = IntentHelper.createSmsIntent(uri, scheme);
                startActivity(urlIntent);
                return true;
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so currentUrl keeps naming the real page after
            // handleLoadError swaps in the blank page.
            if (!url.equals("about:blank"))
                currentUrl = url;

            // The flag covers the case where this runs before the menu exists; onCreateOptionsMenu
            // shows the indicator later.
            pageLoading = true;
            showLoadingIndicator();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            // Cookies are flushed to storage after every finished page.
            CookieSyncManager.getInstance().sync();

            if (url.equals("about:blank")) {
                // clearHistory drops the whole back list once the blank error page finishes, so
                // the back key leaves the activity instead of revisiting it.
                view.clearHistory();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Pre-API 23 callback, called only for main-frame failures.
            handleLoadError(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            // This callback also fires for subresources. handleLoadError acts only when the
            // failing URL equals currentUrl, so a failed image leaves the page alone.
            handleLoadError(view, request.getUrl().toString());
        }

        private void handleLoadError(final WebView view, String failingUrl) {
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                // The failed page is replaced with about:blank; currentUrl is left alone, so Retry
                // can reload it.
                view.loadUrl("about:blank");

                //Display the dialog since we are still resumed and not paused/stopped
                if (resumed && isFinishing() == false) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html29235.this);

                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");

                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (currentUrl != null) {
                                // Reloads the failed page, since currentUrl was not overwritten by
                                // about:blank.
                                view.loadUrl(currentUrl);
                            }
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

    }

    /**
     * Inner WebChromeClient subclass
     */
    final class ChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The WebView asks for room for the new data, and this grants twice the estimate. For
            // example, an estimate of 5 MB gives a 10 MB quota. For an existing database the
            // estimate is zero, so the current quota is doubled instead.
            quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // When geolocation is disabled, the prompt is denied without asking the user.
            if (geolocationEnabled) {
                //Check Geolocation permission first (Android 6+)
                if (ContextCompat.checkSelfPermission(Html29235.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Html29235.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Both permissions are already granted, so location is allowed for this origin
                    // without being remembered.
                    callback.invoke(origin, true, false);
                } else {
                    //Save off the values to used later when getting the results
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;

                    // When Android says a rationale is due, a dialog explains the request. OK asks
                    // the system, and the answer arrives in onRequestPermissionsResult; Cancel or
                    // dismissing the dialog denies the pending origin.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html29235.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html29235.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        //Provide a reason for needing the location permissions
                        String prompt = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener pressListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html29235.this, locationPermissions, 1);
                                        break;
                                }
                            }
                        };
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };
                        new AlertDialog.Builder(Html29235.this).setMessage(prompt).setPositiveButton(android.R.string.ok, pressListener).setNegativeButton(android.R.string.cancel, pressListener).setOnCancelListener(cancelListener).create().show();
                    } else {
                        // No rationale is needed, so the permissions are requested directly; the
                        // outcome arrives in onRequestPermissionsResult with request code 1.
                        ActivityCompat.requestPermissions(Html29235.this, locationPermissions, 1);
                    }
                }
            } else {
                //Do not allow usage of geolocation API
                callback.invoke(origin, false, false);
            }
        }
    }
}
