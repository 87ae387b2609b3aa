/*
 * Hosts a WebView screen that opens one of three start pages: a bundled asset page named by the
 * launching intent, the saved WebView state, or a default URL from resources. The inner chrome
 * client answers database-quota and geolocation prompts. While a runtime permission request is
 * outstanding, it parks the pending geolocation callback and origin in the activity, and
 * onRequestPermissionsResult settles them under request code 1. The inner page client sends each
 * navigation through handleUrlOverride, which hands special schemes to other apps, records the
 * last URL for retries and lets other links load in place. Page start and finish toggle
 * pageLoading and the refresh item's action view, and a load error for the current reloadUrl
 * blanks the page and offers a retry dialog.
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

public class Html29274 extends AndromoActivity
{
  /**
   * Both permissions are requested together under request code 1, and both must already be granted
   * before a page's location prompt is allowed without asking.
   */
  private static String[] locationPermissions = new String[] { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" };

  /**
   * Shared by every instance; isParentReachable passes it this activity and the "material" key.
   */
  private static AndromoActivity.ParentChecker reachabilityHelper = new AndromoActivity.ParentChecker();

  /**
   * -1 means the color has not been resolved yet; onCreate fills it from the theme.
   */
  int windowColor = -1;
  WebView webView;
  MenuItem refreshItem;
  /**
   * The last non-blank URL whose load started. Refresh and Retry load it, and the error dialog
   * reacts only to failures of this exact URL.
   */
  private String reloadUrl;
  private int pendingState = -1;
  /**
   * When true, handleUrlOverride sends every non-local link to another app, and sms links skip
   * their dedicated branch.
   */
  private boolean externalSchemes = false;
  /**
   * True between onPageStarted and onPageFinished, so onCreateOptionsMenu can show the indicator
   * if the menu is built mid-load.
   */
  private boolean pageLoading = false;
  /**
   * Gates both the WebView geolocation setting and prompt handling; while false, every prompt is
   * denied at once.
   */
  private boolean geolocationEnabled = false;
  /**
   * One switch drives all five zoom and viewport settings in onCreate.
   */
  private boolean zoomEnabled = true;
  /**
   * True only between onResume and onPause; the connection-error dialog is shown only while it is
   * true.
   */
  private boolean isResumed;
  /**
   * The geolocation prompt waiting for a runtime permission answer; it is set with geoOrigin and
   * cleared once onRequestPermissionsResult answers it.
   */
  private GeolocationPermissions.Callback geoCallback = null;
  private String geoOrigin = null;

  // Calls a no-argument WebView method by name, ignoring it when unavailable.
  private void invokeWebViewMethod(String methodName)
  {
    // With no WebView nothing is called, and a failure thrown inside the invoked method is
    // swallowed like a missing method.
    if (this.webView != null)
      try
      {
        WebView.class.getMethod(methodName).invoke(this.webView);
        return;
      }
      catch (NoSuchMethodException e1)
      {
        return;
      }
      catch (IllegalAccessException e2)
      {
        return;
      }
      catch (InvocationTargetException e3)
      {
      }
  }

  /**
   * The refresh item's expanded action view serves as the loading indicator. Before the menu
   * exists refreshItem is null, and onCreateOptionsMenu catches up by checking pageLoading.
   */
  protected final void showLoading()
  {
    if (this.refreshItem != null)
      android.support.v4.view.MenuItemCompat.expandActionView(this.refreshItem);
  }

  @Override
  protected String getActivityTitleForAnalytics()
  {
    return getString(R.string.Html29274_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics()
  {
    return "HTML Archive";
  }

  @Override
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity()
  {
    return false;
  }

  @Override
  protected boolean isParentReachable()
  {
    return reachabilityHelper.isReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled()
  {
    return true;
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Resolves only when still at the -1 sentinel, so a value already set is kept.
    if (this.windowColor == -1)
      this.windowColor = ThemeResolver.resolveWindowColor(this);
    setToolbarTitle(R.string.Html29274_activity_title);
    // The CookieSyncManager instance must exist before onResume, onPause and onPageFinished call
    // getInstance() on it.
    CookieSyncManager.createInstance(this);
    this.webView = ((WebView)findViewById(R.id.webView1));
    // Both clients are installed before any load, so the first navigation already passes through
    // handleUrlOverride and the loading indicator.
    this.webView.setWebChromeClient(new Html29274.PermissionChromeClient());
    if (this.geolocationEnabled)
      this.webView.getSettings().setGeolocationEnabled(true);
    this.webView.setWebViewClient(new Html29274.WebPageClient());
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    this.webView.getSettings().setLightTouchEnabled(true);
    this.webView.getSettings().setDatabaseEnabled(true);
    this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
    this.webView.getSettings().setDomStorageEnabled(true);
    CookieManager.getInstance().setAcceptCookie(true);
    CookieManager.getInstance();
    CookieManager.setAcceptFileSchemeCookies(true);
    // Mixed-content mode and third-party cookies exist only from API 21.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    {
      this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
    }
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
      this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
    this.webView.getSettings().setDisplayZoomControls(false);
    this.webView.getSettings().setSupportZoom(this.zoomEnabled);
    this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
    this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
    // Each download becomes a VIEW intent with the reported MIME type; if no app handles it, the
    // URL is opened through IntentHelper instead.
    this.webView.setDownloadListener(new DownloadListener()
    {
      @Override
      public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength)
      {
        Intent viewIntent = new Intent("android.intent.action.VIEW");
        viewIntent.setDataAndType(Uri.parse(url), mimeType);
        try
        {
          Html29274.this.startActivity(viewIntent);
        }
        catch (ActivityNotFoundException e)
        {
          IntentHelper.openUrl(Html29274.this.webView.getContext(), url);
        }
      }
    });
    String pageName = "";
    Intent intent = getIntent();
    if (intent != null)
      pageName = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
    if ((pageName != null) && (!pageName.equals("")))
    {
      String pageUrl = "file:///android_asset/Html29274".concat(String.valueOf(pageName));
      this.webView.loadUrl(pageUrl);
    }
    else if (savedInstanceState != null)
    {
      this.webView.restoreState(savedInstanceState);
    }
    else
    {
      this.webView.loadUrl(getString(R.string.Html29274_webview_content));
    }
    // The same ad container is filled again in onDelayedAdLoad.
    AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.webview_options_menu, menu);
    // Kept so page callbacks can expand and collapse its action view as a loading indicator.
    this.refreshItem = menu.findItem(R.id.refresh);
    if (this.pageLoading)
      showLoading();
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();
    AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
  }

  @Override
  public void onDestroy()
  {
    // Nulling after destroy makes the later null checks in onKeyDown, refresh and
    // onSaveInstanceState skip the dead view.
    if (this.webView != null)
    {
      this.webView.destroy();
      this.webView = null;
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back first walks the WebView history; only with no history left does the activity handle the
    // key.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView != null) && (this.webView.canGoBack()))
    {
      this.webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() != R.id.refresh)
      return super.onOptionsItemSelected(item);
    if (this.webView != null)
    {
      // Refresh prefers reloadUrl over reload(): after an error has blanked the page, reload()
      // would only reload about:blank, while reloadUrl still names the failed page.
      if (this.reloadUrl != null)
      {
        this.webView.loadUrl(this.reloadUrl);
      }
      else
      {
        this.webView.reload();
      }
    }
    return true;
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Pauses the WebView and cookie syncing; clearing isResumed suppresses error dialogs while the
    // activity is in the background.
    invokeWebViewMethod("onPause");
    CookieSyncManager.getInstance().stopSync();
    this.isResumed = false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Only request code 1 with a pending prompt is handled here; any other result goes to the
    // superclass.
    if ((requestCode != 1) || (this.geoCallback == null) || (this.geoOrigin == null))
    {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    // Every entry must be granted; for example, [GRANTED, DENIED] stops at the second entry and
    // gives false.
    boolean granted = true;
    // An empty result array, as from an interrupted request, counts as denied.
    if (grantResults.length > 0)
      for (int result : grantResults)
      {
        if (result != PackageManager.PERMISSION_GRANTED)
        {
          granted = false;
          break;
        }
      }
    else
      granted = false;
    // The third argument false asks WebView not to retain the decision. Clearing both fields
    // afterwards keeps the callback from being answered twice.
    this.geoCallback.invoke(this.geoOrigin, granted, false);
    this.geoCallback = null;
    this.geoOrigin = null;
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Mirrors onPause: resumes the WebView and cookie syncing and re-enables error dialogs.
    invokeWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
    this.isResumed = true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Stores the WebView history so onCreate can restoreState when no page extra is present.
    if (this.webView != null)
      this.webView.saveState(outState);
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

  @Override
  protected void setContentView()
  {
    setContentView(R.layout.webview_main);
  }

  /**
   * Answers WebView requests for more database storage and for page access to location.
   */
  final class PermissionChromeClient extends WebChromeClient
  {
    private PermissionChromeClient()
    {
    }

    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
    {
      // Grants twice the estimate, or twice the current quota when the estimate is not positive.
      // For example, estimate 3 MB gives 6 MB; estimate 0 with current 5 MB gives 10 MB.
      quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2L);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
    {
      // Four outcomes: allow at once if both permissions are already held, show a rationale
      // dialog, request directly, or deny when geolocation is off.
      if (Html29274.this.geolocationEnabled)
      {
        if ((ContextCompat.checkSelfPermission(Html29274.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(Html29274.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED))
        {
          callback.invoke(origin, true, false);
          return;
        }
        // Saved before asking, so either onRequestPermissionsResult or the dialog listeners can
        // answer the prompt later.
        Html29274.this.geoCallback = callback;
        Html29274.this.geoOrigin = origin;
        // The rationale dialog appears only when the system reports that one is due for either
        // permission; otherwise the system request is made directly.
        if ((ActivityCompat.shouldShowRequestPermissionRationale(Html29274.this, "android.permission.ACCESS_FINE_LOCATION")) || (ActivityCompat.shouldShowRequestPermissionRationale(Html29274.this, "android.permission.ACCESS_COARSE_LOCATION")))
        {
          String message = Html29274.this.getString(R.string.location_permission_request);
          DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
          {
            @Override
            public final void onClick(DialogInterface dialog, int which)
            {
              // The positive button asks the system; the negative button falls through to deny;
              // other values leave the prompt unanswered.
              switch (which)
              {
              default:
                return;
              case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(Html29274.this, Html29274.locationPermissions, 1);
                return;
              case DialogInterface.BUTTON_NEGATIVE:
              }
              Html29274.this.geoCallback.invoke(Html29274.this.geoOrigin, false, false);
            }
          };
          // Dismissing the dialog with Back or an outside tap denies the prompt.
          DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
          {
            @Override
            public final void onCancel(DialogInterface dialog)
            {
              Html29274.this.geoCallback.invoke(Html29274.this.geoOrigin, false, false);
            }
          };
          // Both buttons share clickListener, which tells them apart by the which value.
          new android.support.v7.app.AlertDialog.Builder(Html29274.this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).setOnCancelListener(cancelListener).create().show();
          return;
        }
        ActivityCompat.requestPermissions(Html29274.this, Html29274.locationPermissions, 1);
        return;
      }
      // Geolocation is off, so the page is refused without asking the user.
      callback.invoke(origin, false, false);
    }
  }

  /**
   * Decides for each navigation whether the WebView loads it, and reacts to load errors, page
   * lifecycle and renderer loss.
   */
  final class WebPageClient extends WebViewClient
  {
    /**
     * The last URL or URI this client handled. A request for about:blank replays it.
     */
    String lastUrl = "";

    private WebPageClient()
    {
    }

    /**
     * Only failures of reloadUrl count, so errors for other resources with different URLs are
     * ignored. The page is blanked, and the dialog is shown only while the activity is resumed and
     * not finishing. Retry works because onPageStarted never records about:blank, so reloadUrl
     * still names the failed page.
     */
    private void showConnectionError(WebView view, String url)
    {
      if ((Html29274.this.reloadUrl != null) && (Html29274.this.reloadUrl.equals(url)))
      {
        view.loadUrl("about:blank");
        if ((Html29274.this.isResumed) && (!Html29274.this.isFinishing()))
        {
          android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(Html29274.this);
          dialogBuilder.setTitle("No Internet connection");
          dialogBuilder.setMessage("Please check your connection and try again.");
          dialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
          {
            @Override
            public final void onClick(DialogInterface dialog, int which)
            {
              if (Html29274.this.reloadUrl != null)
                view.loadUrl(Html29274.this.reloadUrl);
            }
          });
          dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
          {
            @Override
            public final void onClick(DialogInterface dialog, int which)
            {
              dialog.dismiss();
            }
          });
          dialogBuilder.create().show();
        }
      }
    }

    /**
     * lastUrl is recorded before trying. If no activity starts, a toast is shown and false is
     * returned.
     */
    private boolean openExternalUri(Uri uri, String scheme)
    {
      this.lastUrl = uri.toString();
      try
      {
        Intent intent = IntentHelper.createSmsIntent(uri, scheme);
        Html29274.this.startActivity(intent);
        return true;
      }
      catch (Exception e)
      {
        Toast.makeText(Html29274.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
        return false;
      }
    }

    /**
     * Returns true when the link is consumed and false to let the WebView load it. Checks run in a
     * fixed order: app links, tel, sms, mailto, geo, market, vnd.youtube, then the externalSchemes
     * branch, the webkit asset page, about:blank, and finally ordinary links.
     */
    private boolean handleUrlOverride(WebView view, Uri uri)
    {
      String scheme = uri.getScheme();
      String url = uri.toString();
      if (UriUtils.isAppLink(uri))
      {
        if (!IntentHelper.openAppLink(Html29274.this, uri))
        {
          Toast toast = Toast.makeText(Html29274.this.getApplicationContext(), Html29274.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT);
          toast.show();
        }
        this.lastUrl = uri.toString();
        return true;
      }
      if ("tel".equals(scheme))
      {
        // DIAL opens the dialer with the number filled in rather than placing the call.
        launchIntent("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
        return true;
      }
      // Reached only while externalSchemes is false; otherwise sms links fall through to the
      // external branch below.
      if ((!Html29274.this.externalSchemes) && (("sms".equals(scheme)) || ("smsto".equals(scheme))))
      {
        openExternalUri(IntentFactory.prepareUri(uri, 5432), scheme);
        return true;
      }
      if ("mailto".equals(scheme))
      {
        launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
        return true;
      }
      if ("geo".equals(scheme))
      {
        launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
        return true;
      }
      if ("market".equals(scheme))
      {
        launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
        return true;
      }
      if ("vnd.youtube".equals(scheme))
      {
        launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
        return true;
      }
      // Only the app's own pages stay in the WebView here; any other link is turned into an external URI
      // and handed to another app.
      if (Html29274.this.externalSchemes)
      {
        String intentUrl = null;
        Uri intentUri = null;
        try
        {
          // Local URLs load in the WebView even in external mode.
          if (UriUtils.isLocalUrl(uri))
          {
            this.lastUrl = url;
            return false;
          }
          intentUri = IntentFactory.toExternalUri(uri);
          intentUrl = intentUri.toString();
          try
          {
            IntentHelper.openUrl(view.getContext(), intentUrl);
          }
          catch (ActivityNotFoundException e)
          {
            Toast toast = Toast.makeText(Html29274.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT);
            toast.show();
          }
          this.lastUrl = intentUrl;
          return true;
        }
        catch (Exception e)
        {
          // The link could not be converted or opened; report it below.
        }
        // When conversion succeeded, the toast names the converted URI; otherwise it names the
        // original, formatted for display when local.
        Toast failureToast;
        if (UriUtils.isLocalUrl(uri))
        {
          failureToast = Toast.makeText(Html29274.this.getApplicationContext(), Html29274.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT);
        }
        else
        {
          if (intentUri != null)
          {
            Toast toast = Toast.makeText(Html29274.this.getApplicationContext(), Html29274.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUri)), Toast.LENGTH_SHORT);
            toast.show();
            this.lastUrl = intentUrl;
            return true;
          }
          failureToast = Toast.makeText(Html29274.this.getApplicationContext(), Html29274.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT);
        }
        failureToast.show();
        this.lastUrl = url;
        return true;
      }
      else if ("file:///android_asset/webkit/".equals(url))
      {
        return false;
      }
      else if ("about:blank".equalsIgnoreCase(url))
      {
        // Re-dispatch the last special-scheme link, otherwise reload the last page.
        Uri lastUri = Uri.parse(this.lastUrl);
        boolean isSpecialScheme = false;
        if (lastUri != null)
        {
          String lastScheme = lastUri.getScheme();
          if (("andromo".equals(lastScheme)) || ("tel".equals(lastScheme)) || ("mailto".equals(lastScheme)) || ("geo".equals(lastScheme)) || ("market".equals(lastScheme)) || ("vnd.youtube".equals(lastScheme)) || ("sms".equals(lastScheme)) || ("smsto".equals(lastScheme)))
            isSpecialScheme = true;
        }
        if (isSpecialScheme)
          handleUrlOverride(view, lastUri);
        else
          view.loadUrl(this.lastUrl);
        return true;
      }
      else
      {
        // An ordinary link is recorded and left for the WebView to load.
        this.lastUrl = url;
        return false;
      }
    }

    /**
     * Records lastUrl and starts the action. If that fails, a toast is shown unless errorResId is
     * 0. Returns whether an activity started.
     */
    private boolean launchIntent(String action, Uri uri, int errorResId)
    {
      this.lastUrl = uri.toString();
      try
      {
        Intent intent = new Intent(action, uri);
        Html29274.this.startActivity(intent);
        return true;
      }
      catch (Exception e)
      {
        if (errorResId != 0)
        {
          Toast toast = Toast.makeText(Html29274.this.getApplicationContext(), errorResId, Toast.LENGTH_SHORT);
          toast.show();
        }
      }
      return false;
    }

    @Override
    public final void onLoadResource(WebView view, String url)
    {
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
      // Clears the loading state, collapses the indicator and flushes cookies to storage.
      Html29274.this.pageLoading = false;
      if (Html29274.this.refreshItem != null)
        android.support.v4.view.MenuItemCompat.collapseActionView(Html29274.this.refreshItem);
      CookieSyncManager.getInstance().sync();
      // Clearing history after the blank error page keeps Back from stepping through it or the
      // pages before it.
      if (url.equals("about:blank"))
        view.clearHistory();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      // about:blank is skipped so reloadUrl keeps pointing at the page that failed, for Retry and
      // refresh.
      if (!url.equals("about:blank"))
        Html29274.this.reloadUrl = url;
      Html29274.this.pageLoading = true;
      Html29274.this.showLoading();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
      // Both error callbacks go to showConnectionError, which filters by URL.
      showConnectionError(view, failingUrl);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
      error.getErrorCode();
      showConnectionError(view, request.getUrl().toString());
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
    {
      // Returning true tells the system the app has dealt with the renderer loss. The WebView is
      // destroyed and nulled so the null-checked paths skip it.
      if (Html29274.this.webView != null)
      {
        Html29274.this.webView.destroy();
        Html29274.this.webView = null;
      }
      return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
      return super.shouldInterceptRequest(view, url);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
      // Both override variants share handleUrlOverride, so routing is the same on every API level.
      return handleUrlOverride(view, request.getUrl());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      // A null or empty URL is consumed without loading, and lastUrl takes that value.
      if ((url != null) && (!url.equals("")))
      {
        Uri uri = Uri.parse(url);
        return handleUrlOverride(view, uri);
      }
      this.lastUrl = url;
      return true;
    }
  }
}
