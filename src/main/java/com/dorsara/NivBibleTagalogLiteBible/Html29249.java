/*
 * Hosts one WebView screen that shows a page from the app's bundled assets or from a configured
 * URL, and hands links that are not web pages to other apps through intents. onCreate sets up the
 * WebView settings, cookies and download handling. It then picks the start page: a page named in
 * the launching intent, else the saved WebView state, else a string resource. The inner
 * UrlWebViewClient keeps currentUrl and pageLoading up to date, and these drive the refresh item's
 * animation and the Retry dialog shown when a load fails. The inner GeoChromeClient parks a
 * geolocation callback and its origin in fields until onRequestPermissionsResult answers request
 * code 1.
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
import java.lang.reflect.Method;

public class Html29249 extends AndromoActivity {
	/**
	 * Set in onCreate; onDestroy and onRenderProcessGone set it back to null, which is why later
	 * uses check it first.
	 */
	WebView webView;
	/**
	 * Last URL whose load started, never about:blank; refresh and the Retry button reload it, and
	 * error handling compares failing URLs against it.
	 */
	private String currentUrl;
	/**
	 * Stays null until onCreateOptionsMenu runs, so every use of it is guarded.
	 */
	MenuItem refreshItem;
	/**
	 * True only between onResume and onPause; the connection error dialog is shown only while it
	 * is true.
	 */
	private boolean isResumed;
	/**
	 * -1 means not yet resolved; onCreate reads it from the theme once per instance.
	 */
	int windowColor = -1;

	// Calls a no-argument WebView method by name, ignoring it if unavailable.
	private void invokeWebViewMethod(String methodName) {
		Method webViewMethod;
		if (webView != null) {
			try {
				// getMethod sees only public methods; a missing one throws NoSuchMethodException,
				// and an exception thrown inside the method arrives wrapped as
				// InvocationTargetException; both are dropped below.
				webViewMethod = WebView.class.getMethod(methodName);
				webViewMethod.invoke(webView);
			}
			catch (NoSuchMethodException e) {
			}
			catch (IllegalAccessException e) {
			}
			catch (InvocationTargetException e) {
			}
		}
	}

	/**
	 * Static, so one checker is shared by every instance; only isParentReachable uses it.
	 */
	static private ParentChecker parentChecker = new ParentChecker();

	/**
	 * Does nothing before the menu exists; onCreateOptionsMenu calls it again if a load was
	 * already running by then.
	 */
	protected final void startRefreshAnimation() {
		MenuItem menuItem = this.refreshItem;
		if (menuItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(menuItem);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html29249_activity_title);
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
		String[] classes = getResources().getStringArray(R.array.activity_000_classes);
		return classes;
	}

	@Override
	protected boolean isDetailActivity() {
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (windowColor == -1) {
			windowColor = ThemeResolver.resolveWindowColor(this);
		}
		setToolbarTitle(R.string.Html29249_activity_title);
		// Creates the cookie sync singleton that onResume, onPause and onPageFinished later fetch
		// with getInstance.
		CookieSyncManager.createInstance(this);
		webView = (WebView)findViewById(R.id.webView1);
		webView.setWebChromeClient(new GeoChromeClient());
		// GeoChromeClient checks the same flag before it grants any prompt, so the setting and the
		// prompt handling stay in step.
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new UrlWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Databases go under the app's private data directory, built from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);
		// Mixed content mode and third-party cookies exist only from Lollipop on; compatibility
		// mode lets some insecure subresources load on secure pages.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// One flag drives pinch zoom, overview mode and wide viewport together, while the
		// on-screen zoom buttons are always hidden.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// A download is offered to any app registered for its URL and MIME type; if none exists,
		// IntentHelper.openUrl is tried with the bare URL.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(final String url, String userAgent, String contentDisposition, final String mimetype, long contentLength) {
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				}
				catch (ActivityNotFoundException e) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});
		String page = "";
		Intent navIntent = getIntent();
		if (navIntent != null) {
			page = navIntent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		}
		if (page != null && !page.equals("")) {
			String html = "file:///android_asset/" + "Html29249" + page;
			webView.loadUrl(html);
		}
		else {
			// An explicit page extra wins over restored state, so after rotation the extra's page
			// is loaded again.
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			}
			else {
				webView.loadUrl(getString(R.string.Html29249_webview_content));
			}
		}
		LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdConfig.DEFAULT, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// If onPageStarted ran before the menu was built, pageLoading is already true and the
		// animation starts here.
		refreshItem = menu.findItem(R.id.refresh);
		if (pageLoading) {
			startRefreshAnimation();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Repeats the ad load from onCreate into the same layout once the delayed load fires.
		LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdConfig.DEFAULT, false);
	}

	@Override
	public void onDestroy() {
		// Destroyed before super.onDestroy and set to null so late callbacks see no WebView.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first; only when nothing is left does the key go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh: {
				if (this.webView != null) {
					if (this.currentUrl != null) {
						// currentUrl is used rather than reload() because after a failure the
						// WebView shows about:blank, and reload() would reload that blank page.
						this.webView.loadUrl(this.currentUrl);
					}
					else {
						this.webView.reload();
					}
				}
				return true;
			}
			default: {
				return super.onOptionsItemSelected(item);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView and stops cookie syncing; clearing isResumed keeps error dialogs from
		// opening while the screen is hidden.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		isResumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 1 is the code GeoChromeClient passes to requestPermissions. Access is allowed only
		// if every result is granted, and an empty grantResults array denies it. The fields are
		// then cleared so a later result cannot answer the same prompt twice.
		if (requestCode == 1 && this.geoCallback != null && this.geoOrigin != null) {
			boolean allow = false;
			if (grantResults.length > 0) {
				allow = true;
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						allow = false;
						break;
					}
				}
			}
			this.geoCallback.invoke(this.geoOrigin, allow, false);
			this.geoCallback = null;
			this.geoOrigin = null;
		}
		else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		// Mirrors onPause: resumes the WebView, restarts cookie syncing and allows error dialogs
		// again.
		CookieSyncManager.getInstance().startSync();
		isResumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// Writes the WebView's back/forward list into the bundle that onCreate later passes to
			// restoreState.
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
		setContentView(R.layout.webview_main);
	}

	final class UrlWebViewClient extends WebViewClient {
		/**
		 * The last URL that was handed off, allowed or consumed; the about:blank branch of
		 * handleUrlOverride dispatches it again.
		 */
		String lastUrl = "";

		/**
		 * Acts only when the failing URL is the current page, so failed subresources do not blank
		 * the page. The dialog also needs the activity resumed and not finishing, because a dialog
		 * cannot be shown on a window that is going away.
		 */
		private void showConnectionErrorDialog(final WebView view, String url) {
			if (Html29249.this.currentUrl != null && Html29249.this.currentUrl.equals(url)) {
				// The blank placeholder is not stored into currentUrl by onPageStarted, so Retry
				// still has the real page.
				view.loadUrl("about:blank");
				if (Html29249.this.isResumed && !Html29249.this.isFinishing()) {
					final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29249.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							if (Html29249.this.currentUrl != null) {
								view.loadUrl(Html29249.this.currentUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}

		/**
		 * Records the URI before launching so the about:blank branch can dispatch it again. A
		 * resultMessage of 0 suppresses the toast.
		 */
		private boolean launchIntent(String action, Uri uri, int resultMessage) {
			this.lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				Html29249.this.startActivity(intent);
				return true;
			}
			catch (Exception e) {
				if (resultMessage != 0) {
					Toast.makeText(Html29249.this.getApplicationContext(), resultMessage, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		/**
		 * The SMS intent is built from both the URI and its scheme; any failure shows the generic
		 * no-app toast and returns false.
		 */
		private boolean launchIntentForUri(Uri uri, String schemaName) {
			this.lastUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createSmsIntent(uri, schemaName);
				Html29249.this.startActivity(intent);
				return true;
			}
			catch (Exception e) {
				Toast.makeText(Html29249.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Returns true when the WebView must not load the URL itself. The order is: app links
		 * first, then fixed schemes (tel, sms, mailto, geo, market, vnd.youtube), then the
		 * external-only mode, then the asset and blank special cases, and finally a normal
		 * in-place load.
		 */
		private boolean handleUrlOverride(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();
			if (UriUtils.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Html29249.this, uri)) {
					Toast.makeText(Html29249.this.getApplicationContext(), Html29249.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				this.lastUrl = uri.toString();
				return true;
			}
			else {
				if ("tel".equals(scheme)) {
					// A tel link is turned into a dial URI and opens the dialer through
					// ACTION_DIAL, which needs no call permission.
					Uri telUri = UriUtils.getDialUri(uri);
					Uri dialUri = IntentFactory.prepareUri(telUri, 5432);
					launchIntent("android.intent.action.DIAL", dialUri, R.string.dialer_not_available);
					return true;
				}
				// When openExternallyOnly is set, sms links skip this branch and are opened by the
				// external-only branch below.
				if (!Html29249.this.openExternallyOnly && ("sms".equals(scheme) || "smsto".equals(scheme))) {
					uri = IntentFactory.prepareUri(uri, 5432);
					launchIntentForUri(uri, scheme);
					return true;
				}
				if ("mailto".equals(scheme)) {
					launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
					return true;
				}
				if ("geo".equals(scheme)) {
					launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
					return true;
				}
				if ("market".equals(scheme)) {
					launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
					return true;
				}
				if ("vnd.youtube".equals(scheme)) {
					launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
					return true;
				}
				// In external-only mode, local URLs return false so the WebView loads them, and
				// every other URL is converted and opened by another app.
				if (Html29249.this.openExternallyOnly) {
					String uriText = null;
					Uri normalizedUri = null;
					try {
						boolean handled = false;
						if (UriUtils.isLocalUrl(uri)) {
							this.lastUrl = url;
							// handled is still false here, so local URLs load in place.
							return handled;
						}
						// If toExternalUri or openUrl throws anything other than
						// ActivityNotFoundException, control reaches the reporting code below.
						normalizedUri = IntentFactory.toExternalUri(uri);
						uriText = normalizedUri.toString();
						try {
							IntentHelper.openUrl(view.getContext(), uriText);
						}
						catch (ActivityNotFoundException ex) {
							Toast.makeText(Html29249.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}
						this.lastUrl = uriText;
						return true;
					}
					catch (Exception e) {
					}
					// Opening externally failed: report the URL that could not be opened.
					if (UriUtils.isLocalUrl(uri)) {
						Toast.makeText(Html29249.this.getApplicationContext(), Html29249.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					}
					else {
						if (normalizedUri != null) {
							Toast.makeText(Html29249.this.getApplicationContext(), Html29249.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(normalizedUri)), Toast.LENGTH_SHORT).show();
							this.lastUrl = uriText;
							return true;
						}
						Toast.makeText(Html29249.this.getApplicationContext(), Html29249.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					}
					this.lastUrl = url;
					return true;
				}
				else if ("file:///android_asset/webkit/".equals(url)) {
					return false;
				}
				else if ("about:blank".equalsIgnoreCase(url)) {
					// Going back to about:blank: re-handle the previous URL instead.
					Uri lastUriEncoded = Uri.parse(this.lastUrl);
					// The schemes listed are the ones the branches above send to other apps, so
					// running handleUrlOverride on them launches the app again. Any other last URL
					// is reloaded into the WebView.
					boolean fromWhitelistedProtocol = false;
					if (lastUriEncoded != null) {
						String scheme2 = lastUriEncoded.getScheme();
						fromWhitelistedProtocol = "andromo".equals(scheme2) || "tel".equals(scheme2) || "mailto".equals(scheme2) || "geo".equals(scheme2) || "market".equals(scheme2) || "vnd.youtube".equals(scheme2) || "sms".equals(scheme2) || "smsto".equals(scheme2);
					}
					if (fromWhitelistedProtocol) {
						handleUrlOverride(view, lastUriEncoded);
					}
					else {
						view.loadUrl(this.lastUrl);
					}
					return true;
				}
				else {
					// Recorded so that a later about:blank navigation can return to it.
					this.lastUrl = url;
					return false;
				}
			}
		}

		public final void onLoadResource(WebView view, String url) {
		}

		public final void onPageFinished(WebView view, String url) {
			// Clears the loading state, stops the refresh animation and flushes cookies to
			// storage.
			Html29249.this.pageLoading = false;
			if (Html29249.this.refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(Html29249.this.refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) {
				// Clears history after the error placeholder so Back does not return to the blank
				// page.
				view.clearHistory();
			}
		}

		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Keeps currentUrl pointing at the real page while the error placeholder loads.
			if (!url.equals("about:blank")) {
				Html29249.this.currentUrl = url;
			}
			Html29249.this.pageLoading = true;
			Html29249.this.startRefreshAnimation();
		}

		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Older signature; the API 23+ overload below routes to the same dialog check.
			showConnectionErrorDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			showConnectionErrorDialog(view, request.getUrl().toString());
		}

		/**
		 * Destroys the dead WebView and drops the reference. Returning true tells the platform the
		 * app has handled the renderer loss, so the app process is not killed.
		 */
		public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (Html29249.this.webView != null) {
				Html29249.this.webView.destroy();
				Html29249.this.webView = null;
			}
			return true;
		}

		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrlOverride(view, request.getUrl());
		}

		/**
		 * A null or empty URL is consumed without loading anything; lastUrl takes that value.
		 */
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url == null || url.equals("")) {
				this.lastUrl = url;
				return true;
			}
			// Parses the string and shares handleUrlOverride with the request-based overload
			// above.
			return handleUrlOverride(view, Uri.parse(url));
		}
	}

	final class GeoChromeClient extends WebChromeClient {
		public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Doubles the estimated size, or the current quota when no positive estimate is given;
			// for example an estimate of 5,000,000 bytes yields a quota of 10,000,000.
			quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
		}

		/**
		 * If the flag is off, the prompt is always denied. If both location permissions are
		 * already granted, it is allowed at once. Otherwise the callback and origin are stored and
		 * the permissions are requested, with a rationale dialog first if the platform asks for
		 * one.
		 */
		public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (Html29249.this.geolocationEnabled) {
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29249.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
						&& android.support.v4.content.ContextCompat.checkSelfPermission(Html29249.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				}
				else {
					// Stored so that onRequestPermissionsResult can answer this prompt after the
					// system dialog returns.
					Html29249.this.geoCallback = callback;
					Html29249.this.geoOrigin = origin;
					// Rationale is shown when either permission was denied before; otherwise the
					// system request goes out directly with code 1.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(Html29249.this, "android.permission.ACCESS_FINE_LOCATION")
							&& !ActivityCompat.shouldShowRequestPermissionRationale(Html29249.this, "android.permission.ACCESS_COARSE_LOCATION")) {
						ActivityCompat.requestPermissions(Html29249.this, Html29249.LOCATION_PERMISSIONS, 1);
					}
					else {
						String message = Html29249.this.getString(R.string.location_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							public final void onClick(DialogInterface dialog, int id) {
								switch (id) {
									case DialogInterface.BUTTON_POSITIVE: {
										ActivityCompat.requestPermissions(Html29249.this, Html29249.LOCATION_PERMISSIONS, 1);
										break;
									}
									case DialogInterface.BUTTON_NEGATIVE: {
										// Declining the rationale denies the prompt without asking
										// the system.
										Html29249.this.geoCallback.invoke(Html29249.this.geoOrigin, false, false);
										break;
									}
								}
							}
						};
						new android.support.v7.app.AlertDialog.Builder(Html29249.this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener)
								.setOnCancelListener(new DialogInterface.OnCancelListener() {
									public final void onCancel(DialogInterface dialog) {
										Html29249.this.geoCallback.invoke(Html29249.this.geoOrigin, false, false);
									}
								})
								.create()
								.show();
					}
				}
			}
			else {
				callback.invoke(origin, false, false);
			}
		}
	}

	/**
	 * Both permissions are requested together, and a grant needs both.
	 */
	private static String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
	/**
	 * While false, ordinary links load inside the WebView and sms links use the SMS intent branch.
	 */
	private boolean openExternallyOnly = false;
	/**
	 * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it to resume
	 * the animation.
	 */
	private boolean pageLoading = false;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	private int pendingRequestCode = -1;
	/**
	 * Pending geolocation answer together with its origin; both are set only while a permission
	 * request is waiting.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
}
