/*
 * Hosts a WebView that shows a bundled HTML page or a configured start URL. WebPageClient sends
 * tel, sms, mailto, geo, market, vnd.youtube and app-link URIs to outside apps, and when
 * useExternalHandler is set it also sends every non-local link out. It tracks lastUrl and pageUrl:
 * when the current page fails, it blanks the view and offers a retry dialog, and later about:blank
 * loads replay the last URL. WebChromeHandler answers geolocation prompts; when it has to ask for
 * permission, it keeps the callback and origin until onRequestPermissionsResult gets request code
 * 1. The lifecycle methods pass resume and pause to the WebView, start and stop cookie syncing,
 * and destroy the view.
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

public class Html29265 extends AndromoActivity {
	/**
	 * Shared by all instances; isParentReachable asks it whether the parent screen can be reached.
	 */
	private static AndromoActivity.ParentChecker navigationHelper = new AndromoActivity.ParentChecker();

	/**
	 * -1 means the color has not been resolved yet; onCreate then fills it from the theme.
	 */
	int customWindowColor = -1;

	WebView webView;

	/**
	 * Stays null until onCreateOptionsMenu runs, so every refresh-animation call checks for null
	 * first.
	 */
	MenuItem refreshMenuItem = null;

	/**
	 * Both location permissions are requested together under request code 1, which
	 * onRequestPermissionsResult checks for.
	 */
	private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

	/**
	 * When true, any ordinary non-local link opens outside the app, and sms/smsto links skip
	 * launchUriWithIntent.
	 */
	private boolean useExternalHandler = false;
	private boolean pageLoading = false;
	/**
	 * When false, every geolocation prompt is denied and onCreate leaves WebView geolocation off.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Controls the built-in zoom, zoom support, overview mode and wide viewport settings together
	 * in onCreate.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Set in onResume and cleared in onPause; the connection-error dialog is shown only while this
	 * is true.
	 */
	private boolean isResumed;

	/**
	 * The last non-blank URL that started loading. Retry and refresh reload it, and error
	 * callbacks compare against it to tell a main-page failure from a failed sub-resource.
	 */
	private String pageUrl;
	/**
	 * Pending geolocation answer, kept from onGeolocationPermissionsShowPrompt until the
	 * permission result or a dialog choice arrives.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	/**
	 * Looks up a public no-argument WebView method by name and calls it. Does nothing when webView
	 * is null (for example after the render process died), and quietly ignores a missing method or
	 * a failed call.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			Class webviewclass = WebView.class;
			Method method = null;
			try {
				// noinspection JavaReflectionMemberAccess
				method = webviewclass.getMethod(methodName);
			} catch (NoSuchMethodException e) {
			}
			if (method != null) {
				try {
					method.invoke(this.webView);
				} catch (IllegalAccessException e1) {
				} catch (InvocationTargetException e1) {
				}
			}
		}
	}

	final class WebPageClient extends WebViewClient {

		/**
		 * Last URL this client handled or sent out; it starts empty. When about:blank is
		 * requested, this value is replayed.
		 */
		String lastUrl = "";

		/**
		 * Acts only when the failing URL is the page in pageUrl, so errors in images or scripts
		 * are ignored. Loading about:blank hides the error page but leaves pageUrl unchanged,
		 * because onPageStarted skips blank URLs, so Retry reloads the failed page.
		 */
		private void showConnectionErrorDialog(final WebView view, String url) {
			if (pageUrl != null && pageUrl.equals(url)) {
				view.loadUrl("about:blank");
				// The dialog is skipped when the activity is paused or finishing; the page is
				// still blanked.
				if (isResumed && !isFinishing()) {
					android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(Html29265.this);
					dialogBuilder.setTitle("No Internet connection");
					dialogBuilder.setMessage("Please check your connection and try again.");
					dialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (pageUrl != null) {
								view.loadUrl(pageUrl);
							}
						}
					});
					dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					final android.support.v7.app.AlertDialog to_show = dialogBuilder.create();
					to_show.show();
				}
			}
		}

		/**
		 * Returns true when the WebView must not load the URI itself. Checks run in this order:
		 * app links, then special schemes, then the external-handler mode, then the asset and
		 * about:blank cases, and finally ordinary URLs, which load inside the WebView.
		 */
		private boolean handleUrlOverride (WebView view, Uri uri) {
			boolean abortUrlLoad = false;

			String protocol = uri.getScheme();
			String url = uri.toString();

			if (UriUtils.isAppLink (uri)) {
				if (!IntentHelper.openAppLink(Html29265.this, uri)) {
					Toast.makeText (Html29265.this.getApplicationContext (), getString (R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show ();
				}
				lastUrl = uri.toString();
				return true;
			}

			if ("tel".equals(protocol)) {
				// The phone number is taken from the tel URI with getDialUri and passed through
				// prepareUri before the ACTION_DIAL intent is sent.
				launchIntentWithFallback (Intent.ACTION_DIAL, IntentFactory.prepareUri (UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
				abortUrlLoad = true;
			} else if (!useExternalHandler && ("sms".equals(protocol) || "smsto".equals(protocol))) {
				launchUriWithIntent (IntentFactory.prepareUri (uri, 5432), protocol);
				abortUrlLoad = true;
			} else if ("mailto".equals(protocol)) {
				launchIntentWithFallback (Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				abortUrlLoad = true;
			} else if ("geo".equals(protocol)) {
				launchIntentWithFallback (Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				abortUrlLoad = true;
			} else if ("market".equals(protocol)) {
				launchIntentWithFallback (Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				abortUrlLoad = true;
			} else if ("vnd.youtube".equals(protocol)) {
				launchIntentWithFallback (Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				abortUrlLoad = true;
			} else if (useExternalHandler) {
				Uri originalUri = uri;
				Uri intentUri = null;
				try {
					if (UriUtils.isLocalUrl(uri)) {
						lastUrl = url;
						return false;
					}

					intentUri = IntentFactory.toExternalUri(uri);
					url = intentUri.toString();

					try {
						IntentHelper.openUrl(view.getContext(), url);
					} catch (ActivityNotFoundException e) {
						Toast.makeText (Html29265.this.getApplicationContext (), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show ();
					}

					lastUrl = url;
					return true;
				} catch (Exception e) {
					if (UriUtils.isLocalUrl(originalUri)) {
						Toast.makeText (Html29265.this.getApplicationContext (), getString (R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString (originalUri))), Toast.LENGTH_SHORT).show ();
					} else if (intentUri != null) {
						Toast.makeText (Html29265.this.getApplicationContext (), getString (R.string.failed_to_open_url, UriUtils.toDisplayString (intentUri)), Toast.LENGTH_SHORT).show ();
						lastUrl = url;
						return true;
					} else {
						Toast.makeText (Html29265.this.getApplicationContext (), getString (R.string.failed_to_open_url, UriUtils.toDisplayString (originalUri)), Toast.LENGTH_SHORT).show ();
					}

					lastUrl = originalUri.toString();
					return true;
				}
			} else if ("file:///android_asset/webkit/".equals(url)) {
				// let the WebView load it
			} else if ("about:blank".equalsIgnoreCase(url)) {
				Uri lastUri = null;
				boolean doAbortUrlLoad = false;

				lastUri = Uri.parse(lastUrl);
				if (lastUri != null) {
					final String lastProtocol = lastUri.getScheme ();
					if ("andromo".equals(lastProtocol) || "tel".equals(lastProtocol) ||
							"mailto".equals(lastProtocol) || "geo".equals(lastProtocol) ||
							"market".equals(lastProtocol) || "vnd.youtube".equals(lastProtocol) ||
							"sms".equals(lastProtocol) || "smsto".equals(lastProtocol)) {
						doAbortUrlLoad = true;
					}
				}

				if (doAbortUrlLoad) {
					handleUrlOverride (view, lastUri);
				} else {
					view.loadUrl (lastUrl);
				}
				abortUrlLoad = true;
			} else {
				lastUrl = url;
				return false;
			}

			return abortUrlLoad;
		}

		/**
		 * Starts the SMS intent built by IntentHelper and records the URI first, so lastUrl is
		 * updated even when no app handles it.
		 */
		private boolean launchUriWithIntent (Uri uri, String protocol) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createSmsIntent(uri, protocol);
				Html29265.this.startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(Html29265.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Opens the URI with the given action. If that fails, it shows the given message as a
		 * toast, unless errorToastRes is 0. The callers here ignore the returned value.
		 */
		private boolean launchIntentWithFallback (String action, Uri uri, int errorToastRes) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				Html29265.this.startActivity(intent);
				return true;
			} catch (Exception e) {
				if (errorToastRes != 0)
					Toast.makeText (Html29265.this.getApplicationContext (), errorToastRes, Toast.LENGTH_SHORT).show ();
				return false;
			}
		}

		/**
		 * Request-based callback used on API N and above; it does the same work as the string
		 * version below.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrlOverride(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading (WebView view, String url) {
			// A null or empty URL is never loaded but is still stored in lastUrl.
			if (url == null || url.equals(""))
			{
				lastUrl = url;
				return true;
			}

			return handleUrlOverride(view, Uri.parse(url));
		}

		@Override
		public void onLoadResource (WebView view, String url) {}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Blank loads come from error handling, so they must not replace the real page
			// address.
			if(!url.equals("about:blank")) {
				pageUrl = url;
			}
			// pageLoading lets onCreateOptionsMenu restart the animation if the menu is built in
			// the middle of a load.
			pageLoading = true;
			startRefreshAnimation();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pageLoading = false;
			if (refreshMenuItem != null) {
				// Collapsing the refresh item's action view ends the animation that
				// startRefreshAnimation started by expanding it.
				android.support.v4.view.MenuItemCompat.collapseActionView (refreshMenuItem);
			}
			CookieSyncManager.getInstance ().sync ();

			// Clears history once a blank page has loaded, so the Back key in onKeyDown cannot
			// step back to the pages behind it.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		/**
		 * Older error callback; both overloads go to the same dialog check.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			showConnectionErrorDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			int errorCode = error.getErrorCode();
			String failingUrl = request.getUrl().toString();
			showConnectionErrorDialog(view, failingUrl);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest (WebView view, String url) {
			return super.shouldInterceptRequest (view, url);
		}

		/**
		 * Drops the dead WebView and returns true to report the crash as handled. From then on,
		 * the null checks in the refresh, Back and lifecycle code guard every later use.
		 */
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}
	}

	final class WebChromeHandler extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Doubles the estimated size, or the current quota when there is no estimate. Example:
			// an estimate of 5 MB grants 10 MB.
			quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
		}

		/**
		 * Permission grants are never kept, because the third argument is always false. If
		 * location is enabled but not yet granted, the callback is stored and the permissions are
		 * requested, with a rationale dialog first when the system asks for one.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
			if (!geolocationEnabled) {
				callback.invoke(origin, false, false); // disable geolocation
			} else if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29265.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
					android.support.v4.content.ContextCompat.checkSelfPermission(Html29265.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				callback.invoke(origin, true, false); // allow geolocation
			} else {
				geoCallback = callback;
				geoOrigin = origin;

				// Requests the permissions directly when no rationale is needed. Otherwise the
				// dialog's OK button requests them, while Cancel or dismissing the dialog denies
				// location.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(Html29265.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
						!ActivityCompat.shouldShowRequestPermissionRationale(Html29265.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
					ActivityCompat.requestPermissions(Html29265.this, Html29265.locationPermissions, 1);
				} else {
					final String message = getString (R.string.location_permission_request);
					final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which){
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Html29265.this, Html29265.locationPermissions, 1);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									geoCallback.invoke(geoOrigin, false, false); // disable geolocation
									break;
								default:
									break;
							}
						}
					};

					final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							geoCallback.invoke(geoOrigin, false, false); // disable geolocation
						}
					};

					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29265.this);
					builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).setOnCancelListener(cancelListener).create().show();
				}
			}
		}
	}

	/**
	 * Handles only request code 1 while a callback is pending. Location is granted only if every
	 * result is granted; an empty result array, as when the request is interrupted, counts as
	 * denied. The pending pair is cleared afterwards so a later result cannot answer it again.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != 1 || geoCallback == null || geoOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		boolean granted = false;
		if (grantResults.length > 0) {
			granted = true;
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					granted = false;
					break;
				}
			}
		}

		geoCallback.invoke(geoOrigin, granted, false);
		geoCallback = null;
		geoOrigin = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (customWindowColor == -1)
			customWindowColor = ThemeResolver.resolveWindowColor (this);

		setToolbarTitle(R.string.Html29265_activity_title);

		// Must exist before onResume, onPause and onPageFinished call
		// CookieSyncManager.getInstance.
		CookieSyncManager.createInstance(this);

		webView = (WebView)findViewById(R.id.webView1);
		WebChromeHandler chromeHandler = new WebChromeHandler();
		webView.setWebChromeClient(chromeHandler);
		if (geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);
		WebPageClient pageClient = new WebPageClient();
		//noinspection deprecation
		webView.setWebViewClient(pageClient);

		webView.getSettings().setJavaScriptEnabled (true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Keeps WebView databases in the app's own data directory.
		webView.getSettings().setDatabasePath( "/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance();
		//noinspection deprecation
		CookieManager.setAcceptFileSchemeCookies (true);
		// Mixed-content mode and third-party cookies are set only on API 21 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads open in an app registered for the URL and MIME type; if there is none, the URL
		// goes to IntentHelper.openUrl.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimeType);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					IntentHelper.openUrl (webView.getContext (), url);
				}
			}
		});

		String page = "";
		Intent intent = getIntent();
		if (intent != null)
			page = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible" + ".NAVIGATION_PAGE");

		if (page != null && !page.equals("")) {
			String url = "file:///android_asset/Html29265" + page;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else
			webView.loadUrl(getString(R.string.Html29265_webview_content));

		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}

	/**
	 * Saves the WebView's history so onCreate can restore it when no page extra is given.
	 */
	@Override
	public void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState (outState);
		if (webView != null)
			webView.saveState (outState);
	}

	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		refreshMenuItem = menu.findItem(R.id.refresh);
		// Restarts the animation when the menu is created while a page is still loading.
		if (pageLoading) startRefreshAnimation();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected (final MenuItem item) {
		// Reloads pageUrl rather than the current entry, so after a failure the real page loads
		// again instead of about:blank.
		if (item.getItemId () == R.id.refresh) {
			if (webView != null) {
				if (pageUrl != null)
					webView.loadUrl(pageUrl);
				else
					webView.reload();
			}
			return true;
		}
		return super.onOptionsItemSelected (item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through WebView history first and leaves the activity only when there is
		// nothing to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		// WebView.onResume is found by reflection; a missing method is ignored.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		isResumed = true;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pauses the WebView and cookie syncing; clearing isResumed stops error dialogs while the
		// activity is paused.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		isResumed = false;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		// Destroys the WebView before the superclass teardown and clears the field for later null
		// checks.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	protected final void startRefreshAnimation(){
		if (refreshMenuItem != null) android.support.v4.view.MenuItemCompat.expandActionView (refreshMenuItem);
	}

	@Override
	public void onDelayedAdLoad () {
		super.onDelayedAdLoad ();
		// Loads the same ad into the same layout as onCreate when a delayed ad load is triggered.
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}

	@Override
	protected void setContentView () {
		setContentView(R.layout.webview_main);
	}

	@Override
	public String[] getParentClassNamesArray() {
		// Parent screen class names are read from a resource array rather than written in code.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isReachable(this, "material");
	}

	@Override
	protected boolean getHandleCustomWindowColor () {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected String getActivityTitleForAnalytics () {
		return getString (R.string.Html29265_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics () {
		// Fixed type label reported to analytics together with the title above.
		return "HTML Archive";
	}

	@Override
	protected boolean isDetailActivity () {
		return false;
	}

}
