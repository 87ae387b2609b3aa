/*
 * Shows a WebView screen that loads one of three things: a page named by the intent's navigation
 * extra under the app's asset folder, a saved WebView state, or a default URL from resources. An
 * ad is placed below it. Link taps go through PageViewClient.handleUrl, which sends special
 * schemes to outside apps and lets ordinary URLs load in place. It records lastUrl and currentUrl
 * so that refresh, the error dialog's retry and about:blank replays reload the right page.
 * ChromeClient enlarges storage quotas and turns web geolocation prompts into runtime permission
 * requests, keeping the pending callback in geoCallback and geoOrigin until
 * onRequestPermissionsResult answers request code 1. Lifecycle methods pause and resume the
 * WebView and cookie syncing.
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
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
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
 * Activity to host a WebView.
 */
public class Html29260 extends AndromoActivity {

    /**
     * Fine and coarse location are checked one by one by index, and the whole array is requested
     * at once, so both entries must stay in this order.
     */
    private static String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Static and shared by every instance; isParentReachable asks it whether the parent screen can
     * be reached.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    WebView webView;
    MenuItem refreshMenuItem;
    /**
     * -1 means the colour has not been resolved yet; onCreate fills it from the theme only in that
     * case.
     */
    int windowColor = -1;
    /**
     * URL of the last page whose load started, with about:blank never recorded. After an error has
     * blanked the view, this still holds the failed page, which refresh and the error dialog's
     * retry reload.
     */
    private String lastUrl;
    /**
     * True between onResume and onPause; the connection error dialog is shown only while this is
     * true.
     */
    private boolean resumed;
    private int savedIndex = -1;
    /**
     * Set false at declaration and not reassigned in this class. When true, sms links and every
     * non-local URL would be handed to outside apps by the fallback branch of handleUrl.
     */
    private boolean useFallbackHandling = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so a menu created in the middle of a
     * load can still show the loading indicator.
     */
    private boolean pageLoading = false;
    /**
     * Controls both the WebView geolocation setting and ChromeClient's prompt handling; while
     * false, every site's location prompt is denied.
     */
    private boolean geolocationEnabled = false;
    /**
     * One switch for five zoom and viewport settings applied together in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * The callback and origin of a location prompt that is waiting for a permission answer; both
     * are non-null only while a request is pending.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * Looks up a public no-argument WebView method by its name and calls it, for example
     * "onPause". The call is skipped when webView is null, and lookup or call failures are
     * swallowed, so this never throws from a lifecycle method.
     */
    private void callWebViewMethod(final String action) {
        if (webView != null) {
            try {
                WebView.class.getMethod(action).invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
                // ignore
            }
        }
    }

    /**
     * Expanding the refresh item's action view serves as the loading indicator. This does nothing
     * before the options menu exists; onCreateOptionsMenu catches up through pageLoading.
     */
    protected final void showLoadingIndicator() {
        if (refreshMenuItem != null) {
            MenuItemCompat.expandActionView(refreshMenuItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29260_activity_title);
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
    protected boolean  isDetailActivity() {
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


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the theme ID now if it wasn't set
        if (windowColor == -1)
            windowColor = com.dorsara.NivBibleTagalogLiteBible.ThemeResolver.resolveWindowColor(this);

        // Set the toolbar title
        setToolbarTitle(R.string.Html29260_activity_title);
        
        // Initialize cookie syncing
        android.webkit.CookieSyncManager.createInstance(this);

        // The view comes from the webview_main layout that setContentView() installs; clients and
        // settings must be attached before any loadUrl below.
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        // Matches the same flag that ChromeClient checks before answering location prompts.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new PageViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web databases are kept under the app's private data folder, built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        android.webkit.CookieManager.getInstance().setAcceptCookie(true);
        android.webkit.CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        // Mixed content mode and third-party cookies need API 21 or later, so older devices skip
        // these two settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // With zoomEnabled true, pages can be pinch-zoomed without on-screen buttons, are laid out
        // at the page's viewport width and open zoomed out to fit.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are not saved by the WebView. An app that can view the URL with its MIME type
        // is started; if none exists, IntentHelper.openUrl gets the URL instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
                // Open the download with an external app
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (final ActivityNotFoundException ignored) {
                    IntentHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        // Starts empty so that a missing intent behaves like a missing extra.
        String navPage = "";
        final Intent intent = getIntent();
        if (intent != null)
            navPage = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");

        if (navPage == null || navPage.equals("")) {
            // Load previous view if available
            if (savedInstanceState != null)
                webView.restoreState(savedInstanceState);
            else
                webView.loadUrl(getString(R.string.Html29260_webview_content));
        }
        else {
            // load the specified page
            final String fullUrl = "file:///android_asset/Html29260" + navPage;
            webView.loadUrl(fullUrl);
        }

        // onDelayedAdLoad repeats this same call for the same layout.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Kept so showLoadingIndicator and onPageFinished can expand and collapse it. If a page is
        // already loading, the indicator is shown straight away.
        refreshMenuItem = menu.findItem(R.id.refresh);

        if (pageLoading)
            showLoadingIndicator();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    public void onDestroy() {
        // Nulling the field after destroy makes callWebViewMethod, onKeyDown and refresh skip the
        // WebView instead of using a destroyed one.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    /* React to the user tapping the back button */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's own history; only when there is no earlier page
        // does the key go to the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // Reloads lastUrl instead of the page on screen, so after an error has swapped
                    // in about:blank, refresh goes back to the failed page. reload() is used only
                    // before any non-blank page has started.
                    if (lastUrl != null) {
                        webView.loadUrl(lastUrl);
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
    public void onPause() {
        super.onPause();
        // Lets the WebView pause its own work while the activity is hidden; CookieSyncManager
        // syncing is stopped alongside it.
        callWebViewMethod("onPause");
        android.webkit.CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only request code 1, the code used by ChromeClient, is answered here, and only while a
        // prompt is pending; anything else goes to the superclass.
        if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
            // Determine if permission was granted
            boolean permissionGranted = false;
            // Permission counts as granted only if every result is granted. An empty array, as
            // from an interrupted request, counts as denied, and [GRANTED, DENIED] gives false.
            if (grantResults.length > 0) {
                permissionGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = false;
                        break;
                    }
                }
            }

            // Pass the result to the callback object
            geoCallback.invoke(geoOrigin, permissionGranted, false);
            // Clearing both fields ends the pending prompt so that a later result cannot answer it
            // a second time.
            geoCallback = null;
            geoOrigin = null;
        }
        else {
            // This isn't a request we can handle, so call the super class
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: the WebView resumes, cookie syncing restarts, and resumed allows error
        // dialogs again.
        callWebViewMethod("onResume");
        android.webkit.CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the WebView's history into the same bundle that onCreate later passes to
        // restoreState.
        if (webView != null)
            webView.saveState(outState);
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
        public final void onExceededDatabaseQuota(final String url, final String databaseIdentifier, final long quota, final long estimatedDatabaseSize, final long totalQuota, final WebStorage.QuotaUpdater quotaUpdater) {
            // Grants double the estimated size, or double the current quota when no estimate is
            // given. An estimate of 5 MB gives 10 MB; an estimate of 0 with a 2 MB quota gives 4
            // MB.
            quotaUpdater.updateQuota((estimatedDatabaseSize > 0 ? estimatedDatabaseSize : quota) * 2);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // When geolocation is off, the prompt is denied in the else branch without asking the
            // user.
            if (geolocationEnabled) {
                // See if we already have permission or not
                if (ContextCompat.checkSelfPermission(Html29260.this, locationPermissions[0]) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Html29260.this, locationPermissions[1]) == PackageManager.PERMISSION_GRANTED) {
                    // We have permission!
                    callback.invoke(origin, true, false);
                    return;
                }

                // See if we can handle the permission request
                geoCallback = callback;
                geoOrigin = origin;
                // If the system says an explanation is due for either permission, a dialog is
                // shown first. OK starts the request, while Cancel or dismissing the dialog denies
                // the prompt.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Html29260.this, locationPermissions[0])
                        || ActivityCompat.shouldShowRequestPermissionRationale(Html29260.this, locationPermissions[1])) {
                    // Display a dialog with an explanation and then try again
                    final String message = getString(R.string.location_permission_request);

                    DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Code 1 must match the code onRequestPermissionsResult
                                    // accepts.
                                    ActivityCompat.requestPermissions(Html29260.this, locationPermissions, 1);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    geoCallback.invoke(geoOrigin, false, false);
                                    break;
                            }
                        }
                    };

                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        public final void onCancel(DialogInterface dialog) {
                            geoCallback.invoke(geoOrigin, false, false);
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(Html29260.this);
                    builder.setMessage(message).setPositiveButton(android.R.string.ok, buttonListener).setNegativeButton(android.R.string.cancel, buttonListener).setOnCancelListener(cancelListener).create().show();
                }
                else {
                    // We can try to request the permission
                    ActivityCompat.requestPermissions(Html29260.this, locationPermissions, 1);
                }
            }
            else {
                callback.invoke(origin, false,false);
            }
        }
    }

    final class PageViewClient extends WebViewClient {

        /**
         * The last URL that handleUrl handled, including ones sent to other apps, unlike lastUrl.
         * An about:blank navigation uses it to replay that URL.
         */
        String currentUrl = "";

        /**
         * Acts only when the failing URL is lastUrl, the page being loaded. The view is then
         * blanked, and the dialog appears only while the activity is resumed and not finishing.
         * Retry reloads lastUrl, which still names the failed page because onPageStarted ignores
         * about:blank.
         */
        private void showErrorDialog(final WebView view, final String url) {
            // If we are trying to load the current page, show an error dialog
            if (lastUrl != null && lastUrl.equals(url)) {
                view.loadUrl("about:blank");

                if (resumed && !isFinishing()) {
                    // Show an error
                    final AlertDialog.Builder builder = new AlertDialog.Builder(Html29260.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public final void onClick(final DialogInterface dialog, final int which) {
                            if (lastUrl != null) {
                                view.loadUrl(lastUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public final void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        /**
         * Records the URL before trying, so even a failed attempt can be replayed. The link's
         * scheme is passed as the type for IntentHelper's SMS intent, and failure shows a toast.
         * handleUrl does not use the returned value.
         */
        private boolean openExternalIntent(final Uri uri, final String type){
            currentUrl = uri.toString();
            try {
                Intent intent = IntentHelper.createSmsIntent(uri, type);
                startActivity(intent);
                return true;
            }
            catch (Exception e){
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Starts an activity for the given action and URI. An errorId of 0 means a failure shows
         * no toast.
         */
        private boolean startIntent(final String action, final Uri uri, final int errorId) {
            currentUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            }
            catch (Exception e){
                if (errorId != 0)
                    Toast.makeText(getApplicationContext(), errorId, Toast.LENGTH_SHORT).show();

                return false;
            }
        }

        /**
         * Returning true cancels the WebView's own load and false lets the WebView load the URL.
         * The checks run in order: app links, then the fixed schemes, then either the fallback
         * branch or default handling.
         */
        private boolean handleUrl(final WebView view, final Uri uri) {
            final String scheme = uri.getScheme();
            final String urlString = uri.toString();

            if (UriUtils.isAppLink(uri)) {
                boolean success = IntentHelper.openAppLink(Html29260.this, uri);
                if (!success) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                // App links count as handled even when opening them failed, and the failure is
                // shown as a toast.
                currentUrl = uri.toString();
                return true;   // We've handled the URL
            }
            else if ("tel".equals(scheme)) {
                // tel: links will open in the dialer
                startIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
                // Each custom-scheme branch returns true whether or not an app was found, so the
                // WebView never tries to load tel, sms, mailto, geo or the other listed schemes
                // itself.
                return true;
            }
            else if (!useFallbackHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // sms: links will open in a messaging app
                openExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            }
            else if ("mailto".equals(scheme)) {
                // mailto: links will open in mail client
                startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }
            else if ("geo".equals(scheme)) {
                // geo: links will open in Maps
                startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            else if ("market".equals(scheme)) {
                // Opens the Play Store
                startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }
            else if ("vnd.youtube".equals(scheme)) {
                // opens the YouTube app
                startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }
            else if (useFallbackHandling) {
                // Open the link through an external app
                Uri newUri = null;
                String newUrl = null;
                boolean resolved = false;
                // Local URLs stay in the WebView. Any other URL is converted by
                // IntentFactory.toExternalUri, and resolved records whether that conversion
                // succeeded.
                try {
                    // Local URLs stay inside the WebView even in fallback mode.
                    if (UriUtils.isLocalUrl(uri)) {
                        currentUrl = urlString;
                        return false;
                    }

                    // Construct the new URI
                    newUri = IntentFactory.toExternalUri(uri);
                    newUrl = newUri.toString();
                    resolved = true;
                }
                catch (Exception ignored) {
                    // fall through to the error message
                }

                // If no app can open the converted URL, a toast is shown but the URL still counts
                // as handled. Other exceptions fall through to the messages below.
                if (resolved) {
                    try {
                        try {
                            IntentHelper.openUrl(view.getContext(), newUrl);
                        }
                        catch (ActivityNotFoundException ignored) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        currentUrl = newUrl;
                        return true;
                    }
                    catch (Exception ignored) {
                        // fall through to the error message
                    }
                }

                // Local URLs that reach this point cannot have come from the early return above, so
                // resolving the external URI must have failed. The user is told, and the load is
                // still cancelled.
                if (UriUtils.isLocalUrl(uri))
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                else if (newUri != null) {
                    // A non-null newUri means conversion worked but opening failed, so the
                    // converted address is the one shown to the user.
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(newUri)), Toast.LENGTH_SHORT).show();
                    currentUrl = newUrl;
                    return true;
                }
                else
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                // Apart from the early local-URL return, every fallback outcome cancels the
                // WebView load.
                currentUrl = urlString;
                return true;
            }
            else {
                // This exact URL is let through without updating currentUrl.
                if ("file:///android_asset/webkit/".equals(urlString)) {
                    // Ignore this URL
                    return false;
                }
                // Loading about:blank replays currentUrl. A URL with one of the listed custom
                // schemes is dispatched again through handleUrl, so "tel:123" opens the dialer
                // again. Any other URL is loaded in the WebView, and the initial empty currentUrl
                // is passed to loadUrl as it is.
                if ("about:blank".equalsIgnoreCase(urlString)) {
                    // Retry the previous URL
                    Uri lastUri = Uri.parse(currentUrl);
                    boolean customSchemeUsed = false;
                    if (lastUri != null) {
                        String lastUriScheme = lastUri.getScheme();
                        if ("andromo".equals(lastUriScheme)
                                || "tel".equals(lastUriScheme)
                                || "mailto".equals(lastUriScheme)
                                || "geo".equals(lastUriScheme)
                                || "market".equals(lastUriScheme)
                                || "vnd.youtube".equals(lastUriScheme)
                                || "sms".equals(lastUriScheme)
                                || "smsto".equals(lastUriScheme)) {
                            customSchemeUsed = true;
                        }
                    }

                    if (customSchemeUsed)
                        handleUrl(view, lastUri);
                    else
                        view.loadUrl(currentUrl);
                    return true;
                }
                else {
                    // Ordinary web URLs are recorded and loaded in place.
                    currentUrl = urlString;
                    return false;   // Return false and allow the URL to be handled internally by the WebView
                }
            }
        }

        public final void onLoadResource(final WebView view, final String url) {
        }

        /**
         * Collapses the loading indicator and syncs cookies. When about:blank finishes, for
         * example after showErrorDialog, the WebView's back history is cleared.
         */
        public final void onPageFinished(final WebView view, final String url) {
            pageLoading = false;
            if (refreshMenuItem != null)
                MenuItemCompat.collapseActionView(refreshMenuItem);

            // sync cookies
            android.webkit.CookieSyncManager.getInstance().sync();

            if (url.equals("about:blank"))
                view.clearHistory();
        }

        /**
         * about:blank is left out of lastUrl so refresh and retry keep pointing at the real page.
         */
        public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            if (!url.equals("about:blank"))
                lastUrl = url;

            pageLoading = true;
            showLoadingIndicator();
        }

        /**
         * Both onReceivedError overloads pass the failing URL to showErrorDialog, which ignores
         * any URL other than lastUrl.
         */
        @SuppressWarnings("deprecation")
        public final void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
            showErrorDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
            error.getErrorCode();

            showErrorDialog(view, request.getUrl().toString());
        }

        @Override
        public final boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail detail) {
            // Returning true tells the system the app has dealt with the lost renderer. The
            // WebView is destroyed and the field nulled so later callbacks skip it.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }

            return true;
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
            // Just call super
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Both shouldOverrideUrlLoading overloads end in handleUrl, so URL routing lives in one
         * place.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // This method is used on Android 7+
            return handleUrl(view, request.getUrl());
        }

        /**
         * A null or empty URL is stored in currentUrl and the load is cancelled by returning true;
         * any other URL is parsed and passed to handleUrl.
         */
        @SuppressWarnings("deprecation")
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This method is used on Android 6 and earlier
            if (url == null || url.equals(""))
                currentUrl = url;
            else {
                Uri uri = Uri.parse(url);
                return handleUrl(view, uri);
            }
            return true;
        }
    }
}
