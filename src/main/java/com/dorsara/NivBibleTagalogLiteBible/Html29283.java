/*
 * Shows HTML content in a WebView screen, loading either a page inside the bundled asset folder
 * named by an intent extra or a content address from resources. The nested ArchiveWebViewClient
 * routes every link through handleUrlOverride, which either hands the link to another app by
 * intent or lets the WebView load it, and it remembers the last handled address in currentUrl.
 * onPageStarted stores each started page address in failedUrl, which the error dialog, its Retry
 * button and the refresh menu item reload. ArchiveWebChromeClient grows storage quotas and turns
 * geolocation prompts into runtime permission requests, parking the callback in fields that
 * onRequestPermissionsResult answers and clears. The lifecycle methods pause and resume the
 * WebView and cookie syncing, and set the resumed flag that decides whether error dialogs may
 * appear.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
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

public class Html29283
extends AndromoActivity
{
    /**
     * Becomes null after onRenderProcessGone or onDestroy, so the code that runs after those
     * checks for null before using it.
     */
    WebView webView;
    
    /**
     * True between onResume and onPause. handleLoadError shows its dialog only while this is true,
     * so no dialog opens over a paused screen.
     */
    private boolean resumed;
    /**
     * Null until onCreateOptionsMenu finds the refresh item. Its action view is expanded while a
     * page loads and collapsed in onPageFinished.
     */
    MenuItem  refreshMenuItem;
    /**
     * Holds every address whose load started except about:blank, whether or not the load later
     * fails. It is the target for the Retry button and the refresh menu item, and the match key in
     * handleLoadError.
     */
    private String failedUrl;
    
    /**
     * Requested together with request code 1. onRequestPermissionsResult looks for that code to
     * answer the pending geolocation prompt.
     */
    private static String[] locationPermissions = {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };
    
    /**
     * A single static instance shared by all instances of this activity, used only by
     * isParentReachable.
     */
    private static AndromoActivity.ParentChecker sharedHelper =
        new AndromoActivity.ParentChecker(); 
    
    // Calls a no-argument WebView method by name, ignoring any failure.
    private void invokeWebViewMethod(String name)
    {
        // Does nothing once the WebView has been destroyed and set to null by onRenderProcessGone
        // or onDestroy.
        if (webView != null)
        {
            try
            {
                // getMethod finds only public methods with no parameters. A missing method or a
                // failing call is caught and dropped, so the caller never learns whether the call
                // ran.
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            }
            catch (NoSuchMethodException exception)
            {
            }
            catch (IllegalAccessException exception)
            {
            }
            catch (InvocationTargetException exception)
            {
            }
        }
    }


    /**
     * -1 means the color has not been resolved yet. onCreate fills it in once through
     * ThemeResolver.
     */
    int windowColor = -1;



    
    @Override
    public String[] getParentClassNamesArray()
    {
        // The parent class names come from a string array resource, not from code.
        String[] items =
            getResources().getStringArray(
                    R.array.activity_000_classes);
        return items;
    }
    
    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(
                R.string.Html29283_activity_title);
    }
    
    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "HTML Archive";
    }
    
    @Override
    protected boolean isParentReachable()
    {
        // The "material" argument is passed through unchanged to the shared helper.
        return Html29283.sharedHelper.isReachable(this, "material");
    }
    
    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }
    
    
    
    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }
    
    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }
    
    @Override
    protected void setContentView()
    {
        // The layout must contain the webView1 and contentAdLayout views, because onCreate looks
        // both up by id and uses them without a null check.
        setContentView(
                R.layout.webview_main);
    }
    
    final class ArchiveWebViewClient extends WebViewClient
    {
        /**
         * Last address this client handled, loaded or handed off. A later navigation to
         * about:blank either re-dispatches this address or loads it again.
         */
        String currentUrl = "";
        
        /**
         * Acts only when the failing address equals failedUrl, meaning the page that most recently
         * started loading. For example, if page.html is loading and an image logo.png fails, the
         * addresses differ and nothing happens.
         */
        private void handleLoadError(final WebView view, String url)
        {
            final String pageUrl = failedUrl;
            if ((pageUrl == null) || !pageUrl.equals(url))
            {
                return;
            }
            
            // Replaces the error page with a blank one. onPageStarted skips about:blank, so
            // failedUrl still holds the failed address for Retry, and onPageFinished clears
            // history once the blank page finishes.
            view.loadUrl("about:blank");
            
            // The dialog is built only for a visible activity that is not finishing, so it is
            // never attached to a window that is going away.
            if (Html29283.this.resumed)
            {
                if (!Html29283.this.isFinishing())
                {
                    
                    android.support.v7.app.AlertDialog.Builder builder =
                         new android.support.v7.app.AlertDialog.Builder(Html29283.this);
                     builder.setTitle("No Internet connection");
                     builder.setMessage("Please check your connection and try again.");
                     builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
                         {
                             public final void onClick(DialogInterface dialog, int which)
                             {
                                 // Reads failedUrl when the button is clicked, not when the dialog
                                 // was built, so a page that started loading in between is the one
                                 // retried.
                                 if (failedUrl != null)
                                 {
                                     view.loadUrl(failedUrl);
                                 }
                             }
                         });
                     builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                         {
                             public final void onClick(DialogInterface dialog, int which)
                             {
                                 dialog.dismiss();
                             }
                         });
                     builder.create().show();
                }
            }
        }
        
        /**
         * Records the address before trying, so even a failed launch counts as handled for a later
         * about:blank re-dispatch. It returns true only when startActivity returned normally, and
         * any exception turns into a toast.
         */
        private boolean launchUriIntent(Uri uri, String scheme)
        {
            currentUrl = uri.toString();
            try
            {
                Intent intent = IntentHelper.createSmsIntent(uri, scheme);
                startActivity(intent);
                return true;
            }
            catch (Exception exception)
            {
                int resourceId = R.string.no_app_found_to_open_url;
                Toast.makeText(
                        Html29283.this.getApplicationContext(),
                        resourceId,
                        Toast.LENGTH_SHORT).show();
            }
            
            return false;
        }
        
        /**
         * Same as launchUriIntent, but builds a plain intent from the given action. A resourceId
         * of 0 suppresses the failure toast.
         */
        private boolean launchActionIntent(String action, Uri uri, int resourceId)
        {
            currentUrl = uri.toString();
            try
            {
                Intent intent = new Intent(action, uri);
                
                startActivity(intent);
                return true;
            }
            catch (Exception exception)
            {
                if (resourceId != 0)
                {
                    Toast.makeText(
                            Html29283.this.getApplicationContext(),
                            resourceId,
                            Toast.LENGTH_SHORT).show();
                }
            }
            
            return false;
        }
        
        /**
         * Returns true when the link was dealt with here and the WebView must not load it, and
         * false to let the WebView load it. Branches are tried in order: app links, tel, sms/smsto
         * (only while external opening is off), mailto, geo, market, vnd.youtube, then the
         * external-open branch, then in-WebView handling.
         */
        private boolean handleUrlOverride(WebView view, Uri uri)
        {
            String scheme = uri.getScheme();
            String urlString = uri.toString();
            boolean result = false;
            
            if (UriUtils.isAppLink(uri))
            {
                // A failed app-link launch only shows a toast. The branch still returns true, so
                // the WebView never loads the app link itself.
                if (!IntentHelper.openAppLink(Html29283.this, uri))
                {
                    String message = Html29283.this
                            .getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri));
                    Toast.makeText(Html29283.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
                
                currentUrl = uri.toString();
                
                result = true;
            }
            else if ("tel".equals(scheme))
            {
                Uri number = UriUtils.getDialUri(uri);
                Uri preparedUri = IntentFactory.prepareUri(number, 5432);
                launchActionIntent(Intent.ACTION_DIAL, preparedUri, R.string.dialer_not_available);
                result = true;
            }
            else if (!externalOpenEnabled && ("sms".equals(scheme) || "smsto".equals(scheme)))
            {
                Uri preparedUri = IntentFactory.prepareUri(uri, 5432);
                launchUriIntent(preparedUri, scheme);
                result = true;
            }
            else if ("mailto".equals(scheme))
            {
                Uri preparedUri = IntentFactory.prepareUri(uri, 5418);
                launchActionIntent(Intent.ACTION_VIEW, preparedUri, R.string.no_email_clients_configured);
                result = true;
            }
            else if ("geo".equals(scheme))
            {
                int intentFlags = 5418;
                Uri preparedUri = IntentFactory.prepareUri(uri, intentFlags);
                
                int resourceId = R.string.no_app_found_to_open_map_location;
                    
                    launchActionIntent(Intent.ACTION_VIEW, preparedUri, resourceId);
                    result = true;
            }
            else if ("market".equals(scheme))
            {
                Uri preparedUri = IntentFactory.prepareUri(uri, 5432);
                launchActionIntent(Intent.ACTION_VIEW, preparedUri, R.string.no_app_found_to_open_market_link);
                result = true;
            }
            else if ("vnd.youtube".equals(scheme))
            {
                Uri preparedUri = IntentFactory.prepareUri(uri, 5383);
                launchActionIntent(Intent.ACTION_VIEW, preparedUri, R.string.no_app_found_to_open_url);
                result = true;
            }
            else if (externalOpenEnabled)
            {
                String newUrl = null;
                Uri returnUri = null;
                
                try
                {
                    if (UriUtils.isLocalUrl(uri))
                    {

                        currentUrl = urlString;
                        result = false;
                        return result;
                    }
                    else
                    {
                        returnUri = IntentFactory.toExternalUri(uri);
                        newUrl = returnUri.toString();
                    }
                    
                    
                    try
                    {
                        IntentHelper.openUrl(view.getContext(), newUrl);
                    }
                    catch (ActivityNotFoundException exception)
                    {
                        Toast.makeText(Html29283.this.getApplicationContext(),
                                R.string.no_app_found_to_open_url, 
                                Toast.LENGTH_SHORT).show();
                    }
                    
                    currentUrl = newUrl;
                    result = true;
                }
                catch (Exception exception)
                {
                    Context appContext = Html29283.this.getApplicationContext();
                    String toastText;
                    String nextUrl;
                    if (UriUtils.isLocalUrl(uri))
                    {
                        String displayUrl = UriUtils.toDisplayString(uri);
                        String readableUrl = UriUtils.formatForDisplay(displayUrl);
                        toastText = Html29283.this.getString(R.string.failed_to_open_url, readableUrl);
                        nextUrl = urlString;
                    }
                    else if (returnUri != null)
                    {
                        String displayUrl = UriUtils.toDisplayString(returnUri);
                        toastText = Html29283.this.getString(R.string.failed_to_open_url, displayUrl);
                        nextUrl = newUrl;
                    }
                    else
                    {
                        String displayUrl = UriUtils.toDisplayString(uri);
                        toastText = Html29283.this.getString(R.string.failed_to_open_url, displayUrl);
                        nextUrl = urlString;
                    }
                    
                    Toast.makeText(appContext, toastText, Toast.LENGTH_SHORT).show();
                    
                    currentUrl = nextUrl;
                    result = true;
                }
            }
            else
            {
                // Branch used while external opening is off: the WebView loads ordinary links
                // itself, apart from the two special addresses below.
                boolean relocating = false;
                
                // This asset address is let through without updating currentUrl.
                if ("file:///android_asset/webkit/".equals(urlString))
                {
                    result = false;
                }
                else if ("about:blank".equalsIgnoreCase(urlString))
                {
                    // A jump to about:blank is replaced by currentUrl. If currentUrl has one of
                    // the listed schemes, for example tel:123, it is passed back through
                    // handleUrlOverride and dialled again. Otherwise the WebView loads it. Either
                    // way the blank page itself is never loaded.
                    Uri relocatedUri = Uri.parse(currentUrl);
                    if (relocatedUri != null)
                    {
                        String scheme2 = relocatedUri.getScheme();
                        boolean nativeUri = "andromo".equals(scheme2) || 
                            "tel".equals(scheme2) ||
                            "mailto".equals(scheme2) ||
                            "geo".equals(scheme2) ||
                            "market".equals(scheme2) ||
                            "vnd.youtube".equals(scheme2) ||
                            "sms".equals(scheme2) ||
                            "smsto".equals(scheme2);
                        
                        relocating = nativeUri;
                    }
                    
                    if (relocating)
                    {
                        handleUrlOverride(view, relocatedUri);
                    }
                    else
                    {
                        view.loadUrl(currentUrl);
                    }
                    
                    result = true;
                }
                else
                {
                    // Remembered so a later about:blank navigation can return to it.
                    currentUrl = urlString;
                    
                    result = false;
                }
            }
            
            return result;
        }
        
        @Override
        public final void onLoadResource(WebView view, String url)
        {
        }
        
        @Override
        public final void onPageFinished(WebView view, String url)
        {
            // Cleared here and set in onPageStarted. onCreateOptionsMenu reads it to decide
            // whether a newly built menu must show the loading state.
            pageLoading = false;
            
            if (refreshMenuItem != null)
            {
                android.support.v4.view.MenuItemCompat.collapseActionView(
                        refreshMenuItem);
            }
            
            // Flushes cookies collected during the load to storage. This relies on
            // CookieSyncManager.createInstance having run in onCreate.
            CookieSyncManager.getInstance().sync();
            
            // Clearing history at the blank page means the back key cannot return to the blank
            // page or the failed one before it.
            if (url.equals("about:blank"))
            {
                view.clearHistory();
            }
        }
        
        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // The blank placeholder from handleLoadError must not overwrite the address that Retry
            // and refresh reload.
            if (!url.equals("about:blank"))
            {
                failedUrl = url;
            }
            
            pageLoading = true;
            startRefreshAnimation();
        }
        
        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // Both error callbacks funnel into handleLoadError, which filters by address.
            handleLoadError(view, failingUrl);
        }
        
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            // The request-based overload also reports failures of subresources. Those are dropped
            // by the address match in handleLoadError.
            int errorCode = error.getErrorCode();
            String failingUrl = request.getUrl().toString();
            handleLoadError(view, failingUrl);
        }
        
        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
        {
            // After the renderer dies the WebView cannot be used, so it is destroyed and nulled.
            // Returning true tells the system the app has dealt with the loss, so the app process
            // is not killed.
            if (webView != null)
            {
                webView.destroy();
                webView = null;
            }
            
            return true;
        }
        
        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url)
        {
            return super.shouldInterceptRequest(view, url);
        }
        
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            // On API 24 and above the request's Uri goes straight to handleUrlOverride.
            Uri uri = request.getUrl();
            boolean result = handleUrlOverride(view, uri);
            
            return result;
        }
        
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            boolean result;
            
            // A null or empty address is reported as handled, so the WebView loads nothing, and
            // currentUrl takes that value.
            if ((url == null) || (url.equals("")))
            {
                currentUrl = url;
                result = true;
            }
            else
            {
                final Uri uri = Uri.parse(url);
                result = handleUrlOverride(view, uri);
            }
            
            return result;
        }
    }
    
    final class ArchiveWebChromeClient extends WebChromeClient
    {
        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
        {
            // Asks for double the estimated size, or double the current quota when no estimate is
            // given. For example, an estimate of 5 MB gives 10 MB, and an estimate of 0 with a 1
            // MB quota gives 2 MB.
            long newQuota = (estimatedSize > 0 ? estimatedSize : currentQuota) * 2;
            
            quotaUpdater.updateQuota(newQuota);
        }
        
        
        
        @Override
         public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
         {
             // With geolocation off, every prompt is denied at once, and the false retain flag
             // keeps the answer from being remembered.
             if (!geolocationEnabled)
             {
                 callback.invoke(origin, false, false);
                 return;
             }
             
             int fineLocationState = android.support.v4.content.ContextCompat.checkSelfPermission(Html29283.this,
                     Manifest.permission.ACCESS_FINE_LOCATION);
             
             int coarseLocationState = android.support.v4.content.ContextCompat.checkSelfPermission(Html29283.this,
                     Manifest.permission.ACCESS_COARSE_LOCATION);
             
             // Both location permissions must already be granted before access is allowed without
             // asking again.
             if ((fineLocationState == PackageManager.PERMISSION_GRANTED) &&
                 (coarseLocationState == PackageManager.PERMISSION_GRANTED))
             {
                 callback.invoke(origin, true, false);
                 return;
             }
             
             // Stored before asking, so the dialog listeners or onRequestPermissionsResult can
             // answer later. A new prompt replaces any one still waiting.
             geolocationCallback = callback;
             geolocationOrigin = origin;
             
             // Explains first when the system reports that either permission should show a
             // rationale.
             boolean shouldShowRequest =
                     ActivityCompat.shouldShowRequestPermissionRationale(
                         Html29283.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                         ActivityCompat.shouldShowRequestPermissionRationale(
                         Html29283.this, Manifest.permission.ACCESS_COARSE_LOCATION);
             
             if (shouldShowRequest)
             {
                 DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener()
                 {
                     @Override
                     public final void onClick(DialogInterface dialog, int which)
                     {
                         // Cancel denies the pending prompt, and OK starts the permission request
                         // with code 1. Any other button does nothing.
                         switch (which)
                         {
                             case DialogInterface.BUTTON_NEGATIVE:
                             {
                                 geolocationCallback.invoke(geolocationOrigin, false, false);
                                 break;
                             }
                             
                             case DialogInterface.BUTTON_POSITIVE:
                             {
                                 int requestCode = 1;
                                 ActivityCompat.requestPermissions(Html29283.this, locationPermissions, requestCode);
                                 break;
                             }
                             
                             default:
                             {
                                 break;
                             }
                         }
                     }
                 };
                 
                 String message = getString(R.string.location_permission_request);
                 // Dismissing the dialog by back or an outside tap also denies, so the page is not
                 // left waiting for an answer.
                 DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
                 {
                     @Override
                     public final void onCancel(DialogInterface dialog)
                     {
                         geolocationCallback.invoke(geolocationOrigin, false, false);
                     }
                 };
                 android.support.v7.app.AlertDialog.Builder builder =
                     new android.support.v7.app.AlertDialog.Builder(Html29283.this).setMessage(message).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, 
                         dialogListener).setOnCancelListener(cancelListener);
                 builder.create().show();
             }
             else
             {
                 // No rationale is needed, so the system permission request is started directly.
                 int requestCode = 1;
                 ActivityCompat.requestPermissions(Html29283.this, locationPermissions, requestCode);
             }
         }
        
    }
    
    protected final void startRefreshAnimation()
    {
        // Does nothing before the options menu exists. onCreateOptionsMenu calls this again if a
        // load is already running.
        if (refreshMenuItem != null)
        {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
        }
    }
    
    private int startTime = -1;
    /**
     * Fixed at false here. It selects the external-open branch in handleUrlOverride and keeps sms
     * links in their own branch.
     */
    private boolean externalOpenEnabled = false;
    /**
     * Set in onPageStarted and cleared in onPageFinished.
     */
    private boolean pageLoading = false;
    /**
     * Fixed at false, so geolocation prompts are denied and WebView geolocation is not switched
     * on.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the five zoom and viewport settings in onCreate.
     */
    private boolean zoomEnabled = true;
    
    
    
    @Override
    public void onBackPressed()
    {
        
        
            
            // Only the system back handling runs here. Web history navigation is done in
            // onKeyDown.
            super.onBackPressed();
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Resolved only on the first pass, while the field still holds the -1 marker.
        if (windowColor == (-1))
        {
            windowColor = ThemeResolver.resolveWindowColor(this);
        }
        
        setToolbarTitle(R.string.Html29283_activity_title);
        
        // Must run before the getInstance calls in onPageFinished, onPause and onResume, which
        // throw if no instance was created.
        CookieSyncManager.createInstance(this);
        
        webView = (WebView) findViewById(R.id.webView1);
        
        // Geolocation
        webView.setWebChromeClient(new ArchiveWebChromeClient());
        if (geolocationEnabled)
        {
            webView.getSettings().setGeolocationEnabled(true);
        }
        
        // Web view client
        webView.setWebViewClient(new ArchiveWebViewClient());
        
        // JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // allow JS popups
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        
        // LightTouch
        webView.getSettings().setLightTouchEnabled(true);
        
        // HTML 5 DB support
        webView.getSettings().setDatabaseEnabled(true);
        // Builds the HTML5 database path inside the app's own data folder from its package name.
        webView.getSettings().setDatabasePath(
                "/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        
        // Cookie
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        
        // Lollipop settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Mixed-content compatibility mode and third-party cookies need API 21 and above.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        
        // Plugins are switched on only above API 7.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
        {
                webView.getSettings().setPluginState(
                        WebSettings.PluginState.ON);
        }
        
        // Zoom
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // On-screen zoom buttons stay hidden even when pinch zoom is enabled.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        // Download listener
        webView.setDownloadListener(new DownloadListener()
        {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength)
            {
                // Downloads go to an app that can view the address with its MIME type. If none
                // exists, the address is opened through IntentHelper.openUrl instead.
                Intent intent = new Intent(
                        Intent.ACTION_VIEW);
                intent.setDataAndType(
                        Uri.parse(url), mimetype);
                
                try
                {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException exception)
                {
                    IntentHelper.openUrl(
                            webView.getContext(),
                            url);
                }
                
                
            }
        });
        
        
        // The NAVIGATION_PAGE extra wins. Without it, saved state is restored, and only on a fresh
        // start is the content address from resources loaded.
        String url = "";
        Intent intent = getIntent();
        if (intent != null)
        {
            url = intent.getStringExtra(
                    "com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }
        
        if ((url == null) || (url.equals("")))
        {
            if (savedInstanceState != null)
            {
                webView.restoreState(savedInstanceState);
            }
            else
            {
                String contentURL = getString(R.string.Html29283_webview_content);
                webView.loadUrl(contentURL);
            }
        }
        else
        {
            url = "file:///android_asset/Html29283".concat(url);
            webView.loadUrl(url);
        }
        
        
        // The same ad load runs again from onDelayedAdLoad.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
        
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        
        // If a page is already loading when the menu is built, the animation starts at once so the
        // menu matches the page state.
        refreshMenuItem = menu.findItem(R.id.refresh);
        
        if (pageLoading)
        {
            startRefreshAnimation();
        }
        
        boolean result = super.onCreateOptionsMenu(menu);
        return result;
    }
    
    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
        
    }
    
    @Override
    public void onDestroy()
    {
        if (webView != null)
        {
            // Destroyed before super.onDestroy, and nulled so any later callback skips it.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key steps through WebView history first. Only at the start of the history does
        // the activity handle it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        
        int id = item.getItemId();
        if (id != R.id.refresh)
        {
            result = super.onOptionsItemSelected(item);
        }
        else
        {
            if (webView != null)
            {
                // Reloads failedUrl rather than the shown page, because after an error the WebView
                // shows about:blank. It falls back to reload() when no page has started yet.
                String url = failedUrl;
                if (url != null)
                {
                    webView.loadUrl(url);
                }
                else
                {
                    webView.reload();
                }
            }
            
            result = true;
        }
        
        return result;
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        
        // Pauses the WebView through reflection and stops cookie syncing until onResume.
        invokeWebViewMethod("onPause");
        
        CookieSyncManager.getInstance().stopSync();
        
        resumed = false;
    }
    
    private GeolocationPermissions.Callback geolocationCallback = null;
    private String geolocationOrigin = null;
    
    // Answers a pending geolocation prompt once the location permissions request completes.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only answers requests with code 1 while a geolocation prompt is waiting. Every other
        // result goes to the superclass.
        if ((requestCode != 1) || (geolocationCallback == null) ||
            (geolocationOrigin == null))
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        else
        {
            boolean locationEnabled = false;
            // An empty result array, as from an interrupted request, counts as a denial. Every
            // entry must be granted: [GRANTED, DENIED] gives false.
            if (grantResults.length > 0)
            {
                locationEnabled = true;
                
                for (int result : grantResults)
                {
                    if (result != PackageManager.PERMISSION_GRANTED)
                    {
                        locationEnabled = false;
                        break;
                    }
                }
            }
            
            geolocationCallback.invoke(geolocationOrigin, locationEnabled, false);
            
            // Cleared so a later result with code 1 cannot answer the same prompt twice.
            geolocationCallback = null;
            geolocationOrigin = null;
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        // Mirrors onPause: resumes the WebView, restarts cookie syncing and allows error dialogs
        // again.
        invokeWebViewMethod("onResume");
        
        CookieSyncManager.getInstance().startSync();
        
        resumed = true;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (webView != null)
        {
            // The saved WebView state is what onCreate restores when no page extra is present.
            webView.saveState(outState);
        }
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
    }
}
