/*
 * Shows bundled HTML pages in a WebView inside a toolbar activity and sends links the view should
 * not load to other apps. onCreate configures the WebView and picks the first page from an intent
 * extra, the saved state or a string resource. ArchiveWebViewClient writes the shared currentUrl
 * and pageLoading fields, which the refresh menu item and the connection error dialog read.
 * ArchiveChromeClient parks a geolocation callback and origin in the activity, and
 * onRequestPermissionsResult completes them when request code 1 returns.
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

public class Html29263 extends AndromoActivity {
   /**
    * Last URL a page started loading, never about:blank; the refresh item and the error dialog's
    * Retry both reload it.
    */
   private String currentUrl;
   /**
    * True only between onResume and onPause; the connection error dialog is shown only while this
    * is true.
    */
   private boolean resumed;
   /**
    * Null until onCreateOptionsMenu runs, so every animation call checks it first.
    */
   MenuItem refreshItem;

   WebView webView;
   /**
    * -1 means the window color has not been resolved yet.
    */
   int windowColor = -1;
   private int pendingRequestId = -1;
   /**
    * When true, routeUrl opens non-local web URLs in other apps and skips its sms/smsto branch;
    * when false, the WebView loads them itself.
    */
   private boolean useExternalHandler = false;
   private boolean pageLoading = false;
   /**
    * While false, the WebView never has geolocation enabled and the chrome client denies every
    * location prompt.
    */
   private boolean geolocationEnabled = false;
   /**
    * One switch drives built-in zoom, zoom support, overview mode and wide viewport together in
    * onCreate.
    */
   private boolean zoomEnabled = true;
   /**
    * Requested with request code 1, the code onRequestPermissionsResult checks for.
    */
   private static String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
   private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
   /**
    * Set when a location prompt has to wait for a runtime permission answer;
    * onRequestPermissionsResult only handles code 1 while both this and the origin are non-null,
    * then clears both.
    */
   private GeolocationPermissions.Callback pendingLocationCallback = null;
   private String pendingLocationOrigin = null;

   /**
    * Calls a no-argument WebView method by name through reflection; a missing method or a failing
    * call is ignored, and nothing happens once webView is null after onDestroy or a render process
    * crash.
    */
   private void invokeWebViewMethod(String methodName) {
      if(this.webView != null) {
         try {
            WebView.class.getMethod(methodName).invoke(this.webView);
         } catch (NoSuchMethodException nosuchmethodexception) {
            ;
         } catch (IllegalAccessException illegalaccessexception) {
            ;
         } catch (InvocationTargetException invocationtargetexception) {
            ;
         }
      }

   }

   /**
    * Expands the refresh item's action view as a loading indicator; onPageFinished collapses it
    * again.
    */
   protected final void startRefreshAnimation() {
      if(this.refreshItem != null) {
         android.support.v4.view.MenuItemCompat.expandActionView(this.refreshItem);
      }

   }

   protected String getActivityTitleForAnalytics() {
      return this.getString(R.string.Html29263_activity_title);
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
      return parentChecker.isReachable(this, "material");
   }

   protected boolean isToolbarEnabled() {
      return true;
   }

   public void onBackPressed() {
      super.onBackPressed();
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // windowColor is resolved once and kept for the life of the activity instance.
      if(this.windowColor == -1) {
    	  this.windowColor = ThemeResolver.resolveWindowColor(this);
      }

      this.setToolbarTitle(R.string.Html29263_activity_title);
      // The sync manager must exist before onPause, onResume and onPageFinished call
      // CookieSyncManager.getInstance().
      CookieSyncManager.createInstance(this);
      this.webView = (WebView)this.findViewById(R.id.webView1);
      ArchiveChromeClient chromeClient = new ArchiveChromeClient();
      this.webView.setWebChromeClient(chromeClient);
      if(this.geolocationEnabled) {
         this.webView.getSettings().setGeolocationEnabled(true);
      }

      ArchiveWebViewClient webViewClient = new ArchiveWebViewClient();
      this.webView.setWebViewClient(webViewClient);
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

      this.webView.getSettings().setLightTouchEnabled(true);
      this.webView.getSettings().setDatabaseEnabled(true);
      // Database files go under the app's own data directory, built from the package name.
      this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
      this.webView.getSettings().setDomStorageEnabled(true);

      CookieManager.getInstance().setAcceptCookie(true);
      CookieManager.getInstance();
      CookieManager.setAcceptFileSchemeCookies(true);

      // Mixed content mode and per-view third-party cookies need Lollipop or later.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
         CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
      }

      if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
         this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
      }

      this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
      // Hides the on-screen zoom buttons; pinch zoom still follows zoomEnabled.
      this.webView.getSettings().setDisplayZoomControls(false);

      this.webView.getSettings().setSupportZoom(this.zoomEnabled);
      this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
      this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);

      // Downloads are handed to a VIEW intent with the server's MIME type; if no activity matches,
      // the bare URL goes to IntentHelper.openUrl.
      this.webView.setDownloadListener(new DownloadListener() {
         public final void onDownloadStart(final String url, String useragent, String contentDisposition, final String mimetype, long contentLength) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(url), mimetype);

            try {
            	Html29263.this.startActivity(intent);
            } catch (ActivityNotFoundException activitynotfoundexception) {
               IntentHelper.openUrl(Html29263.this.webView.getContext(), url);
            }

         }
      });
      String url = "";
      Intent startIntent = this.getIntent();
      if(startIntent != null) {
         url = startIntent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
      }

      if(url != null && !url.equals("")) {
         url = "file:///android_asset/Html29263".concat(String.valueOf(url));
         this.webView.loadUrl(url);
      } else if(savedInstanceState != null) {
         this.webView.restoreState(savedInstanceState);
      } else {
         String startPage = this.getString(R.string.Html29263_webview_content);
         this.webView.loadUrl(startPage);
      }

      // onDelayedAdLoad repeats this same call into the same layout.
      AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
   }

   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);
      this.refreshItem = menu.findItem(R.id.refresh);
      // A page may start loading before the menu exists; pageLoading carries that state so the
      // indicator still starts here.
      if(this.pageLoading) {
         this.startRefreshAnimation();
      }

      return super.onCreateOptionsMenu(menu);
   }

   public void onDelayedAdLoad() {
      super.onDelayedAdLoad();
      AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
   }

   /**
    * Nulls the view after destroying it so that later guarded calls skip it.
    */
   public void onDestroy() {
      if(this.webView != null) {
         this.webView.destroy();
         this.webView = null;
      }
      super.onDestroy();
   }

   /**
    * Back first steps through WebView history; the activity's own back handling runs only when
    * there is nothing to go back to.
    */
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if(keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()){
         this.webView.goBack();
         return true;
      }
      else{
      return super.onKeyDown(keyCode, event);
      }
   }

   /**
    * Refresh loads currentUrl rather than calling reload, because after a connection error the
    * view holds about:blank and reload would only repeat that blank page.
    */
   public boolean onOptionsItemSelected(MenuItem item) {
      if(item.getItemId() != R.id.refresh) {
         return super.onOptionsItemSelected(item);
      } else {
         if(this.webView != null) {
            if(this.currentUrl != null) {
               this.webView.loadUrl(this.currentUrl);
            } else {
               this.webView.reload();
            }
         }

         return true;
      }
   }

   public void onPause() {
      super.onPause();
      // Pauses the WebView and stops cookie syncing; onResume reverses both in the same order.
      this.invokeWebViewMethod("onPause");
      CookieSyncManager.getInstance().stopSync();
      this.resumed = false;
   }

   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Code 1 is the location request from ArchiveChromeClient; any other request goes to the
      // superclass.
      if(requestCode == 1 && this.pendingLocationCallback != null && this.pendingLocationOrigin != null) {
         boolean granted = false;
         // Granted only when the result array is non-empty and every entry is granted: [GRANTED,
         // DENIED] stops at index 1 with false, and an empty array stays false.
         if(grantResults.length > 0) {
            int[] results = grantResults;
            int count = grantResults.length;
            int i = 0;

            while(true) {
               if(i >= count) {
                  granted = true;
                  break;
               }

               if(results[i] != PackageManager.PERMISSION_GRANTED) {
                  granted = false;
                  break;
               }

               ++i;
            }
         }

         // The origin is answered once and not remembered (retain false), and the pending fields
         // are cleared so a later result cannot reuse them.
         this.pendingLocationCallback.invoke(this.pendingLocationOrigin, granted, false);
         this.pendingLocationCallback = null;
         this.pendingLocationOrigin = null;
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

   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if(this.webView != null) {
         // Writes WebView history into the same bundle that onCreate passes to restoreState.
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
      this.setContentView(R.layout.webview_main);
   }

   final class ArchiveChromeClient extends WebChromeClient {
      private ArchiveChromeClient() {
      }

      /**
       * Grants twice the estimated size, or twice the current quota when the estimate is 0 or
       * less: an estimate of 3 MB gives 6 MB, and an estimate of 0 with a 5 MB quota gives 10 MB.
       */
      public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
         quotaUpdater.updateQuota((estimatedDatabaseSize > 0 ? estimatedDatabaseSize : quota) * 2L);
      }

      /**
       * Answers at once when geolocation is disabled or both permissions are held; otherwise it
       * stores the callback and either requests the permissions or first explains the request in a
       * dialog.
       */
      public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
         if(Html29263.this.geolocationEnabled) {
            // Both fine and coarse location must already be granted to allow without asking.
            if(android.support.v4.content.ContextCompat.checkSelfPermission(Html29263.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Html29263.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
               callback.invoke(origin, true, false);
            } else {
            	// Stored before any request so onRequestPermissionsResult can answer the page
            	// later.
            	Html29263.this.pendingLocationCallback = callback;
            	Html29263.this.pendingLocationOrigin = origin;
               // Requests directly unless the system says a rationale should be shown for either
               // permission.
               if(!ActivityCompat.shouldShowRequestPermissionRationale(Html29263.this, "android.permission.ACCESS_FINE_LOCATION") && !ActivityCompat.shouldShowRequestPermissionRationale(Html29263.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                  ActivityCompat.requestPermissions(Html29263.this, Html29263.LOCATION_PERMISSIONS, 1);
               } else {
                  String message = Html29263.this.getString(R.string.location_permission_request);
                  // OK requests the permissions, and the answer arrives in
                  // onRequestPermissionsResult; Cancel denies the origin at once.
                  DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                     public final void onClick(DialogInterface dialog, int which) {
                        // One listener serves both buttons.
                        switch(which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                        	Html29263.this.pendingLocationCallback.invoke(Html29263.this.pendingLocationOrigin, false, false);
                        	break;
                        case DialogInterface.BUTTON_POSITIVE:
                           ActivityCompat.requestPermissions(Html29263.this, Html29263.LOCATION_PERMISSIONS, 1);
                        }

                     }
                  };
                  // Dismissing the dialog with back or a tap outside also denies the origin.
                  new android.support.v7.app.AlertDialog.Builder(Html29263.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(new DialogInterface.OnCancelListener() {
                     public final void onCancel(DialogInterface dialog) {
                        Html29263.this.pendingLocationCallback.invoke(Html29263.this.pendingLocationOrigin, false, false);
                     }
                  }).create().show();
               }
            }
         } else {
            // Denied without retention, so the page is answered the same way on its next request.
            callback.invoke(origin, false, false);
         }

      }
   }

   final class ArchiveWebViewClient extends WebViewClient {
      /**
       * Last URL this client routed or let load; an about:blank navigation uses it to re-route or
       * reload. It starts empty.
       */
      String lastUrl = "";

      private ArchiveWebViewClient() {
      }

      /**
       * Reacts only when the failing URL is the current page, so errors for other URLs are
       * ignored. It replaces the error page with about:blank and shows the dialog only while the
       * activity is resumed and not finishing; Retry reloads currentUrl, which about:blank never
       * overwrites.
       */
      private void showConnectionErrorDialog(final WebView view, String failingUrl) {
         if(Html29263.this.currentUrl != null && Html29263.this.currentUrl.equals(failingUrl)) {
            view.loadUrl("about:blank");
            if(Html29263.this.resumed && !Html29263.this.isFinishing()) {
               android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29263.this);
               builder.setTitle("No Internet connection");
               builder.setMessage("Please check your connection and try again.");
               builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                  public final void onClick(DialogInterface dialog, int whichButton) {
                     if(Html29263.this.currentUrl != null) {
                        view.loadUrl(Html29263.this.currentUrl);
                     }

                  }
               });
               builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                  public final void onClick(DialogInterface dialog, int whichButton) {
                     dialog.dismiss();
                  }
               });
               builder.create().show();
            }
         }
      }

      /**
       * Records the URI, then starts an intent built by IntentHelper.createSmsIntent; any
       * exception shows a toast and returns false, though routeUrl ignores the return value.
       */
      private boolean startExternalIntent(Uri uri, String schemeName) {
         this.lastUrl = uri.toString();

         try {
            Intent intent = IntentHelper.createSmsIntent(uri, schemeName);
            Html29263.this.startActivity(intent);
            return true;
         } catch (Exception exception) {
            Toast.makeText(Html29263.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            return false;
         }
      }

      /**
       * Starts a plain intent for the action and URI; a fallbackMessage of 0 means a failure shows
       * no toast.
       */
      private boolean startActionWithFallback(String action, Uri uri, int fallbackMessage) {
    	  this.lastUrl = uri.toString();

         try {
            Intent intent = new Intent(action, uri);
            Html29263.this.startActivity(intent);
            return true;
         } catch (Exception exception) {
            if(fallbackMessage != 0) {
               Toast.makeText(Html29263.this.getApplicationContext(), fallbackMessage, Toast.LENGTH_SHORT).show();
            }

            return false;
         }
      }

      public final void onLoadResource(WebView view, String url) {
      }

      /**
       * Ends the loading indicator and flushes cookies. Loading about:blank clears history, so
       * after an error the back key leaves the activity instead of returning to the failed page.
       */
      public final void onPageFinished(WebView view, String url) {
    	  Html29263.this.pageLoading = false;
         if(Html29263.this.refreshItem != null) {
            android.support.v4.view.MenuItemCompat.collapseActionView(Html29263.this.refreshItem);
         }

         CookieSyncManager.getInstance().sync();
         if(url.equals("about:blank")) {
            view.clearHistory();
         }

      }

      public final void onPageStarted(WebView view, String url, Bitmap favicon) {
         // About:blank is not recorded, so currentUrl keeps pointing at the real page for refresh
         // and Retry.
         if(!url.equals("about:blank")) {
        	 Html29263.this.currentUrl = url;
         }

         Html29263.this.pageLoading = true;
         Html29263.this.startRefreshAnimation();
      }

      /**
       * Older callback; both error overloads pass only the failing URL to the same dialog logic.
       */
      public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
         this.showConnectionErrorDialog(view, failingUrl);
      }

      @TargetApi(Build.VERSION_CODES.N)
      public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
         error.getErrorCode();
         this.showConnectionErrorDialog(view, request.getUrl().toString());
      }

      /**
       * Returning true reports the renderer crash as handled, and the dead view is destroyed and
       * nulled so the activity's guarded WebView calls skip it.
       */
      public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
         if (Html29263.this.webView != null) {
            Html29263.this.webView.destroy();
            Html29263.this.webView = null;
         }

         return true;
      }
      
      public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
         return super.shouldInterceptRequest(view, url);
      }

      /**
       * Returns true when this client has dealt with the URI and the WebView must not load it, and
       * false to let the WebView load it. Checks run in order: app links, tel, sms/smsto (only
       * without the external handler), mailto, geo, market, vnd.youtube, the external handler,
       * then plain loading.
       */
      private boolean routeUrl(WebView view, Uri uri) {
    	  String url = uri.toString();
         String scheme = uri.getScheme();
         boolean result;
         // App links are always consumed; failing to open one only shows a toast naming the URI.
         if(UriUtils.isAppLink(uri)) {
            if(!IntentHelper.openAppLink(Html29263.this, uri)) {
               Toast.makeText(Html29263.this.getApplicationContext(), Html29263.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
            }

            this.lastUrl = uri.toString();
            return true;
         } else {
            if("tel".equals(scheme)) {
               // Phone links open the dialer with DIAL, using the URI from UriUtils.getDialUri.
               this.startActionWithFallback("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
               return true;
            } else if(!Html29263.this.useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
               this.startExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
               return true;
            } else if("mailto".equals(scheme)) {
               this.startActionWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
               return true;
            } else if("geo".equals(scheme)) {
               this.startActionWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
               return true;
            } else if("market".equals(scheme)) {
               this.startActionWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
               return true;
            } else if("vnd.youtube".equals(scheme)) {
               this.startActionWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
               return true;
            } else if(Html29263.this.useExternalHandler) {
               String externalUrl = null;
               Uri externalUri = null;

               openExternally: {
                  try {
                     if(UriUtils.isLocalUrl(uri)) {
                        this.lastUrl = url;
                        return false;
                     }

                     externalUri = IntentFactory.toExternalUri(uri);
                     externalUrl = externalUri.toString();
                  } catch (Exception exception) {
                     break openExternally;
                  }

                  try {
                     try {
                        IntentHelper.openUrl(view.getContext(), externalUrl);
                     } catch (ActivityNotFoundException activitynotfoundexception) {
                        Toast.makeText(Html29263.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                     }

                     this.lastUrl = externalUrl;
                     return true;
                  } catch (Exception exception) {
                     ;
                  }
               }

               // Reached only after an exception; every path here shows a failure toast, records
               // the URL shown and consumes it.
               if(UriUtils.isLocalUrl(uri)) {
                  Toast.makeText(Html29263.this.getApplicationContext(), Html29263.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                  this.lastUrl = url;
                  return true;
               } else {
                  if(externalUri != null) {
                     Toast.makeText(Html29263.this.getApplicationContext(), Html29263.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
                     this.lastUrl = externalUrl;
                  } else {
                     Toast.makeText(Html29263.this.getApplicationContext(), Html29263.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                     this.lastUrl = url;
                  }

                  return true;
               }
            } else {
               result = false;
               // This exact URL loads in the WebView without being recorded in lastUrl.
               if("file:///android_asset/webkit/".equals(url)) {
                  result = false;
                  return result;
               } else if("about:blank".equalsIgnoreCase(url)) {
                  Uri lastUri = Uri.parse(this.lastUrl);
                  if(lastUri != null) {
                     boolean handler = false;
                     String lastScheme = lastUri.getScheme();
                     if(!"andromo".equals(lastScheme) && !"tel".equals(lastScheme) && !"mailto".equals(lastScheme) && !"geo".equals(lastScheme) && !"market".equals(lastScheme) && !"vnd.youtube".equals(lastScheme) && !"sms".equals(lastScheme) && !"smsto".equals(lastScheme)) {
                        handler = false;
                     } else {
                        handler = true;
                     }

                     if(handler) {
                        this.routeUrl(view, lastUri);
                        result = true;
                        return result;
                     }
                  }

                  view.loadUrl(this.lastUrl);
                  result = true;
                  return result;
               } else {
                  // Any other URL is recorded and left for the WebView to load.
                  this.lastUrl = url;
                  return result;
               }
            }
         }
      }

      /**
       * Newer callback; it passes the request URI straight to routeUrl.
       */
      @TargetApi(Build.VERSION_CODES.N)
      public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
         Uri uri = request.getUrl();
         return this.routeUrl(view, uri);
      }

      /**
       * Older callback; a null or empty URL is recorded and consumed so the WebView loads nothing.
       */
      public final boolean shouldOverrideUrlLoading(WebView view, String url) {
         if(url != null && !url.equals("")) {
            Uri uri = Uri.parse(url);
            return this.routeUrl(view, uri);
         } else {
            this.lastUrl = url;
            return true;
         }
      }
   }
}
