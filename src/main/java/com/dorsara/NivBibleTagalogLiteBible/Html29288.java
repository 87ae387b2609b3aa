/*
 * Hosts a WebView screen that shows a bundled HTML page, or restores the previous page state, and
 * sends links with special schemes to other apps. onCreate configures the WebView and attaches
 * ChromeClient and PageClient. PageClient decides per navigation whether the WebView loads the URL
 * or an external app handles it. PageClient shares currentUrl and pageLoading with the activity,
 * and these drive the refresh menu item and the connection-error dialog. ChromeClient parks
 * geolocation prompts in pendingLocationCallback/pendingLocationOrigin until
 * onRequestPermissionsResult or a dialog answers them. webView becomes null after onDestroy or a
 * renderer crash, so every later use checks for null first.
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

public class Html29288 extends AndromoActivity {
   /**
    * -1 means the color has not been resolved yet; onCreate fills it in from ThemeResolver.
    */
   int customWindowColor = -1;
   WebView webView;
   MenuItem refreshMenuItem;
   private int savedCode = -1;
   private boolean useCustomHandling = false;
   private boolean pageLoading = false;
   /**
    * Last URL a page started loading, excluding about:blank. Refresh and the error dialog's Retry
    * load this URL, so it still names the failed page after the error handling swaps in a blank
    * page.
    */
   private String currentUrl;
   /**
    * True between onResume and onPause; the error dialog is only shown while this is set.
    */
   private boolean resumed;
   /**
    * While false, onCreate leaves WebView geolocation off and ChromeClient denies every location
    * prompt without asking the user.
    */
   private boolean geolocationEnabled = false;
   /**
    * Drives all five zoom and viewport settings in onCreate together.
    */
   private boolean zoomEnabled = true;
   private static String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
   /**
    * Set together with pendingLocationOrigin when a location prompt must wait for a runtime
    * permission answer; onRequestPermissionsResult consumes and clears both.
    */
   private GeolocationPermissions.Callback pendingLocationCallback = null;
   private String pendingLocationOrigin = null;
   /**
    * Static, so one checker serves every instance of this screen through isParentReachable.
    */
   private static AndromoActivity.ParentChecker reachabilityChecker = new AndromoActivity.ParentChecker();

   // Calls a WebView lifecycle method by reflection; failures are ignored.
   private void invokeWebViewMethod(String methodName) {
      if(this.webView != null) {
         try {
            // getMethod with only a name finds public no-argument methods, so "onResume" resolves
            // to WebView.onResume(); a missing method or a throwing call is swallowed and the
            // lifecycle callback continues.
            WebView.class.getMethod(methodName).invoke(this.webView);
         } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
         }
      }
   }

   /**
    * Expanding the refresh item's action view shows the loading indicator; when the menu does not
    * exist yet, onCreateOptionsMenu replays this from pageLoading.
    */
   protected final void showLoadingState() {
      if(this.refreshMenuItem != null) {
         android.support.v4.view.MenuItemCompat.expandActionView(this.refreshMenuItem);
      }
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if(this.customWindowColor == -1) {
         this.customWindowColor = ThemeResolver.resolveWindowColor(this);
      }

      this.setToolbarTitle(R.string.Html29288_activity_title);
      // Must run before CookieSyncManager.getInstance() is used in onResume, onPause and
      // onPageFinished, because getInstance fails without a prior createInstance.
      CookieSyncManager.createInstance(this);
      this.webView = (WebView)this.findViewById(R.id.webView1);
      // The chrome client handles database quota requests and geolocation prompts.
      this.webView.setWebChromeClient(new ChromeClient());
      if(this.geolocationEnabled) {
         this.webView.getSettings().setGeolocationEnabled(true);
      }

      this.webView.setWebViewClient(new PageClient());
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      this.webView.getSettings().setLightTouchEnabled(true);
      this.webView.getSettings().setDatabaseEnabled(true);
      this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
      this.webView.getSettings().setDomStorageEnabled(true);
      CookieManager.getInstance().setAcceptCookie(true);
      CookieManager.getInstance().setAcceptFileSchemeCookies(true);
      // Mixed-content mode and third-party cookie acceptance are only available from Lollipop on.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
         CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
      }

      if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
         this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
      }

      // When zoom is enabled, pinch zoom works with the on-screen buttons hidden, and pages use a
      // wide viewport zoomed out to fit.
      this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
      this.webView.getSettings().setDisplayZoomControls(false);
      this.webView.getSettings().setSupportZoom(this.zoomEnabled);
      this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
      this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
      // Downloads are handed to whichever app views the URL's MIME type; if none exists, the URL
      // is passed to IntentHelper.openUrl instead.
      this.webView.setDownloadListener(new DownloadListener() {
         public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Intent i = new Intent("android.intent.action.VIEW");
            i.setDataAndType(Uri.parse(url), mimetype);

            try {
               Html29288.this.startActivity(i);
            } catch (ActivityNotFoundException e) {
               IntentHelper.openUrl(Html29288.this.webView.getContext(), url);
            }

         }
      });
      String navigationPage = "";
      Intent thisIntent = this.getIntent();
      // getStringExtra returns null when the extra is absent, which the check below treats the
      // same as an empty page.
      if(thisIntent != null) {
         navigationPage = thisIntent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
      }

      if(navigationPage != null && !navigationPage.equals("")) {
         String pageUrl = "file:///android_asset/Html29288" + navigationPage;
         this.webView.loadUrl(pageUrl);
      } else if(savedInstanceState != null) {
         // Saved state is only used when no navigation page was requested; it pairs with saveState
         // in onSaveInstanceState.
         this.webView.restoreState(savedInstanceState);
      } else {
         this.webView.loadUrl(this.getString(R.string.Html29288_webview_content));
      }

      // onDelayedAdLoad repeats this same load into the same layout.
      LinearLayout adLayout = (LinearLayout)this.findViewById(R.id.contentAdLayout);
      AdLoader.loadAd(this, adLayout, AdConfig.DEFAULT, false);
   }

   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if(this.webView != null) {
         this.webView.saveState(outState);
      }

   }

   public void onStart() {
      super.onStart();
   }

   public void onResume() {
      super.onResume();
      this.invokeWebViewMethod("onResume");
      CookieSyncManager.getInstance().startSync();
      // Setting resumed after startSync allows error dialogs from this point on.
      this.resumed = true;
   }

   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = this.getMenuInflater();
      inflater.inflate(R.menu.webview_options_menu, menu);
      // If a page started loading before the menu existed, its loading indicator is shown now.
      this.refreshMenuItem = menu.findItem(R.id.refresh);
      if(this.pageLoading) {
         this.showLoadingState();
      }

      return super.onCreateOptionsMenu(menu);
   }

   public void onDelayedAdLoad() {
      super.onDelayedAdLoad();
      AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
   }

   protected String getActivityTitleForAnalytics() {
      return this.getString(R.string.Html29288_activity_title);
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
      return reachabilityChecker.isReachable(this, "material");
   }

   protected boolean isToolbarEnabled() {
      return true;
   }

   protected void setContentView() {
      this.setContentView(R.layout.webview_main);
   }

   public void onPause() {
      super.onPause();
      this.invokeWebViewMethod("onPause");
      // Stops the cookie sync that onResume started and blocks error dialogs while paused.
      CookieSyncManager.getInstance().stopSync();
      this.resumed = false;
   }

   public void onStop() {
      super.onStop();
   }

   public void onDestroy() {
      // Destroying and nulling the WebView makes every later null-checked use a no-op.
      if(this.webView != null) {
         this.webView.destroy();
         this.webView = null;
      }
      super.onDestroy();
   }

   public void onBackPressed() {
      super.onBackPressed();
   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back steps through web history first and only leaves the activity when there is none.
      if(keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
         this.webView.goBack();
         return true;
      } else {
         return super.onKeyDown(keyCode, event);
      }
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      if(item.getItemId() != R.id.refresh) {
         return super.onOptionsItemSelected(item);
      } else {
         if(this.webView != null) {
            // Loading currentUrl rather than calling reload() returns to the failed page even
            // after the error handling replaced it with about:blank.
            if(this.currentUrl != null) {
               this.webView.loadUrl(this.currentUrl);
            } else {
               this.webView.reload();
            }
         }

         return true;
      }
   }

   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Request code 1 matches ChromeClient's permission requests; other codes, or results
      // arriving with no prompt waiting, go to the superclass.
      if(requestCode != 1 || this.pendingLocationCallback == null || this.pendingLocationOrigin == null) {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
         return;
      }

      // Location is granted only if every requested permission was granted.
      boolean granted = grantResults.length > 0;
      for(int result : grantResults) {
         if(result != PackageManager.PERMISSION_GRANTED) {
            granted = false;
            break;
         }
      }

      // The last argument false asks the WebView not to remember this decision for the origin.
      this.pendingLocationCallback.invoke(this.pendingLocationOrigin, granted, false);
      // Clearing the pair stops a later request-code-1 result from answering a prompt twice.
      this.pendingLocationCallback = null;
      this.pendingLocationOrigin = null;
   }

   final class ChromeClient extends WebChromeClient {
      public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
         // Grants twice the estimate, or twice the current quota when there is no estimate: an
         // estimate of 5 MB grants 10 MB, and a 0 estimate with a 2 MB quota grants 4 MB.
         quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2L);
      }

      public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
         // Three outcomes: denied when geolocation is off, allowed at once when both location
         // permissions are held, otherwise deferred to a permission request.
         if(!Html29288.this.geolocationEnabled) {
            callback.invoke(origin, false, false);
         } else if(android.support.v4.content.ContextCompat.checkSelfPermission(Html29288.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Html29288.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            callback.invoke(origin, true, false);
         } else {
            // Stored so the permission result or the dialog listeners below can answer the prompt
            // later.
            Html29288.this.pendingLocationCallback = callback;
            Html29288.this.pendingLocationOrigin = origin;
            // With no rationale needed the system request goes straight out; otherwise an
            // explanatory dialog comes first.
            if(!ActivityCompat.shouldShowRequestPermissionRationale(Html29288.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Html29288.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
               ActivityCompat.requestPermissions(Html29288.this, Html29288.LOCATION_PERMISSIONS, 1);
            } else {
               String message = Html29288.this.getString(R.string.location_permission_request);
               DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                  public final void onClick(DialogInterface dialog, int which) {
                     switch(which) {
                     // Positive requests the permissions, and the answer arrives in
                     // onRequestPermissionsResult.
                     case DialogInterface.BUTTON_NEGATIVE:
                        Html29288.this.pendingLocationCallback.invoke(Html29288.this.pendingLocationOrigin, false, false);
                        return;
                     case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(Html29288.this, Html29288.LOCATION_PERMISSIONS, 1);
                     default:
                     }
                  }
               };
               // Dismissing the dialog by back or by touching outside denies the prompt, the same
               // as Cancel.
               DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                  public final void onCancel(DialogInterface dialog) {
                     Html29288.this.pendingLocationCallback.invoke(Html29288.this.pendingLocationOrigin, false, false);
                  }
               };
               android.support.v7.app.AlertDialog.Builder b = new android.support.v7.app.AlertDialog.Builder(Html29288.this);
               // OK and Cancel share one click listener, which tells them apart by the button
               // value.
               b.setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).setOnCancelListener(cancelListener).create().show();
            }
         }
      }
   }

   final class PageClient extends WebViewClient {
      /**
       * Last URL this client handled or let load; about:blank navigations use it to replay the
       * previous destination.
       */
      String lastUrl;

      private PageClient() {
         this.lastUrl = "";
      }

      /**
       * Returns true when the app has handled the navigation itself and the WebView must not load
       * it, or false to let the WebView load it. Branch order matters: app links, then dial, SMS,
       * mail, map, store and video schemes go to other apps before custom handling or the
       * blank-page cases are considered.
       */
      private boolean handleUrlLoading(WebView view, Uri uri) {
         String uriScheme = uri.getScheme();
         String uriAsString = uri.toString();
         if(UriUtils.isAppLink(uri)) {
            if(!IntentHelper.openAppLink(Html29288.this, uri)) {
               Toast.makeText(Html29288.this.getApplicationContext(), Html29288.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
            }

            // Recorded even when opening failed, so a following about:blank replays this link.
            this.lastUrl = uri.toString();
            return true;
         } else if("tel".equals(uriScheme)) {
            // DIAL opens the dialer with the number filled in; it does not place the call.
            this.launchIntent("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
            return true;
         } else if(!Html29288.this.useCustomHandling && ("sms".equals(uriScheme) || "smsto".equals(uriScheme))) {
            this.launchUriIntent(IntentFactory.prepareUri(uri, 5432), uriScheme);
            return true;
         } else if("mailto".equals(uriScheme)) {
            this.launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
            return true;
         } else if("geo".equals(uriScheme)) {
            this.launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
            return true;
         } else if("market".equals(uriScheme)) {
            this.launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
            return true;
         } else if("vnd.youtube".equals(uriScheme)) {
            this.launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
            return true;
         } else if(Html29288.this.useCustomHandling) {
            Uri externalUri = null;
            String externalUrl = null;

            try {
               if(UriUtils.isLocalUrl(uri)) {
                  this.lastUrl = uriAsString;
                  return false;
               }

               externalUri = IntentFactory.toExternalUri(uri);
               externalUrl = externalUri.toString();

               try {
                  IntentHelper.openUrl(view.getContext(), externalUrl);
               } catch (ActivityNotFoundException notFound) {
                  Toast.makeText(Html29288.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
               }
            } catch (Exception e) {
               if(UriUtils.isLocalUrl(uri)) {
                  Toast.makeText(Html29288.this.getApplicationContext(), Html29288.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
               } else if(externalUri != null) {
                  Toast.makeText(Html29288.this.getApplicationContext(), Html29288.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
                  this.lastUrl = externalUrl;
                  return true;
               } else {
                  Toast.makeText(Html29288.this.getApplicationContext(), Html29288.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
               }

               this.lastUrl = uriAsString;
               return true;
            }

            this.lastUrl = externalUrl;
            return true;
         } else if("file:///android_asset/webkit/".equals(uriAsString)) {
            return false;
         } else if("about:blank".equalsIgnoreCase(uriAsString)) {
            Uri previousUri = Uri.parse(this.lastUrl);
            boolean isExternalScheme;
            if(previousUri != null) {
               String previousScheme = previousUri.getScheme();
               isExternalScheme = "andromo".equals(previousScheme) || "tel".equals(previousScheme) || "mailto".equals(previousScheme) || "geo".equals(previousScheme) || "market".equals(previousScheme) || "vnd.youtube".equals(previousScheme) || "sms".equals(previousScheme) || "smsto".equals(previousScheme);
            } else {
               isExternalScheme = false;
            }

            if(isExternalScheme) {
               this.handleUrlLoading(view, previousUri);
            } else {
               view.loadUrl(this.lastUrl);
            }

            return true;
         } else {
            // Any other URL loads in the WebView and becomes the new lastUrl.
            this.lastUrl = uriAsString;
            return false;
         }
      }

      /**
       * Records the URI before trying, so about:blank replay works whether or not an app was
       * found; a zero message id suppresses the toast on failure.
       */
      private boolean launchIntent(String action, Uri uri, int noAppErrorId) {
         this.lastUrl = uri.toString();

         try {
            Intent launchIntent = new Intent(action, uri);
            Html29288.this.startActivity(launchIntent);
            return true;
         } catch (Exception e) {
            if(noAppErrorId != 0) {
               Toast.makeText(Html29288.this.getApplicationContext(), noAppErrorId, Toast.LENGTH_SHORT).show();
            }

            return false;
         }
      }

      /**
       * Builds the intent with IntentHelper.createSmsIntent using the original scheme, and shows a
       * generic toast when no app accepts it.
       */
      private boolean launchUriIntent(Uri uri, String uriScheme) {
         this.lastUrl = uri.toString();

         try {
            Intent smsIntent = IntentHelper.createSmsIntent(uri, uriScheme);
            Html29288.this.startActivity(smsIntent);
            return true;
         } catch (Exception e) {
            Toast.makeText(Html29288.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            return false;
         }
      }

      private void showConnectionErrorDialog(final WebView view, String failingUrl) {
         // Only failures of the main page match currentUrl, so errors for images, scripts and
         // other resources are ignored.
         if(Html29288.this.currentUrl != null && Html29288.this.currentUrl.equals(failingUrl)) {
            view.loadUrl("about:blank");
            // Showing a dialog on a paused or finishing activity can fail, so the blank page is
            // loaded but the dialog is skipped.
            if(Html29288.this.resumed && !Html29288.this.isFinishing()) {
               android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29288.this);
               builder.setTitle("No Internet connection");
               builder.setMessage("Please check your connection and try again.");
               builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                  public final void onClick(DialogInterface dialog, int id) {
                     if(Html29288.this.currentUrl != null) {
                        // currentUrl still names the failed page because onPageStarted ignores
                        // about:blank.
                        view.loadUrl(Html29288.this.currentUrl);
                     }

                  }
               });
               builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                  public final void onClick(DialogInterface dialog, int id) {
                     dialog.dismiss();
                  }
               });
               builder.create().show();
            }

         }
      }

      public final void onLoadResource(WebView view, String url) {
      }

      public final void onPageFinished(WebView view, String url) {
         // Ends the loading state and hides the indicator started in onPageStarted.
         Html29288.this.pageLoading = false;
         if(Html29288.this.refreshMenuItem != null) {
            android.support.v4.view.MenuItemCompat.collapseActionView(Html29288.this.refreshMenuItem);
         }

         CookieSyncManager.getInstance().sync();
         // Clearing history on the blank error page means Back then finds no history and leaves
         // the activity instead of returning to the failed page.
         if(url.equals("about:blank")) {
            view.clearHistory();
         }

      }

      public final void onPageStarted(WebView view, String url, Bitmap favicon) {
         // about:blank is not recorded, so Retry and refresh keep targeting the real page.
         if(!url.equals("about:blank")) {
            Html29288.this.currentUrl = url;
         }

         Html29288.this.pageLoading = true;
         Html29288.this.showLoadingState();
      }

      /**
       * Both onReceivedError overloads route to showConnectionErrorDialog with the failing URL.
       */
      @TargetApi(Build.VERSION_CODES.N)
      public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
         error.getErrorCode();
         this.showConnectionErrorDialog(view, request.getUrl().toString());
      }

      public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
         this.showConnectionErrorDialog(view, failingUrl);
      }

      /**
       * After a renderer crash the WebView cannot be reused, so it is destroyed and nulled;
       * returning true tells the system the app handled the crash, so the process is not killed.
       */
      public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
         if(Html29288.this.webView != null) {
            Html29288.this.webView.destroy();
            Html29288.this.webView = null;
         }

         return true;
      }

      public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
         return super.shouldInterceptRequest(view, url);
      }

      /**
       * The request-based overload and the string overload share handleUrlLoading.
       */
      @TargetApi(Build.VERSION_CODES.N)
      public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
         return this.handleUrlLoading(view, request.getUrl());
      }

      public final boolean shouldOverrideUrlLoading(WebView view, String url) {
         // A null or empty URL is recorded as lastUrl and consumed without loading anything.
         if(url != null && !url.equals("")) {
            return this.handleUrlLoading(view, Uri.parse(url));
         }

         this.lastUrl = url;
         return true;
      }
   }
}
