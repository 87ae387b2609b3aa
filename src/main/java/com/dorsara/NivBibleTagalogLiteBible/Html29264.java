/*
 * An Android activity that shows bundled HTML from the app's assets in one WebView, with
 * JavaScript, DOM storage, Web SQL storage, cookies and zoom switched on. Every navigation goes
 * through PageViewClient.handleUrl. It hands special schemes (tel, sms, mailto, geo, market,
 * vnd.youtube, app links) to other apps through intents and lets ordinary pages load in place,
 * recording the address in lastUrl so that a later about:blank navigation can replay it.
 * ChromeClient enlarges Web SQL quotas and turns geolocation prompts into runtime permission
 * requests, keeping the pending callback and origin in fields until onRequestPermissionsResult
 * answers them. A load error on the page being shown swaps it for about:blank and, while the
 * activity is resumed, offers a dialog that retries reloadUrl.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorsara.NivBibleTagalogLiteBible.ads.AdConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html29264 extends AndromoActivity {

  /**
   * Shared by all instances and used only by isParentReachable to check whether the "material"
   * parent can be reached.
   */
  private static AndromoActivity.ParentChecker activityHelper = new AndromoActivity.ParentChecker();

  WebView webView;
  MenuItem refreshItem;

  /**
   * -1 means "not resolved yet"; onCreate replaces it with the theme's window color the first time
   * it runs.
   */
  int windowColor = -1;

  /**
   * The last non-blank URL whose load started. The refresh item, the error check and the retry
   * button all use it.
   */
  private String reloadUrl;
  /**
   * True between onResume and onPause. The connection error dialog is shown only while this is
   * true.
   */
  private boolean resumed;

  private int pendingIndex = -1;

  /**
   * When true, sms links skip their own branch and, like every other non-local link, are rebuilt
   * and sent out of the app.
   */
  private boolean openExternally = false;
  private boolean pageLoading = false;
  /**
   * While false, ChromeClient denies every geolocation prompt and onCreate leaves WebView
   * geolocation off.
   */
  private boolean geolocationEnabled = false;
  /**
   * Drives the built-in zoom, support-zoom, overview-mode and wide-viewport settings together in
   * onCreate.
   */
  private boolean zoomEnabled = true;

  /**
   * Both location permissions are always requested together under request code 1, which
   * onRequestPermissionsResult matches.
   */
  private static String[] locationPermissions = new String[]{
      android.Manifest.permission.ACCESS_FINE_LOCATION,
      android.Manifest.permission.ACCESS_COARSE_LOCATION
  };
  /**
   * The geolocation answer still owed to the page, held while a permission request or rationale
   * dialog is open.
   */
  private GeolocationPermissions.Callback locationCallback = null;
  private String locationOrigin = null;

  final class ChromeClient extends WebChromeClient {
    @Override
    public void onExceededDatabaseQuota(
        String url,
        String databaseIdentifier,
        long currentQuota,
        long estimatedSize,
        long totalUsedQuota,
        WebStorage.QuotaUpdater quotaUpdater) {
      // Asks for double the estimate, or double the current quota when no estimate is given. For
      // example, an estimate of 5,000,000 bytes gives 10,000,000, and an estimate of 0 with a
      // current quota of 2,000,000 gives 4,000,000.
      long newQuota = (estimatedSize > 0 ? estimatedSize : currentQuota) * 2;
      quotaUpdater.updateQuota(newQuota);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
      if (geolocationEnabled) {
        // When both permissions are already granted, the answer is immediate. retain=false means
        // the WebView will prompt again on the next request.
        if (ContextCompat.checkSelfPermission(Html29264.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(Html29264.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
          callback.invoke(origin, true, false);
          return;
        }
        // Stored before asking, so the dialog buttons, the cancel listener and
        // onRequestPermissionsResult can all answer the same origin.
        locationCallback = callback;
        locationOrigin = origin;
        // The system asks for an explanation first, so a rationale dialog comes before the
        // request. Otherwise the request is made directly in the else branch.
        if (ActivityCompat.shouldShowRequestPermissionRationale(Html29264.this, android.Manifest.permission.ACCESS_FINE_LOCATION) ||
            ActivityCompat.shouldShowRequestPermissionRationale(Html29264.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
          String message = getString(R.string.location_permission_request);
          DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              switch (which) {
              case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(Html29264.this, locationPermissions, 1);
                break;

              case DialogInterface.BUTTON_NEGATIVE:
                locationCallback.invoke(locationOrigin, false, false);
                break;

              // No neutral button is set on the dialog below, so this case does nothing.
              case DialogInterface.BUTTON_NEUTRAL:
                break;
              }
            }
          };

          new AlertDialog.Builder(Html29264.this)
              .setMessage(message)
              .setPositiveButton(android.R.string.ok, listener)
              .setNegativeButton(android.R.string.cancel, listener)
              .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                  locationCallback.invoke(locationOrigin, false, false);
                }
              })
              .create()
              .show();
          return;
        }
        else {
          // The result arrives later in onRequestPermissionsResult with request code 1.
          ActivityCompat.requestPermissions(Html29264.this, locationPermissions, 1);
        }
      }
      else
        callback.invoke(origin, false, false);
    }
  }

  @Override
  public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
    // Only a code-1 result with a pending callback is handled here; everything else goes to the
    // superclass.
    if (requestCode == 1 && locationCallback != null && locationOrigin != null) {
      boolean permissionGranted = true;
      // Every entry must be granted, so fine granted with coarse denied gives false. An empty
      // array, as from an interrupted request, also counts as a denial.
      if (grantResults.length > 0) {
        for (int grantResult : grantResults) {
          if (grantResult != PackageManager.PERMISSION_GRANTED) {
            permissionGranted = false;
            break;
          }
        }
      }
      else
        permissionGranted = false;
      locationCallback.invoke(locationOrigin, permissionGranted, false);
      // Cleared so that a later result cannot answer the same origin a second time.
      locationCallback = null;
      locationOrigin  = null;
    }
    else
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  final class PageViewClient extends WebViewClient {
    String lastUrl = "";

    /**
     * Returns true when this code has consumed the navigation, so the WebView does not load it,
     * and false to let the WebView load the page itself. The checks run in order: app links, then
     * the special schemes, then the openExternally branch, then the asset root, then about:blank,
     * and finally ordinary URLs.
     */
    private boolean handleUrl(final WebView view, final Uri uri) {
      String scheme = uri.getScheme();
      String url = uri.toString();
      // App links are always consumed, whether or not they open; a toast reports failure.
      if (UriUtils.isAppLink(uri)) {
        if (!IntentHelper.openAppLink(Html29264.this, uri))
          Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
        lastUrl = uri.toString();
      }
      else if ("tel".equals(scheme))
        startActivityForAction(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
      else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme)))
        launchUriWithScheme(IntentFactory.prepareUri(uri, 5432), scheme);
      else if ("mailto".equals(scheme))
        startActivityForAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
      else if ("geo".equals(scheme))
        startActivityForAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
      else if ("market".equals(scheme))
        startActivityForAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
      else if ("vnd.youtube".equals(scheme))
        startActivityForAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
      else if (openExternally) {
          // Even when opening externally, local URIs still load inside the WebView through the
          // return false below. Only non-local URIs are rebuilt and sent to the browser.
          Exception ex = null;
          Uri fallbackUri = null;
          String fallbackUrl = null;
          try {
            // Local URLs return false so the WebView loads them itself, even in external mode.
            if (!UriUtils.isLocalUrl(uri)) {
              fallbackUri = IntentFactory.toExternalUri(uri);
              fallbackUrl = fallbackUri.toString();
            }
            else {
              lastUrl = url;
              return false;
            }
            // The inner try separates "no app can open it", which only shows a toast, from other
            // failures, which set ex for the reporting below.
            try {
              IntentHelper.openUrl(view.getContext(), fallbackUrl);
            }
            catch (final ActivityNotFoundException e) {
              Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            catch (Exception e) {
              ex = e;
            }
            lastUrl = fallbackUrl;
          }
          catch (Exception e2) {
            ex = e2;
          }
          // Which address the toast shows depends on how far the attempt got. If an external URI
          // was already built, that URI is reported and the navigation is consumed at once.
          if (ex != null) {
            if (UriUtils.isLocalUrl(uri))
              Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
            else if (fallbackUri != null) {
              Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(fallbackUri)), Toast.LENGTH_SHORT).show();
              lastUrl = fallbackUrl;
              return true;
            }
            else
              Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
            lastUrl = url;
          }
      }
      else if ("file:///android_asset/webkit/".equals(url))
        return false;
      else if ("about:blank".equalsIgnoreCase(url)) {
        Uri last = Uri.parse(lastUrl);
        String scheme2 = last != null? last.getScheme(): "";
        boolean isAndromoScheme = "andromo".equals(scheme2) || "tel".equals(scheme2) ||
            "mailto".equals(scheme2) || "geo".equals(scheme2) || "market".equals(scheme2) ||
            "vnd.youtube".equals(scheme2) || "sms".equals(scheme2) || "smsto".equals(scheme2);
        if (isAndromoScheme)
          handleUrl(view, last);
        else
          view.loadUrl(lastUrl);
      }
      else {
        lastUrl = url;
        return false;
      }

      return true;
    }

    /**
     * Records lastUrl before launching so an about:blank replay can repeat the launch. Any failure
     * shows a toast and returns false, but handleUrl still treats the link as consumed.
     */
    private boolean launchUriWithScheme(Uri uri, String scheme) {
      lastUrl = uri.toString();
      try {
        Intent intent = IntentHelper.createSmsIntent(uri, scheme);
        startActivity(intent);
        return true;
      }
      catch (Exception e) {
        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
      }
      return false;
    }

    /**
     * Passing 0 for activityNotFoundToast suppresses the toast when no app can take the intent.
     */
    private boolean startActivityForAction(String action, Uri uri, int activityNotFoundToast) {
      lastUrl = uri.toString();
      try {
        Intent intent = new Intent(action, uri);
        startActivity(intent);
        return true;
      }
      catch (Exception e) {
        if (activityNotFoundToast != 0)
          Toast.makeText(getApplicationContext(), activityNotFoundToast, Toast.LENGTH_SHORT).show();
      }
      return false;
    }

    @Override
    public void onLoadResource(WebView view, String url) {}

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
      // Clears the loading flag, collapses the refresh item's progress view and flushes cookies to
      // storage.
      pageLoading = false;

      if (refreshItem != null)
        MenuItemCompat.collapseActionView(refreshItem);

      CookieSyncManager.getInstance().sync();
      // Emptying the history after the blank placeholder makes canGoBack false, so Back in
      // onKeyDown leaves the activity instead of revisiting the failed page.
      if (url.equals("about:blank"))
        view.clearHistory();
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
      // about:blank is skipped so the error placeholder never overwrites the URL that Retry and
      // the refresh item need.
      if (!url.equals("about:blank"))
        reloadUrl = url;
      pageLoading = true;
      // Shows the spinner. If the menu does not exist yet, onCreateOptionsMenu expands it once
      // refreshItem is found.
      updateRefreshItem();
    }

    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      showConnectionError(view, failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      error.getErrorCode();
      showConnectionError(view, request.getUrl().toString());
    }

    /**
     * Only failures of the page being shown trigger this. If reloadUrl is page X and an image Y on
     * it fails, nothing happens.
     */
    private void showConnectionError(final WebView view, final String failingUrl) {
      final String reloadUrl = Html29264.this.reloadUrl;
      if (reloadUrl != null && reloadUrl.equals(failingUrl)) {
        // Replaces the WebView's own error page. onPageStarted ignores this URL, so reloadUrl
        // still points at the failed page.
        view.loadUrl("about:blank");
        if (resumed && !isFinishing()) {
          AlertDialog.Builder builder = new AlertDialog.Builder(Html29264.this);
          builder.setTitle("No Internet connection");
          builder.setMessage("Please check your connection and try again.");
          builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              // Reads the field at click time rather than the captured local, so Retry loads
              // whatever page was started most recently.
              if (Html29264.this.reloadUrl != null)
                view.loadUrl(Html29264.this.reloadUrl);
            }
          });
          builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });
          builder.create().show();
        }
      }
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, android.webkit.RenderProcessGoneDetail detail) {
      // After a renderer crash the WebView is destroyed and nulled. Returning true reports the
      // crash as handled, and the later null checks on webView keep other methods from touching
      // it.
      if (webView != null) {
        webView.destroy();
        webView = null;
      }
      return true;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      return handleUrl(view, request.getUrl());
    }

    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      // A null or empty URL is consumed without loading, and lastUrl takes that value.
      if (url != null && !url.equals(""))
        return handleUrl(view, Uri.parse(url));
      lastUrl = url;
      return true;
    }

    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    @Override
    public final android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      return super.shouldInterceptRequest(view, url);
    }
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Html29264_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "HTML Archive";
  }

  @Override
  protected boolean getHandleCustomWindowColor() {return false;}

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isParentReachable() {
    return activityHelper.isReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @SuppressLint({"SetJavaScriptEnabled", "SdCardPath"})
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Resolved only once; the -1 sentinel keeps a value that is already set.
    if (windowColor == -1)
      windowColor = ThemeResolver.resolveWindowColor(this);

    setToolbarTitle(R.string.Html29264_activity_title);

    // Must come before any CookieSyncManager.getInstance() call in onPageFinished, onPause or
    // onResume, because getInstance fails if no instance has been created.
    CookieSyncManager.createInstance(this);

    webView = findViewById(R.id.webView1);
    webView.setWebChromeClient(new ChromeClient());
    if (geolocationEnabled)
      webView.getSettings().setGeolocationEnabled(true);
    webView.setWebViewClient(new PageViewClient());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLightTouchEnabled(true);

    // Enable the Web SQL database storage.
    webView.getSettings().setDatabaseEnabled(true);
    // Web SQL files live in the app's private databases directory, built from the package name.
    webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

    // Enable DOM storage (localStorage / sessionStorage).
    webView.getSettings().setDomStorageEnabled(true);

    CookieManager.getInstance().setAcceptCookie(true);
    CookieManager.getInstance();
    CookieManager.setAcceptFileSchemeCookies(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // On Lollipop and later, mixed content is allowed in compatibility mode and third-party
      // cookies are accepted for this view.
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
      webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setSupportZoom(zoomEnabled);
    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    webView.getSettings().setUseWideViewPort(zoomEnabled);

    // Downloads are handed to any app that claims the MIME type. If none does, the URL is opened
    // through IntentHelper instead.
    webView.setDownloadListener(new DownloadListener() {
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
          Intent i = new Intent(android.content.Intent.ACTION_VIEW);
          i.setDataAndType(android.net.Uri.parse(url), mimetype);
          try {startActivity(i);}
          catch (android.content.ActivityNotFoundException e) {IntentHelper.openUrl(webView.getContext(), url);}
        }});

    String url = "";
    Intent intent = getIntent();
    if (intent != null)
      url = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
    if (url == null || url.equals(""))
      if (savedInstanceState != null)
        webView.restoreState(savedInstanceState);
      else
        webView.loadUrl(getString(R.string.Html29264_webview_content));
    else {
      url = "file:///android_asset/Html29264" + url;
      webView.loadUrl(url);
    }

    // The ad is loaded into the layout's ad container with the default configuration.
    AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.webview_options_menu, menu);

    refreshItem = menu.findItem(R.id.refresh);
    // A page may already be loading because onPageStarted ran before the menu existed, so the
    // spinner is expanded now.
    if (pageLoading)
      updateRefreshItem();

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.webview_main);
  }

  protected final void updateRefreshItem() {
    if (refreshItem != null)
      MenuItemCompat.expandActionView(refreshItem);
  }

  /**
   * Looks up a public no-argument WebView method by name through reflection and calls it. A
   * missing method or a failed call is silently ignored, and nothing happens when webView is null,
   * for example after a renderer crash.
   */
  private void invokeWebViewMethod(final String name) {
    if (webView != null)
      try {
        Method method = WebView.class.getMethod(name);
        method.invoke(webView);
      }
      catch (NoSuchMethodException ignored) {}
      catch (IllegalAccessException ignored) {}
      catch (InvocationTargetException ignored) {}
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    // The ad is loaded again into the same container when the superclass signals a delayed load.
    AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
  }

  @Override
  public void onDestroy() {
    // The WebView is destroyed before the superclass tears down the activity, and the field is
    // nulled so later calls skip it.
    if (webView != null) {
      webView.destroy();
      webView = null;
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back first walks the WebView's own history and falls back to the activity only when there is
    // nothing left to go back to.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
      webView.goBack();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case R.id.refresh:
      if (webView != null) {
        // Loads reloadUrl instead of calling reload(), because after an error the view shows
        // about:blank and reload() would only reload the blank page.
        if (reloadUrl != null)
          webView.loadUrl(reloadUrl);
        else
          webView.reload();
      }
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    invokeWebViewMethod("onPause");
    // Cookie syncing stops with the activity and restarts in onResume. resumed turns false, so
    // error dialogs are no longer shown.
    CookieSyncManager.getInstance().stopSync();
    resumed = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    invokeWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
    resumed = true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Stores the WebView's history so that onCreate can hand it to restoreState when no page name
    // is given.
    super.onSaveInstanceState(outState);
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

}
