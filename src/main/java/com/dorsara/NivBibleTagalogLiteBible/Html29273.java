/*
 * Shows bundled HTML pages in a WebView screen with a toolbar, a refresh menu item and an ad area,
 * and decides where each link the page opens should go. onCreate sets up the WebView and picks the
 * first page: an asset path from the launching intent, then saved state, then a URL from string
 * resources. The inner WebViewClient either lets the WebView load a link or hands it to another
 * app as an intent. It also tracks the current URL and the loading flag that the refresh item
 * reads, and replaces a failed page with a blank page and a retry dialog. The inner
 * WebChromeClient grows storage quotas and connects page location requests to Android runtime
 * permissions, keeping the callback in two fields until a result answers it.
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

public class Html29273 extends AndromoActivity {

   /**
    * Both permissions are requested together under request code 1, and onRequestPermissionsResult
    * allows location only when every returned result is granted.
    */
   private static String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

   WebView webView;
   MenuItem refreshMenuItem;
   /**
    * -1 means the color is not resolved yet, and onCreate then fills it once from the theme.
    */
   int windowColor = -1;
   private int savedIndex = -1;
   /**
    * Holds the URL of the last page load that started, but never about:blank, so refresh and the
    * retry dialog go back to the real page after an error has blanked the view.
    */
   private String currentUrl;
   /**
    * True between onResume and onPause, and the connection error dialog is shown only while it is
    * true.
    */
   private boolean resumed;
   private static AndromoActivity.ParentChecker sharedHelper = new AndromoActivity.ParentChecker();
   /**
    * When true, sms and smsto links skip their own branch and every non-local link that no earlier
    * branch matches is opened outside the WebView.
    */
   private boolean handleAllSchemes = false;
   /**
    * Set by onPageStarted and cleared by onPageFinished, and onCreateOptionsMenu reads it so a
    * menu built during a load still shows the loading state.
    */
   private boolean pageLoading = false;
   /**
    * Controls both the WebView geolocation setting in onCreate and whether location prompts are
    * denied at once.
    */
   private boolean geolocationEnabled = false;
   /**
    * Drives the five zoom and viewport settings applied in onCreate.
    */
   private boolean zoomEnabled = true;
   /**
    * These two fields are filled when a page asks for location without the permissions, and they
    * are consumed by onRequestPermissionsResult or the rationale dialog.
    */
   private GeolocationPermissions.Callback pendingGeoCallback = null;
   private String pendingGeoOrigin = null;

   /**
    * Looks up a public no-argument WebView method by name through reflection and calls it,
    * ignoring a missing method or a failed call, and does nothing once webView is null after
    * onDestroy or a lost render process.
    */
   private void invokeWebViewMethod(final String methodName) {
      if (this.webView != null) {
         try {
            final Method m = WebView.class.getMethod(methodName);
            m.invoke(this.webView);
         } catch (final NoSuchMethodException e) {
            // Do nothing
         } catch (final IllegalAccessException e) {
            //Do nothing
         } catch (final InvocationTargetException e) {
            //Do nothing
         }
      }
   }

   /**
    * Expands the refresh item's action view to show that a page is loading, and onPageFinished
    * collapses it again; before the menu exists, nothing happens.
    */
   protected final void updateRefreshMenuItem() {
      if (this.refreshMenuItem != null) {
         android.support.v4.view.MenuItemCompat.expandActionView(this.refreshMenuItem);
      }
   }

   protected String getActivityTitleForAnalytics() {
      return this.getString(R.string.Html29273_activity_title);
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
      return sharedHelper.isReachable(this, "material");
   }

   protected boolean isToolbarEnabled() {
      return true;
   }

   public void onBackPressed() {
      super.onBackPressed();
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (this.windowColor == -1) {
         this.windowColor = ThemeResolver.resolveWindowColor(this);
      }

      this.setToolbarTitle(R.string.Html29273_activity_title);
      // The sync manager has to exist before onResume and onPause call
      // CookieSyncManager.getInstance().
      CookieSyncManager.createInstance(this);
      this.webView = (WebView)this.findViewById(R.id.webView1);
      this.webView.setWebChromeClient(new WebChromeHandler());
      if (this.geolocationEnabled) {
         this.webView.getSettings().setGeolocationEnabled(true);
      }

      this.webView.setWebViewClient(new LinkHandlingWebViewClient());
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      this.webView.getSettings().setLightTouchEnabled(true);
      this.webView.getSettings().setDatabaseEnabled(true);
      // Web databases go under the app's private data directory, built from the package name.
      this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
      this.webView.getSettings().setDomStorageEnabled(true);
      CookieManager.getInstance().setAcceptCookie(true);
      CookieManager.getInstance();
      CookieManager.setAcceptFileSchemeCookies(true);
      // From Lollipop onward, mixed content runs in compatibility mode and third-party cookies are
      // accepted for this WebView.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
         CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
      }

      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
         this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
      }

      // When zoom is on, pinch zoom works but the on-screen zoom buttons stay hidden.
      this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
      this.webView.getSettings().setDisplayZoomControls(false);
      this.webView.getSettings().setSupportZoom(this.zoomEnabled);
      this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
      this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
      // Hands each download to a VIEW intent using the server's MIME type, and if no activity
      // accepts it, opens the same URL through IntentHelper.openUrl.
      this.webView.setDownloadListener(new DownloadListener() {
         public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(url), mimeType);

            try {
               Html29273.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
               IntentHelper.openUrl(Html29273.this.webView.getContext(), url);
            }

         }
      });
      // getStringExtra returns null when the extra is absent, which is why the check below tests
      // for null as well as empty.
      String initPage = "";
      Intent navIntent = this.getIntent();
      if (navIntent != null) {
         initPage = navIntent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
      }

      if (initPage != null && !initPage.equals("")) {
         initPage = "file:///android_asset/Html29273" + initPage;
         this.webView.loadUrl(initPage);
      } else if (savedInstanceState != null) {
         this.webView.restoreState(savedInstanceState);
      } else {
         this.webView.loadUrl(this.getString(R.string.Html29273_webview_content));
      }

      // onDelayedAdLoad repeats this same call into the same layout.
      LinearLayout contentAdLayout = (LinearLayout)this.findViewById(R.id.contentAdLayout);
      AdLoader.loadAd(this, contentAdLayout, AdConfig.DEFAULT, false);
   }

   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater mi = this.getMenuInflater();
      mi.inflate(R.menu.webview_options_menu, menu);
      this.refreshMenuItem = menu.findItem(R.id.refresh);
      // A load that started before the menu existed could not expand the item, so the loading
      // state is applied here.
      if (this.pageLoading) {
         this.updateRefreshMenuItem();
      }

      return super.onCreateOptionsMenu(menu);
   }

   public void onDelayedAdLoad() {
      super.onDelayedAdLoad();
      LinearLayout contentAdLayout = (LinearLayout)this.findViewById(R.id.contentAdLayout);
      AdLoader.loadAd(this, contentAdLayout, AdConfig.DEFAULT, false);
   }

   /**
    * The WebView is destroyed and the field nulled, and every later use checks for null before
    * touching it.
    */
   public void onDestroy() {
      if (this.webView != null) {
         this.webView.destroy();
         this.webView = null;
      }
      super.onDestroy();
   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // The back key first steps back through WebView history, and the activity handles it only
      // when there is nothing to go back to.
      if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
         this.webView.goBack();
         return true;
      } else {
         return super.onKeyDown(keyCode, event);
      }
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() != R.id.refresh) {
         return super.onOptionsItemSelected(item);
      } else {
         if (this.webView != null) {
            // Loading currentUrl instead of reloading matters after an error, because the view is
            // then showing about:blank while currentUrl still holds the failed page.
            if (this.currentUrl != null) {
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
      this.invokeWebViewMethod("onPause");
      // Cookie syncing stops while paused, and onResume starts it again.
      CookieSyncManager.getInstance().stopSync();
      this.resumed = false;
   }

   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      boolean permitted;
      // Code 1 matches the request made by the chrome client, and a result is consumed here only
      // while a prompt is pending.
      if (requestCode == 1 && this.pendingGeoCallback != null && this.pendingGeoOrigin != null) {
         // Granted only when there are results and every one of them is granted
         permitted = grantResults.length > 0;
         int[] res = grantResults;
         int count = grantResults.length;

         for (int index = 0; index < count; ++index) {
            int grantResult = res[index];
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
               permitted = false;
               break;
            }
         }

         // The final false means the decision is not remembered for later requests, and clearing
         // both fields stops a later result from reusing this callback.
         this.pendingGeoCallback.invoke(this.pendingGeoOrigin, permitted, false);
         this.pendingGeoCallback = null;
         this.pendingGeoOrigin = null;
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
    * The saved history is what onCreate restores when no page extra is given.
    */
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if (this.webView != null) {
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

   /**
    * Routes every navigation from the page, keeps the activity's currentUrl and pageLoading up to
    * date, and turns main-page load errors into a blank page with a retry dialog.
    */
   final class LinkHandlingWebViewClient extends WebViewClient {
      /**
       * Records the last URL that was loaded or handed to another app, and it is replayed when the
       * page navigates to about:blank.
       */
      String lastUrl = "";

      private void showConnectionErrorDialog(final WebView view, final String url) {
         // Only acts when the failing URL is the current page, so a failed image or script with a
         // different URL does not blank the page. Loading about:blank hides the error page, and
         // onPageFinished then clears history for it.
         if (Html29273.this.currentUrl != null && Html29273.this.currentUrl.equals(url)) {
            view.loadUrl("about:blank");
            // The dialog needs a live activity window, so it is skipped while paused or finishing.
            if (Html29273.this.resumed && !Html29273.this.isFinishing()) {
               android.support.v7.app.AlertDialog.Builder popup = new android.support.v7.app.AlertDialog.Builder(Html29273.this);
               popup.setTitle("No Internet connection");
               popup.setMessage("Please check your connection and try again.");
               popup.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                     if (Html29273.this.currentUrl != null) {
                        view.loadUrl(Html29273.this.currentUrl);
                     }

                  }
               });
               popup.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();
                  }
               });
               popup.create().show();
            }

         }
      }

      /**
       * Records the URI before building the sms intent, even if the launch then fails, and turns
       * any exception into a toast and a false result.
       */
      private boolean launchExternalIntent(Uri uri, String protocol) {
         this.lastUrl = uri.toString();

         try {
            Intent intent = IntentHelper.createSmsIntent(uri, protocol);
            Html29273.this.startActivity(intent);
            return true;
         } catch (Exception e) {
            android.widget.Toast.makeText(Html29273.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            return false;
         }
      }

      /**
       * Returning true keeps the WebView from loading the URI, and false lets it load. Branches
       * are checked in order: app links, tel, sms (unless every scheme is handled), mailto, geo,
       * market, vnd.youtube, then the all-schemes branch, the webkit asset page, about:blank, and
       * finally a normal in-view load.
       */
      private boolean handleUrl(WebView view, Uri uri) {
         String protocol = uri.getScheme();
         String url = uri.toString();
         if (UriUtils.isAppLink(uri)) {
            if (!IntentHelper.openAppLink(Html29273.this, uri)) {
               android.widget.Toast.makeText(Html29273.this.getApplicationContext(), Html29273.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
            }

            this.lastUrl = uri.toString();
            return true;
         } else if ("tel".equals(protocol)) {
            // DIAL opens the dialer with the number filled in but does not place the call.
            this.launchIntentWithFallback("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
            return true;
         } else if (!Html29273.this.handleAllSchemes && ("sms".equals(protocol) || "smsto".equals(protocol))) {
            this.launchExternalIntent(IntentFactory.prepareUri(uri, 5432), protocol);
            return true;
         } else if ("mailto".equals(protocol)) {
            this.launchIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
            return true;
         } else if ("geo".equals(protocol)) {
            this.launchIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
            return true;
         } else if ("market".equals(protocol)) {
            this.launchIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
            return true;
         } else if ("vnd.youtube".equals(protocol)) {
            this.launchIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
            return true;
         } else if (Html29273.this.handleAllSchemes) {
            String browserUrl = null;
            Uri browserUri = null;

            try {
               // The app's own pages are recorded and left to the WebView by returning false.
               if (UriUtils.isLocalUrl(uri)) {
                  this.lastUrl = url;
                  return false;
               }

               browserUri = IntentFactory.toExternalUri(uri);
               browserUrl = browserUri.toString();

               try {
                  IntentHelper.openUrl(view.getContext(), browserUrl);
               } catch (ActivityNotFoundException e) {
                  android.widget.Toast.makeText(Html29273.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
               }

               this.lastUrl = browserUrl;
               return true;
            } catch (Exception e) {
               if (UriUtils.isLocalUrl(uri)) {
                  android.widget.Toast.makeText(Html29273.this.getApplicationContext(), Html29273.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
               } else if (browserUri != null) {
                  android.widget.Toast.makeText(Html29273.this.getApplicationContext(), Html29273.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(browserUri)), Toast.LENGTH_SHORT).show();
                  this.lastUrl = browserUrl;
                  return true;
               } else {
                  android.widget.Toast.makeText(Html29273.this.getApplicationContext(), Html29273.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
               }

               this.lastUrl = url;
               return true;
            }
         } else if ("file:///android_asset/webkit/".equals(url)) {
            return false;
         } else if ("about:blank".equalsIgnoreCase(url)) {
            Uri lastUri = Uri.parse(this.lastUrl);
            // A lastUrl whose scheme is one handed to other apps is routed again, so "mailto:a@b"
            // reopens the mail app. Any other URL, such as an https page, is loaded back into the
            // view.
            boolean handle = lastUri != null && ("andromo".equals(lastUri.getScheme()) || "tel".equals(lastUri.getScheme()) || "mailto".equals(lastUri.getScheme()) || "geo".equals(lastUri.getScheme()) || "market".equals(lastUri.getScheme()) || "vnd.youtube".equals(lastUri.getScheme()) || "sms".equals(lastUri.getScheme()) || "smsto".equals(lastUri.getScheme()));
            if (handle) {
               this.handleUrl(view, lastUri);
            } else {
               view.loadUrl(this.lastUrl);
            }

            return true;
         } else {
            // Other URLs, such as http and file pages, load in the WebView and become lastUrl.
            this.lastUrl = url;
            return false;
         }
      }

      /**
       * Records the URI first, starts the action, and on any failure shows the given message
       * unless errorResId is 0, then returns false.
       */
      private boolean launchIntentWithFallback(String action, Uri uri, int errorResId) {
         this.lastUrl = uri.toString();

         try {
            Intent intent = new Intent(action, uri);
            Html29273.this.startActivity(intent);
            return true;
         } catch (Exception e) {
            if (errorResId != 0) {
               android.widget.Toast.makeText(Html29273.this.getApplicationContext(), errorResId, Toast.LENGTH_SHORT).show();
            }

            return false;
         }
      }

      public final void onLoadResource(WebView view, String url) {
      }

      /**
       * Clears the loading state, collapses the refresh item and flushes cookies.
       */
      public final void onPageFinished(WebView view, String url) {
         Html29273.this.pageLoading = false;
         if (Html29273.this.refreshMenuItem != null) {
            android.support.v4.view.MenuItemCompat.collapseActionView(Html29273.this.refreshMenuItem);
         }

         CookieSyncManager.getInstance().sync();
         // Clearing history after about:blank keeps the back key from returning to the blanked or
         // failed page.
         if (url.equals("about:blank")) {
            view.clearHistory();
         }

      }

      /**
       * about:blank is not stored, so currentUrl keeps pointing at the page that error handling
       * replaced.
       */
      public final void onPageStarted(WebView view, String url, Bitmap favicon) {
         if (!url.equals("about:blank")) {
            Html29273.this.currentUrl = url;
         }

         Html29273.this.pageLoading = true;
         Html29273.this.updateRefreshMenuItem();
      }

      /**
       * Both error callbacks pass the failing URL to the same dialog logic.
       */
      public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
         this.showConnectionErrorDialog(view, failingUrl);
      }

      @TargetApi(Build.VERSION_CODES.N)
      public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
         int errorCode = error.getErrorCode();
         this.showConnectionErrorDialog(view, request.getUrl().toString());
      }

      /**
       * Returning true tells the system the loss was handled, so the app process is not killed.
       * The dead WebView is destroyed, and later null checks skip any work on it.
       */
      public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
         if (Html29273.this.webView != null) {
            Html29273.this.webView.destroy();
            Html29273.this.webView = null;
         }

         return true;
      }

      public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
         return super.shouldInterceptRequest(view, url);
      }

      @TargetApi(Build.VERSION_CODES.N)
      public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
         // Both overloads route through handleUrl, so link handling does not depend on which one
         // the platform calls.
         return this.handleUrl(view, request.getUrl());
      }

      public final boolean shouldOverrideUrlLoading(WebView view, String url) {
         // A null or empty URL is consumed and not loaded.
         if (url != null && !url.equals("")) {
            Uri uri = Uri.parse(url);
            return this.handleUrl(view, uri);
         } else {
            this.lastUrl = url;
            return true;
         }
      }
   }

   /**
    * Grows web database quotas and answers page geolocation requests through the runtime
    * permission flow.
    */
   final class WebChromeHandler extends WebChromeClient {
      public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
         // Doubles the estimate when there is one, so 5 MB becomes 10 MB; otherwise it doubles the
         // current quota, so 2 MB becomes 4 MB.
         long newQuota = (estimatedSize > 0 ? estimatedSize : currentQuota) * 2L;
         quotaUpdater.updateQuota(newQuota);
      }

      public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
         if (Html29273.this.geolocationEnabled) {
            // With both permissions already granted, the origin is allowed at once and the answer
            // is not remembered.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29273.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Html29273.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
               callback.invoke(origin, true, false);
            } else {
               // The callback is kept until a permission result or a dialog choice answers it.
               Html29273.this.pendingGeoCallback = callback;
               Html29273.this.pendingGeoOrigin = origin;
               // With no rationale needed, the system request is made directly; otherwise a dialog
               // explains the request first.
               if (!ActivityCompat.shouldShowRequestPermissionRationale(Html29273.this, "android.permission.ACCESS_FINE_LOCATION") && !ActivityCompat.shouldShowRequestPermissionRationale(Html29273.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                  ActivityCompat.requestPermissions(Html29273.this, Html29273.locationPermissions, 1);
               } else {
                  String message = Html29273.this.getString(R.string.location_permission_request);
                  DialogInterface.OnClickListener requestPermission = new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int which) {
                        // Only the negative and positive buttons have an effect here.
                        switch (which) {
                        // Negative denies. Positive asks the system for both permissions.
                        case DialogInterface.BUTTON_NEGATIVE:
                           Html29273.this.pendingGeoCallback.invoke(Html29273.this.pendingGeoOrigin, false, false);
                           return;
                        case DialogInterface.BUTTON_POSITIVE:
                           ActivityCompat.requestPermissions(Html29273.this, Html29273.locationPermissions, 1);
                        default:
                        }
                     }
                  };
                  DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                     public void onCancel(DialogInterface dialog) {
                        // Dismissing the dialog with back or an outside tap denies the request,
                        // just like the negative button.
                        Html29273.this.pendingGeoCallback.invoke(Html29273.this.pendingGeoOrigin, false, false);
                     }
                  };
                  (new android.support.v7.app.AlertDialog.Builder(Html29273.this)).setMessage(message).setPositiveButton(android.R.string.ok, requestPermission).setNegativeButton(android.R.string.cancel, requestPermission).setOnCancelListener(cancelListener).create().show();
               }
            }

         } else {
            // With geolocation off, every prompt is denied and the denial is not remembered.
            callback.invoke(origin, false, false);
         }
      }
   }
}
