/*
 * Shows HTML content in a WebView screen with a toolbar, a refresh menu item and an ad area.
 * onCreate configures the WebView and picks the first page: an asset path from the launching
 * intent, else saved WebView state, else a URL from resources. The chrome client answers
 * storage-quota and geolocation prompts, and while runtime location permission is being asked it
 * parks the WebView callback in pendingGeoCallback and pendingGeoOrigin until
 * onRequestPermissionsResult answers it. The link client sends special schemes to other apps and
 * records reloadUrl and lastUrl for retry and replay. It also drives the refresh indicator through
 * loading and refreshItem, while lifecycle methods pause, resume and destroy the WebView and
 * cookie sync.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import android.annotation.SuppressLint;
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
import java.lang.reflect.Method;

public class Html29244 extends AndromoActivity {
	/**
	 * Set in onCreate and set to null by onDestroy or onRenderProcessGone, so later users check it
	 * for null.
	 */
	WebView webView;
	/**
	 * Null until onCreateOptionsMenu runs; it is expanded while a page loads and collapsed when
	 * the page finishes.
	 */
	MenuItem refreshItem;
	/**
	 * Last started page URL other than about:blank; refresh and Retry load it, and only failures
	 * of this exact URL raise the error dialog.
	 */
	private String reloadUrl;
	/**
	 * True between onResume and onPause, so the error dialog is only shown on a visible activity.
	 */
	private boolean resumed;
	/**
	 * -1 means not yet resolved; onCreate then takes the color from the theme.
	 */
	int windowColor;
	private int lastRequestCode;
	/**
	 * When true, sms links skip their own branch and, like other non-local links, are opened
	 * outside the app.
	 */
	private boolean externalLinksMode;
	private boolean loading;
	/**
	 * When false, every geolocation prompt is denied at once and the WebView geolocation setting
	 * is left off.
	 */
	private boolean geolocationEnabled;
	/**
	 * Drives the built-in zoom, zoom support, overview mode and wide viewport settings together.
	 */
	private boolean zoomEnabled;
	/**
	 * Both permissions are requested together under REQ_LOCATION.
	 */
	private static String[] locationPermissions = {
		android.Manifest.permission.ACCESS_FINE_LOCATION,
		android.Manifest.permission.ACCESS_COARSE_LOCATION };
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	/**
	 * Request code that onRequestPermissionsResult matches to answer a pending geolocation prompt.
	 */
	private final static int REQ_LOCATION = 1;

	/**
	 * Flag defaults are fixed here because onCreate reads them before anything else can change
	 * them.
	 */
	public Html29244() {
		super();
		this.windowColor = -1;
		this.lastRequestCode = -1;
		this.externalLinksMode = false;
		this.loading = false;
		this.geolocationEnabled = false;
		this.zoomEnabled = true;
	}

	/**
	 * Holds the WebView's geolocation callback and origin while the permission request is pending,
	 * since the answer arrives later in onRequestPermissionsResult, which clears both.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	@SuppressLint("SetJavaScriptEnabled")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (windowColor == -1)
			windowColor = ThemeResolver.resolveWindowColor(this);
					
		setToolbarTitle(R.string.Html29244_activity_title);

		// CookieSyncManager must exist before getInstance is called in onPageFinished, onResume
		// and onPause.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new GeoWebChromeClient());

		if (geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);

		webView.setWebViewClient(new LinkWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Databases live in the app's private data directory, built from the package name.
		webView.getSettings().setDatabasePath(
				"/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance();
        CookieManager.setAcceptFileSchemeCookies(true);
		// Mixed content and third-party cookies are only configured on API 21 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	      webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
	      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Pinch zoom stays available while the on-screen zoom buttons are hidden.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads are handed to another app with the server's MIME type; if none accepts that
		// type, the URL alone is passed to IntentHelper.openUrl.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		// getStringExtra can return null, so the check below tests for both null and empty.
		String pageUrl = "";

		Intent intent = getIntent();
		if (intent != null)
			pageUrl = intent
					.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");

		if (pageUrl != null && !pageUrl.equals("")) {
			String urlPath = "file:///android_asset/Html29244" + pageUrl;
			webView.loadUrl(urlPath);
			
		} else {
            // Saved state is only restored when no page extra is present; an extra wins on
            // recreation.
            if (savedInstanceState != null)
                webView.restoreState(savedInstanceState);
            else
                webView.loadUrl(getString(R.string.Html29244_webview_content));
		}

		AdLoader.loadAd(this,
				(LinearLayout) findViewById(R.id.contentAdLayout),
				AdConfig.DEFAULT, false);
	}

	final class GeoWebChromeClient extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url,
				String databaseIdentifier, long currentQuota,
				long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// Doubles the estimate, or the current quota when no estimate is given: estimatedSize
			// 1,000,000 gives 2,000,000; estimatedSize 0 with currentQuota 500,000 gives
			// 1,000,000.
			quotaUpdater.updateQuota(2 * (estimatedSize > 0 ? estimatedSize : currentQuota));
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(
				final String origin, final GeolocationPermissions.Callback callback) {

			// Third argument false means the decision is not retained, so the page can ask again
			// later.
			if (!geolocationEnabled) {
				callback.invoke(origin, false, false);
				return;
			}

			// Both permissions must already be granted; if either is missing the request path is
			// taken.
			if (android.support.v4.content.ContextCompat
					.checkSelfPermission(Html29244.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED
					&&
					android.support.v4.content.ContextCompat
					.checkSelfPermission(Html29244.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
					== PackageManager.PERMISSION_GRANTED)
				callback.invoke(origin, true, false);
			else {
				pendingGeoCallback = callback;
				pendingGeoOrigin = origin;
				// When the system says a rationale should be shown, a dialog explains first; OK
				// requests the permissions, while Cancel or back denies the origin.
				if (ActivityCompat.shouldShowRequestPermissionRationale(Html29244.this, 
						android.Manifest.permission.ACCESS_FINE_LOCATION)
					||
					ActivityCompat.shouldShowRequestPermissionRationale(Html29244.this, 
						android.Manifest.permission.ACCESS_COARSE_LOCATION))
				{
					String permissionRequestMessage =
						getString(R.string.location_permission_request);
					DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

						@SuppressLint("NewApi") @Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Html29244.this, locationPermissions, REQ_LOCATION);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
								break;
							}
						}
					};
					android.support.v7.app.AlertDialog.Builder builder =
							new android.support.v7.app.AlertDialog.Builder(Html29244.this);
					DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
						}
					};

					// One listener serves both buttons and tells them apart by the which argument.
					builder.setMessage(permissionRequestMessage).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).setOnCancelListener(cancelListener).create().show();
				} else
					ActivityCompat.requestPermissions(Html29244.this, locationPermissions, REQ_LOCATION);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
		// Only answers REQ_LOCATION when a callback is pending; all other results go to the
		// superclass.
		if (requestCode == REQ_LOCATION &&
		    pendingGeoCallback != null && pendingGeoOrigin != null) {
			boolean granted = true;
			// An empty result array, as when the request is interrupted, counts as denied, and one
			// denied permission denies the origin.
			if (grantResults.length > 0) {
				for (int result : grantResults)
					if (result != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
			} else
				granted = false;
			// Clearing afterwards keeps a later result from answering the same prompt twice.
			pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		} else
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// Candidate parent activity class names come from a string array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	final class LinkWebViewClient extends WebViewClient {

		/**
		 * Last URL dispatched or handed off; the about:blank branch replays it.
		 */
		String lastUrl = "";
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Both onReceivedError overloads feed showErrorDialog with the failing URL.
			showErrorDialog(view, failingUrl);
		}

		private void showErrorDialog(final WebView view, String url) {
			// Only a failure of the main page URL counts; the page is replaced by about:blank
			// before the dialog, which is skipped when the activity is paused or finishing.
			if (reloadUrl != null && reloadUrl.equals(url)) {
				view.loadUrl("about:blank");
				if (resumed && !isFinishing()) {
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
							Html29244.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Retry reloads the remembered page instead of the blank page now
							// showing.
							if (reloadUrl != null)
								view.loadUrl(reloadUrl);
						}
					});
					builder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int id) {
							dialog.dismiss();
						}
					});
					android.support.v7.app.AlertDialog errorDialog = builder.create();
					errorDialog.show();
				}
			}
		}

		 @TargetApi(android.os.Build.VERSION_CODES.N)
		 @Override
		 public void onReceivedError(WebView view, WebResourceRequest request,
		 		WebResourceError error) {
		 	int errorCode = error.getErrorCode();
		 	// The request URL string is compared against reloadUrl in showErrorDialog.
		 	showErrorDialog(view, request.getUrl().toString());
		 }

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		/**
		 * Records lastUrl first so a later about:blank can replay the action; any exception shows
		 * the given toast unless it is 0, and the result tells whether an activity started.
		 */
		private boolean startActionOrToast(String action, Uri uri, int errorToast) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (errorToast != 0)
					Toast.makeText(
									getApplicationContext(),
									errorToast,
									Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		/**
		 * Same shape as startActionOrToast, but builds its intent through
		 * IntentHelper.createSmsIntent and always shows the no-app toast on failure.
		 */
		private boolean launchUriIntent(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentHelper
						.createSmsIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						R.string.no_app_found_to_open_url,
						Toast.LENGTH_SHORT)
						.show();
			}
			return false;
		}

		/**
		 * Returns true when the URL was consumed here and false to let the WebView load it. Branch
		 * order matters: app links, then tel, sms, mailto, geo, market and vnd.youtube, then
		 * external mode, then the webkit asset URL and about:blank.
		 */
		private boolean handleUrlOverride(WebView view, Uri uri) {

			String scheme = uri.getScheme();
			String url = uri.toString();

			if (UriUtils.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Html29244.this, uri))
					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
							Toast.LENGTH_SHORT)
							.show();
				// lastUrl is updated even when opening failed.
				lastUrl = uri.toString();
				return true;
			}
			else if ("tel".equals(scheme)) {
				// tel links open the dialer with the number filled in rather than placing a call.
				startActionOrToast(Intent.ACTION_DIAL,
						IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432),
						R.string.dialer_not_available);
				return true;
			}
			else if (!externalLinksMode && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchUriIntent(IntentFactory.prepareUri(uri, 5432),
					scheme);
				return true;
			}
			else if ("mailto".equals(scheme)) {
				startActionOrToast(Intent.ACTION_VIEW, IntentFactory
						.prepareUri(uri, 5418),
						R.string.no_email_clients_configured);
				return true;
			}
			else if ("geo".equals(scheme)) {
				startActionOrToast(Intent.ACTION_VIEW, IntentFactory
						.prepareUri(uri, 5418),
						R.string.no_app_found_to_open_map_location);
				return true;
			}
			else if ("market".equals(scheme)) {
				startActionOrToast(Intent.ACTION_VIEW,
						IntentFactory.prepareUri(uri, 5432),
						R.string.no_app_found_to_open_market_link);
				return true;
			}
			else if ("vnd.youtube".equals(scheme)) {
				startActionOrToast(Intent.ACTION_VIEW,
						IntentFactory.prepareUri(uri, 5383),
						R.string.no_app_found_to_open_url);
				return true;
			}
			else if (externalLinksMode) {
				// try to open in browser
				Uri browserUri = null;
				try {
					if (UriUtils.isLocalUrl(uri)) {
						lastUrl = url;
						return false;
					}
					browserUri = IntentFactory.toExternalUri(uri);
					url = browserUri.toString();
					try {
						IntentHelper.openUrl(view.getContext(), url);
					} catch(ActivityNotFoundException ex) {
						Toast.makeText(getApplicationContext(),
							R.string.no_app_found_to_open_url,
							Toast.LENGTH_SHORT).show();
					}
				} catch(Exception ex) {
					// The toast text uses the formatted local URL, else the converted URL if
					// conversion got that far, else the original.
					if (UriUtils.isLocalUrl(uri))
						Toast.makeText(getApplicationContext(),
								getString(R.string.failed_to_open_url,
										UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))),
								Toast.LENGTH_SHORT).show();
					else if (browserUri != null)
						Toast.makeText(getApplicationContext(),
								getString(R.string.failed_to_open_url,
										UriUtils.toDisplayString(browserUri)),
								Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(getApplicationContext(),
								getString(R.string.failed_to_open_url,
										UriUtils.toDisplayString(uri)),
								Toast.LENGTH_SHORT).show();
				}
				// Returns true even after a failed open so the WebView never loads the link
				// itself.
				lastUrl = url;
				return true;
			}
			else if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			}
			else if ("about:blank".equalsIgnoreCase(url)) {
				// replay the last URL after the error page
				boolean shouldRestoreUrl = false;
				Uri lastUri = Uri.parse(lastUrl);
				if (lastUri != null) {
					String lastScheme = lastUri.getScheme();
					shouldRestoreUrl = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) ||
							"geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) ||
							"sms".equals(lastScheme) || "smsto".equals(lastScheme);
				}
				if (shouldRestoreUrl)
					handleUrlOverride(view, lastUri);
				else
					view.loadUrl(lastUrl);
				return true;
			}

			// the URL was not opened by the application, so let the HTML
			// widget handle it
			lastUrl = url;
			return false;
		}

		@TargetApi(android.os.Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				WebResourceRequest request) {
			// Both shouldOverrideUrlLoading overloads route to handleUrlOverride.
			return handleUrlOverride(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	if (url != null && !url.equals(""))
	    		return handleUrlOverride(view, Uri.parse(url));
	    	else {
		    	// A null or empty URL is consumed so nothing loads.
		    	lastUrl = url;
	    		return true;
	    	}
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean onRenderProcessGone(WebView view,
				RenderProcessGoneDetail detail) {
			// webview process crashed, make sure that app remains live
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true; // we have handled the crash, app shouldn't be shut down
		}


		@Override
		public void onPageFinished(WebView view, String url) {
			loading = false;
			if (refreshItem != null)
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			// Flushes cookies after every page load.
			CookieSyncManager.getInstance().sync();
			// Clearing history here keeps back from returning to the blank error page.
			if (url.equals("about:blank"))
				view.clearHistory();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank never replaces reloadUrl, so refresh and Retry still target the real
			// page.
			if (!url.equals("about:blank"))
				reloadUrl = url;
			loading = true;
			updateRefreshIndicator();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and leaves the activity only when no earlier page
		// remains.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	/**
	 * Calls a no-argument WebView method by name; lookup or call failures are swallowed, so a
	 * missing method does nothing.
	 */
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);

			} catch (NoSuchMethodException e) {
				// the method is not available in this version
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	protected final void updateRefreshIndicator() {
		if (refreshItem != null)
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Saved into the same bundle that onCreate passes to restoreState.
	    if (webView != null) 
	       webView.saveState(outState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		// A page may start loading before the menu exists, so the indicator is shown once the item
		// is found.
		if (loading)
			updateRefreshIndicator();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
			    // Prefers reloadUrl because after an error the WebView itself is showing
			    // about:blank.
			    if (reloadUrl != null)
			        webView.loadUrl(reloadUrl);
			    else
	                webView.reload();
			}	
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// WebView timers resume and cookie sync starts before resumed allows error dialogs again.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Mirrors onResume in the same order: the WebView pauses, cookie sync stops, then resumed
		// blocks error dialogs.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onDestroy() {
		// The WebView is destroyed before the superclass call and set to null so late callbacks
		// see it gone.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html29244_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Repeats the ad load from onCreate with the same layout and settings.
		AdLoader.loadAd(this,
				(LinearLayout) findViewById(R.id.contentAdLayout),
				AdConfig.DEFAULT, false);
	}
}
