/*
 * Shows bundled HTML content in a WebView, either an asset page named by an intent extra or a page
 * given by a string resource. A WebViewClient follows page loading to drive the refresh menu
 * animation, and it replaces failed main-page loads with a blank page and a retry dialog. It also
 * hands tel, sms, mailto, geo, market, vnd.youtube and app-link URLs to other apps. A
 * WebChromeClient answers location prompts through the runtime permission flow and finishes in
 * onRequestPermissionsResult. Lifecycle callbacks pass pause and resume to the WebView, control
 * cookie syncing, and save or restore its history.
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

public class Html29246 extends AndromoActivity {
	
    /**
     * Both permissions are requested together with request code 1, which
     * onRequestPermissionsResult matches to complete a pending location prompt.
     */
    private static String LOCATION_PERMISSIONS[] = new String[] {"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Shared by all instances and used only by isParentReachable.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
/**
 * -1 marks the colour as not yet resolved, so onCreate resolves it only once per instance.
 */
int windowColor = -1;
WebView webView;

/**
 * Stays null until onCreateOptionsMenu runs, so every use checks it for null first.
 */
MenuItem refreshItem;

/**
 * Holds the last page whose load started, excluding about:blank, so refresh and retry still target
 * a page that failed.
 */
private String currentUrl;

/**
 * Lets the error dialog appear only between onResume and onPause.
 */
private boolean isResumed;

private int pendingIndex = -1;

/**
 * When false, sms and smsto links get a dedicated SMS intent and other web links load in place.
 * When true, non-local links open outside the app.
 */
private boolean externalOpenFallback = false;

/**
 * Lets onCreateOptionsMenu restart the animation when the menu is built after a load has already
 * begun.
 */
private boolean isPageLoading = false;
/**
 * No code in this class sets this to true, so location prompts are denied and WebView geolocation
 * is not switched on.
 */
private boolean geolocationEnabled = false;
private boolean zoomEnabled = true;

/**
 * Keeps the WebView's callback and origin across the asynchronous permission request until a
 * result or a dialog choice answers it.
 */
private GeolocationPermissions.Callback pendingGeoCallback = null;
private String pendingGeoOrigin = null;

// Calls a WebView method by name through reflection, ignoring failures.
private void invokeWebViewMethod(String name) {
 if (webView != null) {
   try {
	// If the public no-argument method is missing on this platform, the exception is swallowed and
	// the call does nothing.
	WebView.class.getMethod(name).invoke(webView);
   } catch (NoSuchMethodException e) {
   } catch (IllegalAccessException e) {
   } catch (InvocationTargetException e) {
   }
 }
}

/**
 * Answers location prompts from pages and grows the web database quota when a page needs more.
 */
final class ChromeClientImpl extends WebChromeClient {

public void onGeolocationPermissionsShowPrompt(String origin,
GeolocationPermissions.Callback callback) {
if (geolocationEnabled) {
 // Access is granted at once only if both fine and coarse location are already held. Otherwise the
 // request goes through the permission flow.
 if ((ContextCompat.checkSelfPermission(Html29246.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
   PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(Html29246.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
  callback.invoke(origin, true, false);
 } else {
  pendingGeoCallback = callback;
  pendingGeoOrigin = origin;
  final String requestRationale = getString(R.string.location_permission_request);
  // An explanation dialog comes first when the system advises one for either permission. Its OK
  // button starts the same request used in the else branch.
  if (ActivityCompat.shouldShowRequestPermissionRationale(Html29246.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
   ActivityCompat.shouldShowRequestPermissionRationale(Html29246.this, Manifest.permission.ACCESS_COARSE_LOCATION)
  ) {
   DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
    public void onClick(DialogInterface dialog, int which) {
     switch (which) {
     case DialogInterface.BUTTON_POSITIVE:
     {
      ActivityCompat.requestPermissions(Html29246.this, LOCATION_PERMISSIONS, 1);
     }
     break;
     case DialogInterface.BUTTON_NEGATIVE:
     {
      // The last argument false means the WebView does not remember the denial for this origin.
      pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
     }
     break;
     }
    }
   };
   final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
    public void onCancel(DialogInterface dialog) {
     pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
    }
   };
android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
    Html29246.this);
   builder.setMessage(requestRationale)
    .setPositiveButton(android.R.string.ok, listener)
    .setNegativeButton(android.R.string.cancel, listener)
    .setOnCancelListener(cancelListener)
    .create().show();
  } else {
   ActivityCompat.requestPermissions(Html29246.this, LOCATION_PERMISSIONS, 1);
  }
 }
} else {
 callback.invoke(origin, false, false);
}
}

@Override
public void onExceededDatabaseQuota(String url, String databaseIdentifier,
long currentQuota, long estimatedSize, long totalUsedQuota,
WebStorage.QuotaUpdater quotaUpdater) {

// The new quota is double the estimate, or double the current quota when no estimate is given. For
// example, an estimate of 2 MB gives 4 MB, and an estimate of 0 with a 5 MB quota gives 10 MB.
quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
}
}

/**
 * Follows page loading for the refresh animation, handles load errors, and decides which URLs the
 * WebView loads itself.
 */
final class WebClientImpl extends WebViewClient {
/**
 * The last URL loaded or handed to another app. It is used to recover when about:blank is
 * requested.
 */
String lastUrl = "";

@Override
public void onLoadResource(WebView view, String url) {
}

@Override
public void onPageFinished(WebView view, String url) {
isPageLoading = false;
if (refreshItem != null) {
	// Collapsing the action view ends the refresh animation that startRefreshAnimation began.
	android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
}

CookieSyncManager.getInstance().sync();

if (url.equals("about:blank")) {
// After an error swaps in about:blank, clearing the history makes canGoBack false, so the back key
// in onKeyDown falls through to the activity.
view.clearHistory();
}

}

@Override
public void onPageStarted(WebView view, String url, Bitmap favicon) {
// Skipping about:blank keeps currentUrl pointing at the page that failed, so Retry and refresh
// reload it.
if (!url.equals("about:blank")) {
currentUrl = url;
}
isPageLoading = true;
startRefreshAnimation();
}

@Override
public void onReceivedError(WebView view, int errorCode,
String description, String failingUrl) {
// Only failures of the main page, whose URL equals currentUrl, are handled. Failed sub-resources
// have other URLs and are ignored.
handleLoadError(view, failingUrl);
}

@TargetApi(android.os.Build.VERSION_CODES.N)
@Override
public void onReceivedError(WebView view, WebResourceRequest request,
WebResourceError error) {
int errorCode = error.getErrorCode();
handleLoadError(view, request.getUrl().toString());
}

@Override
public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
	// The WebView is destroyed and set to null, and the other methods check for null. Returning
	// true tells the system the app dealt with the crash so the process keeps running.
	if (webView != null) {
		webView.destroy();
	}
	webView = null;
	return true;
}

@Override
public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
return super.shouldInterceptRequest(view, url);
}

@TargetApi(android.os.Build.VERSION_CODES.N)
@Override
public boolean shouldOverrideUrlLoading(WebView view,
WebResourceRequest request) {
return handleUrlLoading(view, request.getUrl());
}

@Override
public boolean shouldOverrideUrlLoading(WebView view, final String url) {
// An empty or null URL is consumed by returning true, so the WebView does not try to load it.
if (url != null && !url.equals("")) {
return handleUrlLoading(view, Uri.parse(url));
} else {
 lastUrl = url;
 return true;
}
}

private void handleLoadError(final WebView view, String url) {
if (currentUrl != null && currentUrl.equals(url)) {
// The blank page replaces the WebView's own error page, and onPageFinished then clears history.
view.loadUrl("about:blank");
// The dialog is skipped when the activity is paused or finishing, because there is no visible
// window to show it in.
if (isResumed  && !isFinishing()) {
 final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
   Html29246.this);
 builder.setTitle("No Internet connection");
 builder.setMessage("Please check your connection and try again.");
 builder.setPositiveButton("Retry",
   new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog,
	 int which) {
	 if (currentUrl != null) {
		view.loadUrl(currentUrl);
	 }
	}
   });
 builder.setNegativeButton("Cancel",
   new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog,
	 int which) {
	 dialog.dismiss();
	}
   });
 builder.create().show();
}
}
}

private boolean startActivityForUri(Uri uri, String scheme) {
// The URL is recorded before launching so that an about:blank request can dispatch it again.
lastUrl = uri.toString();

try {
Intent i = IntentHelper.createSmsIntent(uri, scheme);
startActivity(i);
} catch (Exception e) {
Toast.makeText(getApplicationContext(),
R.string.no_app_found_to_open_url,
Toast.LENGTH_SHORT).show();
return false;
}

return true;
}

/**
 * An errorMessageResId of 0 lets a failed launch pass without a toast.
 */
private boolean startViewIntent(String action, Uri uri, int errorMessageResId) {
lastUrl = uri.toString();
try {
Intent i = new Intent(action, uri);
startActivity(i);
} catch (Exception e) {
if (errorMessageResId != 0) {
Toast.makeText(getApplicationContext(), errorMessageResId,
Toast.LENGTH_SHORT).show();
}
return false;
}
return true;
}

/**
 * Checks go in a fixed order: app links, then the per-scheme handlers, then the external fallback,
 * then the asset root and about:blank, and finally a normal load. Returning true means the WebView
 * must not load the URL itself.
 */
private boolean handleUrlLoading(WebView view, Uri uri) {
String scheme = uri.getScheme();
String url = uri.toString();

if (UriUtils.isAppLink(uri)) {
	if (!IntentHelper.openAppLink(Html29246.this, uri)) {
		Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
	}
	lastUrl = uri.toString();
	return true;
} else if ("tel".equals(scheme)) {
// DIAL opens the dialer with the number filled in and does not place the call.
startViewIntent("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432),
R.string.dialer_not_available);
return true;
}  else if (!externalOpenFallback && ("sms".equals(scheme) || "smsto".equals(scheme))) {
startActivityForUri(IntentFactory.prepareUri(uri, 5432), scheme);
return true;
} else if ("mailto".equals(scheme)) {
startViewIntent("android.intent.action.VIEW",
IntentFactory.prepareUri(uri, 5418),
R.string.no_email_clients_configured);
return true;
}  else if ("geo".equals(scheme)) {
startViewIntent("android.intent.action.VIEW",
IntentFactory.prepareUri(uri, 5418),
R.string.no_app_found_to_open_map_location);
return true;
}  else if ("market".equals(scheme)) {
startViewIntent("android.intent.action.VIEW",
IntentFactory.prepareUri(uri, 5432),
R.string.no_app_found_to_open_market_link);
return true;
}  else if ("vnd.youtube".equals(scheme)) {
startViewIntent("android.intent.action.VIEW",
IntentFactory.prepareUri(uri, 5383),
R.string.no_app_found_to_open_url);
return true;
} else if (externalOpenFallback) {
String uriString = null;
Uri externalUri = null;
try {
if (UriUtils.isLocalUrl(uri)) {
lastUrl = url;
return false;
}
externalUri = IntentFactory.toExternalUri(uri);
uriString = externalUri.toString();
try {
IntentHelper.openUrl(view.getContext(), uriString);
} catch (ActivityNotFoundException e) {
Toast.makeText(getApplicationContext(),
R.string.no_app_found_to_open_url,
Toast.LENGTH_SHORT).show();
}
lastUrl = uriString;
return true;
} catch (Exception e) {
if (UriUtils.isLocalUrl(uri)) {
Toast.makeText(
	getApplicationContext(),
	getString(
	 R.string.failed_to_open_url,
	 UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))),
	Toast.LENGTH_SHORT).show();
lastUrl = url;
return true;
} else {
if (externalUri != null) {
 Toast.makeText(
   getApplicationContext(),
   getString(
	R.string.failed_to_open_url,
	UriUtils.toDisplayString(externalUri)),
   Toast.LENGTH_SHORT).show();
 lastUrl = uriString;
 return true;
} else {
 Toast.makeText(
   getApplicationContext(),
   getString(
	R.string.failed_to_open_url,
	UriUtils.toDisplayString(uri)),
   Toast.LENGTH_SHORT).show();
 lastUrl = url;
 return true;
}
}
}
} else if ("file:///android_asset/webkit/".equals(url)) {
// Loading of this exact asset-directory URL is left to the WebView.
return false;
} else if ("about:blank".equalsIgnoreCase(url)) {
Uri lastUri = Uri.parse(lastUrl);
boolean lastIsExternalScheme = false;
String lastUriScheme = "";
if (lastUri != null) {
lastUriScheme = lastUri.getScheme();
lastIsExternalScheme = "andromo".equals(lastUriScheme)
|| ("tel".equals(lastUriScheme))
|| ("mailto".equals(lastUriScheme))
|| ("geo".equals(lastUriScheme))
|| ("market".equals(lastUriScheme))
|| ("vnd.youtube".equals(lastUriScheme))
|| ("sms".equals(lastUriScheme))
|| ("smsto".equals(lastUriScheme));
}
if (lastIsExternalScheme) {
handleUrlLoading(view, lastUri);
} else {
view.loadUrl(lastUrl);
}
return true;
} else {
// Any other URL, such as an http page, loads in the WebView and becomes lastUrl.
lastUrl = url;
return false;
}
}
}

@Override
protected String getActivityTitleForAnalytics() {
	return this.getString(R.string.Html29246_activity_title);
}

@Override
protected String getActivityTypeForAnalytics() {
	return "HTML Archive";
}

@Override
protected boolean getHandleCustomWindowColor() {
    return false;
}
public  String[] getParentClassNamesArray() {
// Returns the class names of the parent activities, read from the array resource.
return getResources().getStringArray(R.array.activity_000_classes);
}

@Override
protected boolean isDetailActivity() {
    return false;
}

@Override
protected boolean isParentReachable() {
// Reachability is decided by the shared checker.
return parentChecker.isReachable(this, "material");
}

@Override
protected boolean isToolbarEnabled() {
	return true;
}


@Override
public void onBackPressed() {
    super.onBackPressed();


return;
}


@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // The window colour is resolved only when it still holds the -1 default.
    if (windowColor == -1) {
    windowColor = ThemeResolver.resolveWindowColor(this);
    }
    
    setToolbarTitle(R.string.Html29246_activity_title);

    // The sync manager must be created here, before onPageFinished, onPause and onResume call
    // getInstance.
    CookieSyncManager.createInstance(this);

    webView = (WebView) findViewById(R.id.webView1);

    webView.setWebChromeClient(new ChromeClientImpl());
    if (geolocationEnabled) {
        webView.getSettings().setGeolocationEnabled(true);
    }
    webView.setWebViewClient(new WebClientImpl());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLightTouchEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    // Web databases are stored under the app's own databases directory.
    webView.getSettings().setDatabasePath(
            "/data/data/" + getPackageName() + "/databases/");
    webView.getSettings().setDomStorageEnabled(true);
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    CookieManager.getInstance().setAcceptFileSchemeCookies(true);
    // Mixed content and third-party cookies are set only on Lollipop and later, where these calls
    // exist.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    // While zoomEnabled is true, pinch zoom works without on-screen buttons, and the wide viewport
    // with overview mode fits the page to the screen width.
    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    webView.getSettings().setDisplayZoomControls(false);

    webView.getSettings().setSupportZoom(zoomEnabled);
    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    webView.getSettings().setUseWideViewPort(zoomEnabled);

    // A download is offered to an app that can view its MIME type. If no such app exists, the URL
    // goes to IntentHelper.openUrl instead.
    webView.setDownloadListener(new DownloadListener() {
		public void onDownloadStart(String url, String userAgent,
				                String contentDisposition, String mimetype, long contentLength) {
		               Intent i = new Intent(Intent.ACTION_VIEW);
		                 i.setDataAndType(Uri.parse(url), mimetype);
		                      try {
					   startActivity(i);
						  } catch (ActivityNotFoundException e) {
						IntentHelper.openUrl(webView.getContext(), url);
		                      }
		}
    });
    Intent mIntent = getIntent();
    String navField = "";
    if (mIntent != null) {
        navField = mIntent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
    }
    if (navField != null && !navField.equals("")) {
        String uri = "file:///android_asset/Html29246".concat(String.valueOf(navField));
        webView.loadUrl(uri);
    } else {
     // With no page extra, saved state restores the history. On a fresh start, the page from the
     // string resource loads instead.
     if (savedInstanceState != null) {
      webView.restoreState(savedInstanceState);
     } else {
      webView.loadUrl(
        getString(R.string.Html29246_webview_content)
      );
     }
    }

    // The ad is loaded into the content layout. onDelayedAdLoad repeats this same call.
    AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
}


@Override
public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.webview_options_menu, menu);
    refreshItem = menu.findItem(R.id.refresh);
    if (isPageLoading) {
     // If loading began before the menu existed, onPageStarted found refreshItem null, so the
     // animation is started here.
     startRefreshAnimation();
    }
    return super.onCreateOptionsMenu(menu);
}

@Override
public void onDelayedAdLoad() {
	super.onDelayedAdLoad();
    AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
}

@Override
public void onDestroy() {
    if (webView != null) {
        // The WebView is destroyed before super and then set to null, so later callbacks skip it.
        webView.destroy();
        webView = null;
    }
    super.onDestroy();
}


@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
// The back key first steps back through WebView history. Only when no history remains does the
// activity handle it.
if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
webView.goBack();
		    return true;
}
    return super.onKeyDown(keyCode, event);
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
case R.id.refresh: {
 if (webView != null) {
  // Reloading currentUrl rather than calling reload() retries the failed page after an error has
  // shown about:blank.
  if (currentUrl != null) {
   webView.loadUrl(currentUrl);
  } else {
   webView.reload();
  }
 }
 return true;
}
        default:
            return super.onOptionsItemSelected(item);
    }
}

@Override
public void onPause() {
    super.onPause();
    // Pauses WebView timers and media through reflection, together with stopping cookie sync.
    invokeWebViewMethod("onPause");

    CookieSyncManager.getInstance().stopSync();
    isResumed = false;
}

@Override
public void onRequestPermissionsResult(int requestCode,
           String permissions[], int[] grantResults) {
    switch (requestCode) {
    case 1: {
     // With no pending location prompt, the result is handled by the superclass.
     if ((pendingGeoCallback == null) || (pendingGeoOrigin == null)) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
     } else {
      boolean granted = false;
      // An empty result array, as from a cancelled request, counts as a denial. Every permission
      // must be granted for the result to be true.
      if (grantResults.length > 0) {
       granted = true;
       for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
         granted = false;
         break;
        }
       }
      }
      pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
      // Both fields are cleared so that a later result cannot answer this callback again.
      pendingGeoCallback = null;
      pendingGeoOrigin = null;
     }
    } break;
    default: {
     super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    }
}

@Override
public void onResume() {
    super.onResume();
    // Mirrors onPause: resumes the WebView and cookie sync and marks the activity as resumed.
    invokeWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
    isResumed = true;
}

@Override
public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The WebView may already be null after a render process crash or onDestroy.
    if (webView != null) {
        webView.saveState(outState);
    }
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
  // Inflates the layout that holds the webView1 and contentAdLayout views used by onCreate.
  setContentView(R.layout.webview_main);
}

protected final void startRefreshAnimation() {
// Expanding the refresh item's action view starts its animation. Nothing happens before the menu
// exists.
if (refreshItem != null) {
	android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
}
}



}
