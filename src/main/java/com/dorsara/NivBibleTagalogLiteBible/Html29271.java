/*
 * Shows HTML content in a WebView inside a toolbar activity, loading an asset page named by an
 * intent extra, a restored saved state, or a URL from string resources. A WebViewClient routes
 * each navigation: schemes such as tel, sms, mailto, geo and market go to other apps through
 * intents, external links can be opened outside, and the rest load in place, with lastUrl
 * remembering the latest target so an about:blank load can be replayed. A WebChromeClient grants
 * database quota and bridges page geolocation prompts to runtime permissions, parking the callback
 * in shared fields until onRequestPermissionsResult answers it. Lifecycle methods pause and resume
 * the WebView and cookie syncing, and the page-loading state drives the refresh menu item.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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

public class Html29271 extends AndromoActivity {
	/**
	 * Shared by all instances; used only by isParentReachable to check reachability for the
	 * "material" theme.
	 */
	private static AndromoActivity.ParentChecker themeHelper = new AndromoActivity.ParentChecker();
	WebView webView;
	/**
	 * -1 marks the color as not yet resolved; onCreate fills it in once from the theme.
	 */
	int windowColor = -1;
	MenuItem refreshItem;
	private int lastValue = -1;
	/**
	 * While false, sms and smsto links go through launchExternal and the external-link branch of
	 * handleUrl is skipped, so ordinary web links load inside the WebView.
	 */
	private boolean externalLinks = false;
	/**
	 * Set by onPageStarted for every page except about:blank, so after an error replaces the page
	 * with about:blank this still holds the page that failed; refresh and the error dialog rely on
	 * that.
	 */
	private String currentUrl;
	/**
	 * True only between onResume and onPause; showErrorDialog checks it so no dialog is shown
	 * while the activity is in the background.
	 */
	private boolean resumed;
	private boolean pageLoading = false;
	/**
	 * With this value onCreate never turns on WebView geolocation and every page prompt is denied
	 * in onGeolocationPermissionsShowPrompt.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives five zoom and viewport settings in onCreate at once.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int PERMISSIONS_REQUEST_GEOLOCATION = 1;
	/**
	 * The callback and origin are stored together when a runtime permission request must be made,
	 * and both are cleared once the result has been delivered.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	private static String[] locationPermissions = new String[]{
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	/**
	 * invokeWebViewMethod calls onPause or onResume on the WebView through reflection.
	 *
	 * @param methodName onPause or onResume.
	 */
	private void invokeWebViewMethod(String methodName) {
		// The method is looked up by name at run time; any lookup or invocation failure is
		// swallowed, so a missing method turns the call into a no-op.
		if (this.webView != null) {
			try {
				Method m = WebView.class.getMethod(methodName);
				m.invoke(this.webView);
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			}
		}
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

	/**
	 * getActivityTitleForAnalytics returns the title reported for this activity in analytics.
	 */
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html29271_activity_title);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		Resources res = getResources();
		return res.getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return themeHelper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Resolved only once per instance, while still at the -1 sentinel.
		if (windowColor == -1)
			windowColor = ThemeResolver.resolveWindowColor(this);

		setToolbarTitle(R.string.Html29271_activity_title);
		// The sync manager must be created here before onResume, onPause and onPageFinished call
		// CookieSyncManager.getInstance().
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new PageChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new PageWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Web SQL databases are stored under the app's own data directory, built from the package
		// name.
		String databasePath = "/data/data/" + getPackageName() + "/databases/";
		webView.getSettings().setDatabasePath(databasePath);

		// Enable the DOM storage API
		webView.getSettings().setDomStorageEnabled(true);

		// Enable cookie support
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		CookieManager.getInstance();
		CookieManager.setAcceptFileSchemeCookies(true);

		// Mixed-content mode and third-party cookie settings exist only from API 21, so older
		// devices skip them.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// Pinch zoom is enabled without the on-screen zoom buttons, and overview mode plus the
		// wide viewport make pages open zoomed out to fit the screen.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// Downloads are not saved by the WebView; the URL is handed to another app with its MIME
		// type, and if no app claims that type it falls back to IntentHelper.openUrl with the URL
		// alone.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		// If this activity was started with a page name for the WebView's content, load that page instead of using
		// the value in the string resources.
		String pageName = "";
		Intent intent = getIntent();
		if (intent != null)
			pageName = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");

		if (pageName != null && !pageName.equals("")) {
			String fileName = "file:///android_asset/Html29271" + pageName;
			webView.loadUrl(fileName);
		} else if (savedInstanceState != null)
			// Activity being restored from saved state; restore content from saved instance state
			webView.restoreState(savedInstanceState);
		else
			webView.loadUrl(getString(R.string.Html29271_webview_content));

		// Loads the ad into the content ad container; onDelayedAdLoad repeats this same call.
		AdLoader.loadAd(this,
				(LinearLayout) findViewById(R.id.contentAdLayout),
				AdConfig.DEFAULT, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		// The item is kept for the loading indicator; if a page began loading before the menu
		// existed, the indicator is shown now.
		refreshItem = menu.findItem(R.id.refresh);
		if (pageLoading)
			showLoadingIndicator();

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		AdLoader.loadAd(this,
				(LinearLayout) findViewById(R.id.contentAdLayout),
				AdConfig.DEFAULT, false);
	}

	@Override
	public void onDestroy() {
		// Destroying and nulling the view lets the null checks in other methods and callbacks skip
		// it after teardown.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView's history first and reaches the activity only when there
		// is no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Loading currentUrl matters after an error: the WebView then shows about:blank, so a
			// plain reload would reload the blank page instead of the failed one.
			case R.id.refresh:
				if (webView != null) {
					// If we know our actual URL, then load that. Otherwise, reload the web page
					// if possible.
					if (currentUrl != null)
						webView.loadUrl(currentUrl);
					else
						webView.reload();
				}

				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pauses the WebView, stops cookie syncing and clears resumed, mirroring onResume in
		// reverse.
		invokeWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only a geolocation result with a parked callback and origin is handled here; anything
		// else goes to the superclass.
		if (requestCode == PERMISSIONS_REQUEST_GEOLOCATION && pendingGeoCallback != null && pendingGeoOrigin != null) {
			boolean allGranted = true;
			// An empty result array, as delivered when the request is interrupted, is treated as a
			// denial, and a single denied permission denies the whole request.
			if (grantResults.length > 0) {
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						allGranted = false;
						break;
					}
				}
			} else {
				allGranted = false;
			}
			// The third argument false keeps the WebView from remembering the decision; clearing
			// the fields afterwards stops a later result from reusing this callback.
			pendingGeoCallback.invoke(pendingGeoOrigin, allGranted, false);
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
		// The saved WebView state is what onCreate passes to restoreState when no page-name extra
		// is given.
		super.onSaveInstanceState(outState);
		// Activity is being destroyed; save the WebView's state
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

	/**
	 * setContentView sets the visible UI for the activity.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	/**
	 * Expanding the refresh item's action view acts as the loading indicator; onPageFinished
	 * collapses it. Before the menu is created this does nothing.
	 */
	protected final void showLoadingIndicator() {
		if (refreshItem != null)
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
	}

	final class PageChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String requestUrl, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimate, or twice the current quota when no estimate is given: an
			// estimate of 5 MB yields 10 MB, while an estimate of 0 with a 2 MB quota yields 4 MB.
			quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// When both location permissions are already granted, the page is answered at once;
			// otherwise the callback is parked and permission is requested directly, or after a
			// rationale dialog whose OK requests it and whose Cancel or dismissal denies it.
			if (geolocationEnabled) {
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29271.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& android.support.v4.content.ContextCompat.checkSelfPermission(Html29271.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;
					// A rationale is shown only when the system says it is warranted for either
					// permission; otherwise the request goes straight to the system dialog.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(Html29271.this, Manifest.permission.ACCESS_FINE_LOCATION)
							&& !ActivityCompat.shouldShowRequestPermissionRationale(Html29271.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						ActivityCompat.requestPermissions(Html29271.this, locationPermissions, PERMISSIONS_REQUEST_GEOLOCATION);
					} else {
						String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Html29271.this, locationPermissions, PERMISSIONS_REQUEST_GEOLOCATION);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										// deny
										pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// deny
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};
						// The same click listener serves both buttons and tells them apart by the
						// button id.
						new android.support.v7.app.AlertDialog.Builder(Html29271.this).setMessage(message)
								.setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener)
								.setOnCancelListener(cancelListener).create().show();
					}
				}
			} else {
				// deny
				callback.invoke(origin, false, false);
			}
		}
	}

	final class PageWebViewClient extends WebViewClient {
		/**
		 * Latest navigation target seen by handleUrl or startIntent, replayed when about:blank is
		 * requested; it starts empty.
		 */
		String lastUrl = "";

		/**
		 * Errors for subresources are ignored because their URL differs from currentUrl. For the
		 * page itself, about:blank replaces the content and Retry reloads currentUrl, which the
		 * blank page did not overwrite.
		 */
		private void showErrorDialog(final WebView webView, String url) {
			// Ignore this error if it isn't relating to the page being navigated to right now.
			if (currentUrl == null || !currentUrl.equals(url))
				return;

			// Prevent page from attempting to load further any external resources.
			webView.loadUrl("about:blank");

			// Display a message box with the error description
			if (resumed && !isFinishing()) {
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29271.this);
				builder.setTitle("No Internet connection");
				builder.setMessage("Please check your connection and try again.");
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (currentUrl != null)
							webView.loadUrl(currentUrl);
					}
				}
				);
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}
				);

				builder.create().show();
			}
		}

		/**
		 * Records the URL as lastUrl before launching, so an about:blank replay can send it out
		 * again; any failure to build or start the SMS intent shows a toast and returns false.
		 */
		private boolean launchExternal(Uri url, String scheme) {
			this.lastUrl = url.toString();
			try {
				Intent intent = IntentHelper.createSmsIntent(url, scheme);
				startActivity(intent);

				return true;
			} catch (Exception ignored) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Returns true when the URL was dealt with here and the WebView must not load it, false to
		 * let the WebView load it. The order of checks is significant: app links first, then
		 * specific schemes, then the external-link branch, then special URLs.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String sUrl = uri.toString();

			if (UriUtils.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Html29271.this, uri)) {
					Toast.makeText(Html29271.this.getApplicationContext(),
							Html29271.this.getString(R.string.failed_to_open_url,
									UriUtils.toDisplayString(uri))
							, Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}

			// Dial links are passed to the dialer whatever externalLinks is set to.
			if ("tel".equals(scheme)) {
				startIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}
			else if (!externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchExternal(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			}
			else if ("mailto".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}
			else if ("geo".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			else if ("market".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			else if ("vnd.youtube".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}
			else if (externalLinks) {
				String externalUrl = null;
				Uri returnedUri = null;
				try {
					if (UriUtils.isLocalUrl(uri)) {
						lastUrl = sUrl;
						return false;
					}

					Uri u = IntentFactory.toExternalUri(uri);
					returnedUri = u;
					externalUrl = u.toString();
					try {
						IntentHelper.openUrl(view.getContext(), externalUrl);
					} catch (ActivityNotFoundException ignored) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}

					lastUrl = externalUrl;
					return true;
				} catch (Exception ignored) {
					if (UriUtils.isLocalUrl(uri)) {
						Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url,
													UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					}
					else if (returnedUri != null) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.failed_to_open_url,
										UriUtils.toDisplayString(returnedUri))
								, Toast.LENGTH_SHORT).show();
						lastUrl = externalUrl;
						return true;
					} else {
						Toast.makeText(getApplicationContext(),
								getString(R.string.failed_to_open_url,
										UriUtils.toDisplayString(uri))
								, Toast.LENGTH_SHORT).show();
					}

					lastUrl = sUrl;
					return true;
				}
			}

			// This asset directory URL loads in place without changing lastUrl.
			if ("file:///android_asset/webkit/".equals(sUrl))
			{
				return false;
			}
			else if("about:blank".equalsIgnoreCase(sUrl))
			{
				Uri lastUri = Uri.parse(lastUrl);
				boolean loadLastUrl = false;
				if (lastUri != null) {
					String lastScheme = lastUri.getScheme();
					loadLastUrl = "andromo".equals(lastScheme)
							|| "tel".equals(lastScheme)
							|| "mailto".equals(lastScheme)
							|| "geo".equals(lastScheme)
							|| "market".equals(lastScheme)
							|| "vnd.youtube".equals(lastScheme)
							|| "sms".equals(lastScheme)
							|| "smsto".equals(lastScheme);
				}
				if (loadLastUrl)
					handleUrl(view, lastUri);
				else
					view.loadUrl(lastUrl);
				return true;
			}
			else
			{
				// Every other URL loads in the WebView and becomes the new replay target.
				lastUrl = sUrl;
				return false;
			}
		}

		/**
		 * Attempts to open a URI with given action and provided Uri.
		 *
		 * @return True if intent was opened, otherwise false
		 */
		private boolean startIntent(String action, Uri uri, int error) {
			// lastUrl is set before the launch so the target is remembered even when no app can
			// open it; an error id of 0 suppresses the toast.
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action,uri);
				startActivity(intent);
				return true;
			} catch (Exception ignored) {
				if (error != 0) {
					Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view,
								   String url) 
		{
			// Clears the loading flag and indicator and flushes cookies to storage. After
			// about:blank the history is cleared, so Back no longer steps to earlier pages and
			// goes to the activity instead.
			pageLoading = false;
			if (refreshItem != null)
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) { view.clearHistory(); }
		}

		@Override
		public void onPageStarted(WebView view,
								  String url,
								  Bitmap favicon)
		{
			// The about:blank check keeps currentUrl pointing at the real page after an error
			// blanks the view.
			if (!url.equals("about:blank"))
				currentUrl = url;
			pageLoading = true;
			showLoadingIndicator();
		}

		/**
		 * Both error callbacks send the failing URL to showErrorDialog, which decides whether it
		 * concerns the current page.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showErrorDialog(view, failingUrl);
		}

		/**
		 * This request-based error callback supplies the failing URL through the request object.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
		{
			error.getErrorCode();
			showErrorDialog(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
		{
			// Returning true reports that the app handled the render-process loss, so the app
			// process is not terminated; the WebView cannot be used afterwards and is destroyed
			// and nulled.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}

			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url)
		{
			 return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				WebResourceRequest request)
		{
			// The request-based callback delegates straight to handleUrl with the request's URI.
			return handleUrl(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				String url)
		{
			// Null or empty URLs are not parsed; they cancel the load by returning true and are
			// still recorded as lastUrl.
			if (url != null && !url.equals(""))
				return handleUrl(view, Uri.parse(url));

			lastUrl = url;
			return true;
		}
	}
}
