/*
 * Shows a bundled HTML archive in a WebView, inside an activity that has a toolbar, a refresh menu
 * item and an ad slot, and hands links with special schemes to other apps. onCreate configures the
 * WebView, installs ArchiveWebChromeClient and LinkWebViewClient, and picks the first page from an
 * intent extra, the saved state or a string resource. LinkWebViewClient.handleUrl decides for each
 * navigation whether the WebView loads it or an Intent is started, and it records lastUrl so that
 * a later blank page can replay it. onPageStarted and onPageFinished keep currentUrl and
 * pageLoading, which drive the refresh item, the refresh action and the error dialog. A
 * geolocation prompt waits in pendingGeoCallback and pendingGeoOrigin until the permission dialog
 * or onRequestPermissionsResult answers it.
 */
package com.dorsara.NivBibleTagalogLiteBible;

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

public class Html29255 extends AndromoActivity {
	/**
	 * Passed to requestPermissions with request code 1, and onRequestPermissionsResult grants
	 * location only when every entry in it comes back granted.
	 */
	private static String[] locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	MenuItem refreshItem;

	WebView webView;

	/**
	 * -1 means not yet resolved, so onCreate reads the color from the theme only when this is
	 * still -1.
	 */
	int windowColor = -1;

	/**
	 * The last non-blank URL a page load started for. Refresh reloads it, and showErrorDialog
	 * reacts only to failures of this URL.
	 */
	private String currentUrl;
	private int lastRequestCode = -1;

	/**
	 * When true, handleUrl opens non-local links outside the app and no longer handles sms and
	 * smsto links itself.
	 */
	private boolean handleExternalLinks = false;
	private boolean pageLoading = false;
	/**
	 * While false, onCreate leaves WebView geolocation off and the chrome client denies every
	 * location prompt.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Set by onResume and cleared by onPause, so showErrorDialog shows its dialog only while the
	 * activity is in the foreground.
	 */
	private boolean resumed;

	/**
	 * A location request from a page that is waiting on the runtime permission answer.
	 * onRequestPermissionsResult answers it and then clears both fields.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	// Returns whether the decoded path of the URL has no ".." segment.
	private static boolean hasNoParentSegments(String url) {
		// An opaque URL such as "about:blank" has no path, so it is rejected here.
		String path = Uri.parse(url).getPath();
		if (path == null) {
			return false;
		}
		// For example, "/android_asset/Html29255/../x" splits into "", "android_asset",
		// "Html29255", "..", "x" and is rejected. Backslashes are turned into slashes first so
		// that "a\..\b" is caught too.
		for (String segment : path.replace('\\', '/').split("/")) {
			if (segment.equals("..")) {
				return false;
			}
		}
		return true;
	}

	// Calls a no-argument WebView method by reflection, ignoring any failure.
	private void invokeWebViewMethod(String methodName) {
		if (this.webView != null) {
			try {
				// Looks up a public method with no parameters by this name, such as "onPause" or
				// "onResume" from the lifecycle methods.
				WebView.class.getMethod(methodName).invoke(this.webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	/**
	 * Expands the refresh item's action view while a page loads, and onPageFinished collapses it
	 * again. Before the menu exists refreshItem is null and nothing happens; onCreateOptionsMenu
	 * catches up later.
	 */
	protected final void updateRefreshItem() {
		if (this.refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(this.refreshItem);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html29255_activity_title);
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
		return getResources().getStringArray(R.array.activity_000_classes);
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
		if (this.windowColor == -1) {
			this.windowColor = ThemeResolver.resolveWindowColor(this);
		}
		setToolbarTitle(R.string.Html29255_activity_title);
		// The sync manager must exist before onResume and onPause call getInstance on it.
		CookieSyncManager.createInstance(this);
		this.webView = (WebView) findViewById(R.id.webView1);
		this.webView.setWebChromeClient(new ArchiveWebChromeClient());
		if (this.geolocationEnabled) {
			this.webView.getSettings().setGeolocationEnabled(true);
		}
		this.webView.setWebViewClient(new LinkWebViewClient());
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.webView.getSettings().setLightTouchEnabled(true);
		this.webView.getSettings().setDatabaseEnabled(true);
		// Keeps WebView databases in this app's own databases directory.
		this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		this.webView.getSettings().setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance();
		CookieManager.setAcceptFileSchemeCookies(true);
		// Mixed-content mode and per-WebView third-party cookies exist only from API 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
		this.webView.getSettings().setDisplayZoomControls(false);
		this.webView.getSettings().setSupportZoom(this.zoomEnabled);
		this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
		this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
		// Hands the downloaded URL and its MIME type to an ACTION_VIEW intent. If no app accepts
		// that pair, it falls back to opening the bare URL.
		this.webView.setDownloadListener(new DownloadListener() {
			@Override
			public final void onDownloadStart(final String url, String userAgent, String contentDisposition, final String mimetype, long contentLength) {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					Html29255.this.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					IntentHelper.openUrl(Html29255.this.webView.getContext(), url);
				}
			}
		});
		String startUrl = "";
		Intent intent = getIntent();
		if (intent != null) {
			startUrl = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		}
		if (startUrl == null || startUrl.equals("")) {
			if (savedInstanceState != null) {
				// Reached only when the intent carries no usable extra, such as after a
				// configuration change with the same intent.
				this.webView.restoreState(savedInstanceState);
			} else {
				this.webView.loadUrl(getString(R.string.Html29255_webview_content));
			}
		} else {
			String pageUrl = "file:///android_asset/Html29255" + startUrl;
			if (hasNoParentSegments(pageUrl)) {
				this.webView.loadUrl(pageUrl);
			} else {
				this.webView.loadUrl(getString(R.string.Html29255_webview_content));
			}
		}
		// onDelayedAdLoad repeats this same call into contentAdLayout.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		this.refreshItem = menu.findItem(R.id.refresh);
		// A page may start loading before the menu is created, so the spinner state is synced
		// here.
		if (this.pageLoading) {
			updateRefreshItem();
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
		if (this.webView != null) {
			// The WebView is nulled after being destroyed so that the refresh, key, save-state and
			// lifecycle paths skip it from then on.
			this.webView.destroy();
			this.webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps back through web history first, and leaves the activity
		// only when there is none.
		if (keyCode != KeyEvent.KEYCODE_BACK || this.webView == null || !this.webView.canGoBack()) {
			return super.onKeyDown(keyCode, event);
		}
		this.webView.goBack();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.refresh) {
			return super.onOptionsItemSelected(item);
		}
		if (this.webView != null) {
			// currentUrl is used instead of reload() because after an error the WebView shows
			// about:blank, and reloading that would not bring the failed page back.
			if (this.currentUrl != null) {
				this.webView.loadUrl(this.currentUrl);
			} else {
				this.webView.reload();
			}
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		this.resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 1, the code used for location requests, with a request still pending, is
		// handled here.
		if (requestCode != 1 || this.pendingGeoCallback == null || this.pendingGeoOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// Access is granted only if every requested permission was granted. An
		// empty result array, as from a cancelled request, counts as a denial.
		boolean allow = true;
		if (grantResults.length > 0) {
			int length = grantResults.length;
			int i = 0;
			while (true) {
				if (i >= length) {
					break;
				} else if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					allow = false;
					break;
				} else {
					i++;
				}
			}
		} else {
			allow = false;
		}
		// A retain value of false means WebView does not remember this answer, so the next prompt
		// for the origin asks again.
		this.pendingGeoCallback.invoke(this.pendingGeoOrigin, allow, false);
		this.pendingGeoCallback = null;
		this.pendingGeoOrigin = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		this.resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (this.webView != null) {
			this.webView.saveState(outState);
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

	final class ArchiveWebChromeClient extends WebChromeClient {
		private ArchiveWebChromeClient() {
		}

		@Override
		public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Doubles the estimated size when there is one, or else the current quota. For
			// example, an estimate of 3 MB becomes 6 MB, and with no estimate a 1 MB quota becomes
			// 2 MB.
			quotaUpdater.updateQuota((estimatedDatabaseSize > 0 ? estimatedDatabaseSize : currentQuota) * 2);
		}

		@Override
		public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// Three outcomes: geolocation is off, so deny; a location permission is missing, so
			// park the callback and ask; both are held, so allow.
			if (!Html29255.this.geolocationEnabled) {
				callback.invoke(origin, false, false);
			} else if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29255.this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED || android.support.v4.content.ContextCompat.checkSelfPermission(Html29255.this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
				Html29255.this.pendingGeoCallback = callback;
				Html29255.this.pendingGeoOrigin = origin;
				// The explanation dialog appears only when the system says a rationale should be
				// shown; otherwise the permission is requested straight away.
				if (ActivityCompat.shouldShowRequestPermissionRationale(Html29255.this, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(Html29255.this, "android.permission.ACCESS_COARSE_LOCATION")) {
					String message = Html29255.this.getString(R.string.location_permission_request);
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case DialogInterface.BUTTON_NEGATIVE:
									// The negative button denies access. The positive button asks
									// for the permission, and the answer arrives in
									// onRequestPermissionsResult.
									Html29255.this.pendingGeoCallback.invoke(Html29255.this.pendingGeoOrigin, false, false);
									break;
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Html29255.this, locationPermissions, 1);
									return;
								default:
									break;
							}
						}
					};
					new android.support.v7.app.AlertDialog.Builder(Html29255.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public final void onCancel(DialogInterface dialog) {
							// Dismissing the dialog with Back or an outside tap denies access,
							// just like the negative button.
							Html29255.this.pendingGeoCallback.invoke(Html29255.this.pendingGeoOrigin, false, false);
						}
					}).create().show();
				} else {
					ActivityCompat.requestPermissions(Html29255.this, locationPermissions, 1);
				}
			} else {
				callback.invoke(origin, true, false);
			}
		}
	}

	final class LinkWebViewClient extends WebViewClient {
		/**
		 * The last URL that handleUrl routed or let through, starting empty. A navigation to
		 * about:blank replays it.
		 */
		String lastUrl = "";

		private LinkWebViewClient() {
		}

		// Blanks the page and offers a retry when the current page failed to load.
		private void showErrorDialog(final WebView view, String failingUrl) {
			// Only a failure of the main page counts. A failing image or script has a different
			// URL from currentUrl and is ignored.
			if (Html29255.this.currentUrl != null && Html29255.this.currentUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");
				// When the activity is paused or finishing, the page is only blanked and no dialog
				// is shown.
				if (Html29255.this.resumed && !Html29255.this.isFinishing()) {
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29255.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							if (Html29255.this.currentUrl != null) {
								view.loadUrl(Html29255.this.currentUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}

		/**
		 * Used for sms and smsto links. lastUrl is set before trying, so an about:blank that
		 * follows replays the message link. Any failure shows a toast and returns false.
		 */
		private boolean openUri(Uri uri, String scheme) {
			this.lastUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createSmsIntent(uri, scheme);
				Html29255.this.startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(Html29255.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Returns true when the WebView must not load the URL itself, whether an app took it or it
		 * failed with a toast. It returns false to let the WebView load it. Schemes are checked in
		 * order: app links, tel, sms, mailto, geo, market, vnd.youtube, then external handling,
		 * then plain loading.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String message;
			String scheme = uri.getScheme();
			String uriString = uri.toString();
			boolean useExternalLinkHandling = Html29255.this.handleExternalLinks;
			if (UriUtils.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Html29255.this, uri)) {
					Toast.makeText(Html29255.this.getApplicationContext(), Html29255.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				this.lastUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call.
				startActivitySafely("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else {
				if (!useExternalLinkHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
					openUri(IntentFactory.prepareUri(uri, 5432), scheme);
					return true;
				}
				if ("mailto".equals(scheme)) {
					startActivitySafely("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
					return true;
				} else if ("geo".equals(scheme)) {
					startActivitySafely("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
					return true;
				} else if ("market".equals(scheme)) {
					startActivitySafely("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
					return true;
				} else if ("vnd.youtube".equals(scheme)) {
					startActivitySafely("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
					return true;
				} else if (useExternalLinkHandling) {
					Uri externalUri = null;
					String externalUrl = null;
					try {
						if (UriUtils.isLocalUrl(uri)) {
							this.lastUrl = uriString;
							return false;
						}
						externalUri = IntentFactory.toExternalUri(uri);
						externalUrl = externalUri.toString();
						try {
							IntentHelper.openUrl(view.getContext(), externalUrl);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(Html29255.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}
						this.lastUrl = externalUrl;
						return true;
					} catch (Exception e2) {
						Context applicationContext = Html29255.this.getApplicationContext();
						Html29255 main = Html29255.this;
						if (UriUtils.isLocalUrl(uri)) {
							message = main.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri)));
						} else if (externalUri != null) {
							Toast.makeText(applicationContext, main.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
							this.lastUrl = externalUrl;
							return true;
						} else {
							message = main.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri));
						}
						Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show();
						this.lastUrl = uriString;
						return true;
					}
				} else if ("file:///android_asset/webkit/".equals(uriString)) {
					return false;
				} else {
					if ("about:blank".equalsIgnoreCase(uriString)) {
						// A blank page after a special-scheme link repeats that link, otherwise the last page is reloaded.
						boolean special = false;
						Uri last = Uri.parse(this.lastUrl);
						if (last != null) {
							String lastScheme = last.getScheme();
							if ("andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
								special = true;
							}
						}
						if (special) {
							// Because last has a special scheme, the recursive call dispatches it
							// to its app again. For example, a tapped mailto link followed by
							// about:blank reopens the mail intent, and the recursion ends because
							// last is not about:blank.
							handleUrl(view, last);
						} else {
							view.loadUrl(this.lastUrl);
						}
						return true;
					}
					// An ordinary link is recorded and then loaded by the WebView.
					this.lastUrl = uriString;
					return false;
				}
			}
		}

		/**
		 * Records the URI in lastUrl and then starts the intent. Any exception shows the given
		 * message, unless its id is 0, and returns false. handleUrl returns true either way.
		 */
		private boolean startActivitySafely(String action, Uri uri, int errorMessageId) {
			this.lastUrl = uri.toString();
			try {
				Html29255.this.startActivity(new Intent(action, uri));
				return true;
			} catch (Exception e) {
				if (errorMessageId != 0) {
					Toast.makeText(Html29255.this.getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		@Override
		public final void onLoadResource(WebView view, String url) {
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			// Loading has ended, so the spinner collapses and cookies are written out.
			Html29255.this.pageLoading = false;
			Html29255 main = Html29255.this;
			if (main.refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(main.refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			// Clears the back list when about:blank is reached, as after an error, so Back then
			// leaves the activity instead of stepping through earlier pages.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Skipping about:blank keeps the failed page in currentUrl for Retry and refresh.
			if (!url.equals("about:blank")) {
				Html29255.this.currentUrl = url;
			}
			Html29255.this.pageLoading = true;
			Html29255.this.updateRefreshItem();
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Both onReceivedError overloads feed showErrorDialog: this one with the raw URL
			// string, the newer one with the request URL.
			showErrorDialog(view, failingUrl);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			showErrorDialog(view, request.getUrl().toString());
		}

		@Override
		public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Returning true tells the system that the app has dealt with the lost renderer, so
			// the app keeps running without its WebView.
			if (Html29255.this.webView != null) {
				Html29255.this.webView.destroy();
				Html29255.this.webView = null;
			}
			return true;
		}

		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// The newer overload has a Uri already. The string overload below parses one after
			// screening out empty input.
			return handleUrl(view, request.getUrl());
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is swallowed and never loaded.
			if (url == null || url.equals("")) {
				this.lastUrl = url;
				return true;
			}
			return handleUrl(view, Uri.parse(url));
		}
	}
}
