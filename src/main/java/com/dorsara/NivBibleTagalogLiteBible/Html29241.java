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
import android.support.v4.content.ContextCompat;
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
import java.net.URI;
import java.net.URISyntaxException;

public class Html29241 extends AndromoActivity {

	WebView webView;
	
	/**
	 * Refresh menu item
	 */
	MenuItem refreshMenuItem;

	int windowColor = -1;

	private int pendingState = -1;
	private String currentUrl;
	private boolean resumed;

    /**
     * Flag if we want external URI schemes handled by other apps that claim to handle them.
     */
	private boolean externalHandling = false;

	/**
	 * Whether we're currently loading a Web page or not
	 */
	private boolean pageLoading = false;

	private boolean geolocationEnabled = false;

	private boolean zoomControlsEnabled = true;

    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

	private static String[] locationPermissions = new String[] {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION };

	private static boolean isWithinBaseUrl(String url, String baseUrl) {
		String path = Uri.parse(url).getPath();
		String basePath = Uri.parse(baseUrl).getPath();
		if (path == null || basePath == null) {
			return false;
		}
		try {
			String normalized = new URI("file", null, path, null).normalize().getPath();
			return normalized != null && normalized.startsWith(basePath);
		} catch (URISyntaxException e) {
			return false;
		}
	}

	/**
	 * Calls a no-argument WebView method by name through reflection. A missing or failing method
	 * is silently ignored, and nothing happens while webView is null.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				Method m = WebView.class.getMethod(methodName);
				m.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}
	
	/**
	 * Runs the refresh animation on the refresh menu item
	 */
	protected final void startRefreshAnimation() {
		if (refreshMenuItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
		}
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html29241_activity_title);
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
		return Html29241.this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();
	@Override
	protected boolean isParentReachable() {
		return helper.isReachable(this, "material");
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

		// -1 means no theme has been resolved yet, so an already-set value is kept.
		if (this.windowColor == -1) {
			this.windowColor = ThemeResolver.resolveWindowColor(this);
		}

		setToolbarTitle(R.string.Html29241_activity_title);

		// Created before any cookie work, because onPause, onResume and onPageFinished all use
		// CookieSyncManager.getInstance().
		CookieSyncManager.createInstance(this);

		// initialize webKit
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebChromeHandler());

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new WebNavigationClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.setAcceptFileSchemeCookies(true);

		// Mixed content mode and the per-WebView third-party cookie switch exist only from API 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		// process zoom controls
		this.webView.getSettings().setBuiltInZoomControls(zoomControlsEnabled);

		// process display zoom controls
		this.webView.getSettings().setDisplayZoomControls(false);
		
		this.webView.getSettings().setSupportZoom(zoomControlsEnabled);		
		this.webView.getSettings().setLoadWithOverviewMode(zoomControlsEnabled);
		this.webView.getSettings().setUseWideViewPort(zoomControlsEnabled);

		// Downloads are handed to an app that can view the URL with its MIME type. If none exists,
		// the URL is opened without a type.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					Html29241.this.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		// A null or empty extra means no asset page was requested.
		String navPage = "";
		
		Intent launchIntent = this.getIntent();
		if (launchIntent != null) {
			navPage = launchIntent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		}
		
		// Non-null only when the requested page lies under the asset base path.
		String assetUrl = null;
		if (navPage != null && !navPage.equals("")) {
			// Asset file navigation
			String assetBaseUrl = "file:///android_asset/Html29241";
			String candidateUrl = assetBaseUrl + navPage;
			if (isWithinBaseUrl(candidateUrl, assetBaseUrl)) {
				assetUrl = candidateUrl;
			}
		}

		// A requested asset page takes precedence over restored state, and restored state over the
		// default content URL.
		if (assetUrl != null) {
			webView.loadUrl(assetUrl);
			
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Html29241_webview_content));
		}

		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		
		// On creating the options menu, grab the Refresh menu item from it.
		// We'll need access to it to run menu item icon animations during page load
		refreshMenuItem = menu.findItem(R.id.refresh);
		
		// If a page is already being loaded, run the refresh menu item animation
		if (pageLoading) {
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
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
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
	                // currentUrl is loaded rather than calling reload(). After a failed load the
	                // view shows about:blank, and reload() would only reload that blank page.
	                if (currentUrl != null) {
	                    webView.loadUrl(currentUrl);
	                } else {
	                    webView.reload();
	                }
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
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only request code 1 with a pending geolocation callback is handled here. Everything else
		// goes to the superclass.
		if (requestCode != 1 || geoCallback == null || geoOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else {
			// An empty result array counts as denied. Otherwise every permission must be granted.
			boolean allGranted = false;

			if (grantResults.length > 0) {
				allGranted = true;

				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						allGranted = false;
						break;
					}
				}
			}

			// The pending callback is answered exactly once, then cleared. The false argument
			// stops the WebView from remembering the decision.
			geoCallback.invoke(geoOrigin, allGranted, false);
			geoCallback = null;
			geoOrigin = null;
		}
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
		super.onSaveInstanceState(outState);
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
		setContentView(R.layout.webview_main);
	}

	/**
	 * Handles page loading, load errors and external URI schemes for the WebView
	 */
	final class WebNavigationClient extends WebViewClient {
		String lastUrl = "";

		/**
		 * Displays a "Retry cancel" dialog when the current page fails to load
		 * @param webView the webView on which displaying the dialog
		 * @param failingUrl the URL which failed to load
		 */
		private void showRetryDialog(final WebView webView, String failingUrl) {
			// Only failures of the page currently being shown are handled. Errors for other URLs
			// are ignored. The error page is replaced with about:blank, and currentUrl keeps the
			// failed URL for a retry.
			if (Html29241.this.currentUrl != null && Html29241.this.currentUrl.equals(failingUrl)) {
				webView.loadUrl("about:blank");

				if (Html29241.this.resumed && !Html29241.this.isFinishing()) { // don't bother showing the dialog if the Activity is not in the foreground
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29241.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
		                public void onClick(DialogInterface dialogInterface, int which) {
		                    // currentUrl is read again when the button is clicked, so the retry
		                    // loads whatever page is current at that moment.
		                    if (Html29241.this.currentUrl != null) {
		                        webView.loadUrl(Html29241.this.currentUrl);
		                    }
		                }
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							dialogInterface.dismiss();
						}
					});

					builder.create().show();
				}
			}
		}

		/**
		 * Launches an intent to open an external URI (e.g. SMS)
		 * @param uri the URI to open
		 * @param sourceScheme the source URI's scheme type (e.g. sms, smsto)
		 * @return whether the operation succeeded or not
		 */
		private boolean launchExternalUri(Uri uri, String sourceScheme) {
			// Recorded before the attempt so that a later return to about:blank can replay this
			// link.
			lastUrl = uri.toString();

			try {
				Intent intent = IntentHelper.createSmsIntent(uri, sourceScheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(Html29241.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();

				return false;
			}
		}

		/**
		 * Invoked when the WebView needs to redirect to a different URL or an external URI needs to be launched
		 * @param view the WebView which invoked the URL override
		 * @param uri the URI to open
		 * @return whether to break out of the default WebView processing or not
		 */
		private boolean handleUrlOverride(WebView view, Uri uri) {
			// Returns true when the URL was consumed here, either launched externally or
			// swallowed. Returns false to let the WebView load it. lastUrl is updated on every
			// path that does not return early, for the about:blank handling below.
			String scheme = uri.getScheme();
			String urlString = uri.toString();

			if (UriUtils.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Html29241.this, uri)) {
					Toast.makeText(Html29241.this.getApplicationContext(),
						Html29241.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
						Toast.LENGTH_SHORT).show();
				}

				lastUrl = uri.toString();

				return true;
			} else if ("tel".equals(scheme)) { // is a "tel" uri, must use the dialer app
				launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!Html29241.this.externalHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) { // viewing an URL with "sms" or "smsto" scheme (without external handling active)
				launchExternalUri(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) { // is a "mailto" uri, must use the mail app
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) { // is a "geo" uri, launch a map app
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) { // is a "market" uri, launch the Google Play Store app
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) { // is a youtube uri, launch the Youtube app
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (Html29241.this.externalHandling) { // based on settings, try to handle everything else as an external URI
				Uri intentUri = null;
				String intentUrl = null;

				try {
					// Web-loadable URLs are left to the WebView even when external handling is on.
					if (UriUtils.isLocalUrl(uri)) {
						lastUrl = urlString;

						return false;
					}

					intentUri = IntentFactory.toExternalUri(uri);
					intentUrl = intentUri.toString();

					try {
						IntentHelper.openUrl(view.getContext(), intentUrl);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}

					lastUrl = intentUrl;

					return true;
				} catch (Exception e) {
					// the URI could not be converted or opened, report the failure below
				}

				// The failure message names the URI from the furthest stage reached: the original
				// loadable URI, the converted external URI, or the raw URI.
				if (UriUtils.isLocalUrl(uri)) {
					Toast.makeText(Html29241.this.getApplicationContext(),
						Html29241.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))),
						Toast.LENGTH_SHORT).show();
					lastUrl = urlString;
				} else if (intentUri != null) {
					Toast.makeText(Html29241.this.getApplicationContext(),
						Html29241.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUri)),
						Toast.LENGTH_SHORT).show();
					lastUrl = intentUrl;
				} else {
					Toast.makeText(Html29241.this.getApplicationContext(),
						Html29241.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
						Toast.LENGTH_SHORT).show();
					lastUrl = urlString;
				}

				return true;
			}

			// else fall through to the plain normal WebView handling
			if ("file:///android_asset/webkit/".equals(urlString)) { // ignore this JavaScript-requested page
				return false;
			} else if ("about:blank".equalsIgnoreCase(urlString)) { // returning from custom links page or ignored JavaScript-requested page
				// On about:blank the last recorded link is replayed. Custom schemes are relaunched
				// and anything else is reloaded into the view. The recursive call cannot come back
				// here, because lastUri never has the about scheme in this branch.
				Uri lastUri = Uri.parse(lastUrl);
				boolean handleLastLinkFlag = false;

				if (lastUri != null) {
					String lastScheme = lastUri.getScheme();
					handleLastLinkFlag = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme)
						|| "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
				}

				if (handleLastLinkFlag) {
					handleUrlOverride(view, lastUri);
				} else {
					view.loadUrl(lastUrl); // prevent custom link page from being displayed (e.g. from pressing Back)
				}

				return true;
			}

			lastUrl = urlString;

			return false;
		}

		/**
		 * Launches an implicit intent given an action, an URI and an optional failure message
		 * @param action the intent action
		 * @param uri the URI for the intent data
		 * @param failureMessageRes the failure Toast message resource ID
		 * @return whether the operation succeeded or not
		 */
		private boolean launchIntent(String action, Uri uri, int failureMessageRes) {
			// lastUrl is set before the launch for the same replay reason as in launchExternalUri.
			lastUrl = uri.toString();

			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				// 0 means the caller wants no failure message.
				if (failureMessageRes != 0) {
					Toast.makeText(Html29241.this.getApplicationContext(), failureMessageRes, Toast.LENGTH_SHORT).show();
				}

				return false;
			}
		}

		@Override
		public final void onLoadResource(WebView view, String url) { }

		@Override
		public final void onPageFinished(WebView view, String url) {
			Html29241.this.pageLoading = false;
			if (Html29241.this.refreshMenuItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(Html29241.this.refreshMenuItem);
			}

			CookieSyncManager.getInstance().sync();

			// Clearing history on about:blank keeps Back from returning to a failed page.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is not stored, so refresh and retry target the real page.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}

			Html29241.this.pageLoading = true;
			Html29241.this.startRefreshAnimation();
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showRetryDialog(view, failingUrl);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// The error code is read but not used. Every error is handled as a failure of its
			// request URL.
			error.getErrorCode();
			showRetryDialog(view, request.getUrl().toString());
		}

		@TargetApi(Build.VERSION_CODES.O)
		@Override
		public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Returning true tells the WebView the app has handled the render process loss, so the
			// app process is not killed. The destroyed view is set to null, and callers that check
			// webView for null then skip it.
			if (Html29241.this.webView != null) {
				Html29241.this.webView.destroy();
				Html29241.this.webView = null;
			}

			return true;
		}

		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// no need to override because this behaviour is identical to the default implementation
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrlOverride(view, request.getUrl());
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is swallowed and not loaded.
			if (url == null || url.equals("")) {
				lastUrl = url;

				return true;
			}

			return handleUrlOverride(view, Uri.parse(url));
		}
	}

	/**
	 * Handles database quota and geolocation permission requests for the WebView
	 */
	final class WebChromeHandler extends WebChromeClient {

		@Override
		public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater qoutaUpdater) {
			// The quota is set to twice the estimated size. For example, an estimate of 5,000,000
			// bytes grants a quota of 10,000,000 bytes.
			qoutaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) << 1);
		}

		@Override
		public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// When geolocation is off, every origin is refused without prompting.
			if (Html29241.this.geolocationEnabled) {
				// The origin is allowed immediately only if both fine and coarse location are
				// already granted.
				if (ContextCompat.checkSelfPermission(Html29241.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(Html29241.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					// Explain why we need the permission when required
					Html29241.this.geoCallback = callback;
					Html29241.this.geoOrigin = origin;

					if (ActivityCompat.shouldShowRequestPermissionRationale(Html29241.this, Manifest.permission.ACCESS_FINE_LOCATION)
							|| ActivityCompat.shouldShowRequestPermissionRationale(Html29241.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String message = getString(R.string.location_permission_request);

						// One listener serves both buttons. Positive requests the permissions, and
						// negative refuses the origin.
						DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Html29241.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										Html29241.this.geoCallback.invoke(Html29241.this.geoOrigin, false, false);
										break;
								}
							}
						};

						// Dismissing the dialog without choosing a button also refuses the origin.
						DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialogInterface) {
								Html29241.this.geoCallback.invoke(Html29241.this.geoOrigin, false, false);
							}
						};

						// Show an explanation to the user *asynchronously* -- don't block
						// this thread waiting for the user's response! After the user
						// sees the explanation, try again to request the permission.
						new android.support.v7.app.AlertDialog.Builder(Html29241.this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).setOnCancelListener(onCancel).create().show();
					} else {
						// We can just request the permission
						ActivityCompat.requestPermissions(Html29241.this, locationPermissions, 1);
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}


}
