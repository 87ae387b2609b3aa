/*
 * Hosts a WebView that shows HTML bundled in the app's assets, or a page chosen by a navigation
 * extra, and keeps it working across lifecycle changes, downloads, permissions and failures.
 * onCreate configures the WebView, its cookies and download handling, then picks the first page.
 * ChromeClient answers storage-quota and geolocation prompts; a location request parks its
 * callback in geoCallback and geoOrigin until onRequestPermissionsResult or a dialog answers it.
 * PageWebViewClient sends links with special schemes to other apps. Its page callbacks set
 * currentUrl and pageLoading, which drive the refresh animation, the Refresh action and the retry
 * dialog shown on load errors.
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

public class Html29259 extends AndromoActivity {
	/**
	 * Both permissions are requested together under request code 1, and onRequestPermissionsResult
	 * treats the request as granted only when every entry is granted.
	 */
	private static String[] LOCATION_PERMISSIONS = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	WebView webView;
	MenuItem refreshItem;
	/**
	 * Expands the refresh item's action view to show loading; this does nothing until
	 * onCreateOptionsMenu has set refreshItem.
	 */
	protected final void startRefreshAnimation() {
		if (refreshItem != null)
		{
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	/**
	 * -1 marks the window color as not yet resolved, so onCreate resolves it only once.
	 */
	int windowColor = -1;
	private static AndromoActivity.ParentChecker activityHelper = new AndromoActivity.ParentChecker();
	private int unusedLevel = -1;
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(this.windowColor == -1){
			this.windowColor = ThemeResolver.resolveWindowColor(this);
		}
		
		this.setToolbarTitle(R.string.Html29259_activity_title);
		// Creates the cookie sync instance that onResume, onPause and onPageFinished later fetch
		// with getInstance.
		CookieSyncManager.createInstance(this); 
		this.webView = (WebView) this.findViewById(R.id.webView1);
		this.webView.setWebChromeClient(new ChromeClient());
		// Geolocation is turned on in the WebView only when the flag is set; ChromeClient checks
		// the same flag and denies every prompt otherwise.
		if (this.geolocationEnabled) {
			this.webView.getSettings().setGeolocationEnabled(true);
		}
		this.webView.setWebViewClient(new PageWebViewClient());
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.webView.getSettings().setLightTouchEnabled(true);
		this.webView.getSettings().setDatabaseEnabled(true);
		this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		this.webView.getSettings().setDomStorageEnabled(true);
		
		CookieManager.getInstance().setAcceptCookie(true);
		android.webkit.CookieManager.getInstance().setAcceptFileSchemeCookies(true);
		// Mixed-content mode and third-party cookie settings exist only from Lollipop on, so they
		// are applied only there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);

		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		
		// Zooming
		this.webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// The on-screen zoom buttons stay hidden while pinch zoom follows zoomEnabled; overview
		// mode and wide viewport follow the same flag.
		this.webView.getSettings().setDisplayZoomControls(false);
		this.webView.getSettings().setSupportZoom(zoomEnabled);
		this.webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		this.webView.getSettings().setUseWideViewPort(zoomEnabled);

		
		// A download is handed to another app as ACTION_VIEW with the URL and MIME type; if no app
		// accepts that pair, it falls back to opening the bare URL.
		this.webView.setDownloadListener(new DownloadListener() {
			// handle downloads
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// start the app to handle the data
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try{
					startActivity(i);
				} catch(ActivityNotFoundException e){
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		String url = "";
		Intent intent = this.getIntent();
		if (intent != null) {
			url = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		}
		if (url == null || url.equals("")) {
			if (savedInstanceState != null) {
				// Restoring the state saved in onSaveInstanceState brings back the page history
				// instead of reloading the default page.
				this.webView.restoreState(savedInstanceState);
			} else {
				this.webView.loadUrl(getString(R.string.Html29259_webview_content));
			}
		} else {
			this.webView.loadUrl("file:///android_asset/Html29259" + url);
		}

		LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdConfig.DEFAULT, false);
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// refreshItem is kept so page callbacks can start and stop its animation; a page that
		// began loading before the menu existed starts the animation here.
		this.refreshItem = menu.findItem(R.id.refresh);
		if (this.pageLoading) {
			this.startRefreshAnimation();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
		// Loads an ad into the same layout that onCreate used, after the parent's delayed-ad hook.
		final LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdConfig.DEFAULT, false);
	}
	
	@Override
	public void onDestroy() {
		// The WebView is destroyed and nulled before super; every other method checks webView for
		// null, so late callbacks do nothing.
		if (this.webView != null) {
			this.webView.destroy();
			this.webView = null;
		}
		super.onDestroy();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through WebView history first; the key reaches the activity only when the
		// WebView has no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView != null && this.webView.canGoBack()) {
			this.webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
			// Refresh reloads currentUrl, the last non-blank page that started. After an error has
			// swapped in about:blank, this returns to the failed page rather than the blank one;
			// with no currentUrl it falls back to reload().
			case R.id.refresh:
				if (webView != null) {
					if (this.currentUrl != null) {
						this.webView.loadUrl(this.currentUrl);
					}
					else {
						this.webView.reload();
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
		// Pauses the WebView through reflection, and clearing resumed stops error dialogs from
		// appearing while the activity is in the background.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		this.resumed = false;
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1 with a pending geolocation prompt is handled here; every other
		// result goes to the parent.
		if ((requestCode != 1) || (this.geoCallback == null) || (this.geoOrigin == null)) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// The grant counts only if there is at least one result and all of them are granted, so an
		// empty result array counts as a denial.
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
		// The WebView prompt is answered with retain set to false, so the decision is not
		// remembered; the fields are then cleared so a later result cannot answer the same prompt
		// again.
		this.geoCallback.invoke(this.geoOrigin, granted, false);
		this.geoCallback = null;
		this.geoOrigin = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Mirrors onPause: resumes the WebView and cookie syncing, and marks the activity resumed
		// so error dialogs may show.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		this.resumed = true;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (this.webView != null) {
			// The saved state is restored in onCreate only when no navigation extra is present.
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
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * Last URL whose load started, other than about:blank; read by Refresh and the error dialog.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; showErrorDialog shows nothing while it is false.
	 */
	private boolean resumed;
	/**
	 * When true, non-local links open outside the app, and the sms/smsto branch of shouldOverride
	 * is skipped.
	 */
	private boolean useExternalHandler = false;
	/**
	 * True from onPageStarted to onPageFinished; lets onCreateOptionsMenu start the animation for
	 * a load already in progress.
	 */
	private boolean pageLoading = false;
	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}

	/**
	 * Grows web database quota on request and runs the geolocation permission flow for pages in
	 * this activity.
	 */
	final class ChromeClient extends WebChromeClient {
		private ChromeClient() { }

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
				long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// The new quota is twice estimatedSize when it is positive, otherwise twice
			// currentQuota. For example, an estimate of 0 with a 5 MB quota gives 10 MB, and an
			// estimate of 3 MB gives 6 MB.
			quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
		}
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// When both location permissions are already granted, the page is answered at once
				// without storing anything.
				if ((android.support.v4.content.ContextCompat.checkSelfPermission(Html29259.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
						&& (android.support.v4.content.ContextCompat.checkSelfPermission(Html29259.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
					callback.invoke(origin, true, false);
					return;
				}
				// The prompt is parked in fields so onRequestPermissionsResult or the dialog
				// listeners below can answer it later.
				Html29259.this.geoCallback = callback;
				Html29259.this.geoOrigin = origin;
				// When the system says a rationale should be shown, a dialog explains the request
				// first: OK asks for the permissions, while Cancel or dismissing the dialog denies
				// them. Otherwise the permissions are requested at once.
				if (ActivityCompat.shouldShowRequestPermissionRationale(Html29259.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
						ActivityCompat.shouldShowRequestPermissionRationale(Html29259.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
					String message = Html29259.this.getString(R.string.location_permission_request);
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Html29259.this, LOCATION_PERMISSIONS, 1);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								Html29259.this.geoCallback.invoke(Html29259.this.geoOrigin, false, false);
								break;
							}
						}
					};
					DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							Html29259.this.geoCallback.invoke(Html29259.this.geoOrigin, false, false);
						}
					};
					new android.support.v7.app.AlertDialog.Builder(Html29259.this)
					.setMessage(message).setPositiveButton(android.R.string.ok, listener)
					.setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
					} else {
						ActivityCompat.requestPermissions(Html29259.this, LOCATION_PERMISSIONS, 1);
					}
			} else {
				// With geolocation off, every prompt is denied without asking the user.
				callback.invoke(origin, false, false);
			}
		}
	}

	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	private boolean geolocationEnabled = false;
	/**
	 * Read once in onCreate to set zoom controls, overview mode and wide viewport.
	 */
	private boolean zoomEnabled = true;

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html29259_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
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
		return Html29259.activityHelper.isReachable(this, "material");
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}
	/**
	 * Calls a public no-argument WebView method by name through reflection; if the method is
	 * missing or the call fails, nothing happens. It is skipped when webView has already been
	 * nulled.
	 */
	private void invokeWebViewMethod(final String name) {
		if (this.webView != null) {
			try {
				WebView.class.getMethod(name).invoke(this.webView);
			} catch (NoSuchMethodException e) {
				// ignore
			} catch (IllegalAccessException e) {
				// ignore
			} catch (InvocationTargetException e) {
				// ignore
			}
		}
	}

	/**
	 * Routes link clicks by scheme, records the URLs it sees, reports load errors, and tracks
	 * loading state for the toolbar.
	 */
	final class PageWebViewClient extends WebViewClient {
		private PageWebViewClient() { }
		
		private void showErrorDialog(final WebView view, final String url) {
			// Acts only when the failing URL is the current page, so a failed subresource does not
			// blank the page. The page is then replaced with about:blank, and the dialog is shown
			// only while the activity is resumed and not finishing.
			if ((Html29259.this.currentUrl != null) && Html29259.this.currentUrl.equals(url)) {
				view.loadUrl("about:blank");
				if (!Html29259.this.resumed || Html29259.this.isFinishing()) {
					return;
				}
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29259.this);
				builder.setTitle("No Internet connection");
				builder.setMessage("Please check your connection and try again.");
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Retry reloads currentUrl, which still holds the failed page because
						// onPageStarted ignores about:blank.
						if (Html29259.this.currentUrl != null)
						{
							view.loadUrl(Html29259.this.currentUrl);
						}
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}

		private boolean launchUri(Uri uri, String scheme) {
			// lastUrl is recorded before the launch so a later about:blank navigation can find it;
			// a failure shows a toast and returns false.
			this.lastUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createSmsIntent(uri, scheme);
				Html29259.this.startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(Html29259.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		private boolean launchIntent(String action, Uri uri, int errorMessageId) {
			this.lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				Html29259.this.startActivity(intent);
				return true;
			} catch (Exception e) {
				// An errorMessageId of 0 means a failure shows no toast.
				if (errorMessageId != 0) {
					Toast.makeText(Html29259.this.getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}
		
		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Both error callbacks, the pre-N one and the request-based one below, lead into
			// showErrorDialog.
			showErrorDialog(view, failingUrl);
		}
		
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			int code = error.getErrorCode();
			showErrorDialog(view, request.getUrl().toString());
		}

		@TargetApi(Build.VERSION_CODES.O)
		@Override
		public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Once the renderer has gone, the WebView is destroyed and nulled, and returning true
			// tells the system the app has handled it, so the app is not killed.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		/**
		 * Returns true when the WebView must not load the URL itself. It checks in this order: app
		 * links, tel, sms/smsto (only when the external handler is off), mailto, geo, market and
		 * vnd.youtube, then the external-handler branch, the webkit asset URL and about:blank.
		 * Anything else loads in the WebView.
		 */
		private boolean shouldOverride(WebView view, final Uri uri) {
			final String url = uri.toString();
			
			String scheme = uri.getScheme();
			if (UriUtils.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Html29259.this, uri)) {
					Toast.makeText(Html29259.this.getApplicationContext(),
							Html29259.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
							Toast.LENGTH_SHORT).show();
				}
				this.lastUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// tel links open the dialer with ACTION_DIAL, so the number is shown but not
				// called.
				launchIntent("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432),
						R.string.dialer_not_available);
				return true;
			} else if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchUri(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418),
						R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418),
						R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432),
						R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383),
						R.string.no_app_found_to_open_url);
				return true;
			} else if (useExternalHandler) {
				Uri intentUri = null;
				try {
					// Local URIs stay in the WebView even when the external handler is on.
					if (UriUtils.isLocalUrl(uri)) {
						this.lastUrl = url;
						return false;
					}
					intentUri = IntentFactory.toExternalUri(uri);
					final String intentUrl = intentUri.toString();
					try {
						IntentHelper.openUrl(view.getContext(), intentUrl);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(Html29259.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					this.lastUrl = intentUrl;
					return true;
				} catch (Exception e) { /* Ignore */ }
				if (UriUtils.isLocalUrl(uri)) {
					Toast.makeText(Html29259.this.getApplicationContext(), 
							Html29259.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))),
							Toast.LENGTH_SHORT).show();
				} else if (intentUri != null) {
					Toast.makeText(Html29259.this.getApplicationContext(), 
							Html29259.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUri)),
							Toast.LENGTH_SHORT).show();
					this.lastUrl = intentUri.toString();
					return true;
				} else {
					Toast.makeText(Html29259.this.getApplicationContext(), 
							Html29259.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
							Toast.LENGTH_SHORT).show();
				}
				this.lastUrl = url;
				return true;
			} else if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				Uri oldUri = Uri.parse(this.lastUrl);
				boolean invalidUri = false;
		        if (oldUri != null) {
		            final String oldScheme = oldUri.getScheme();
		            if ("andromo".equals(oldScheme) || "tel".equals(oldScheme) || "mailto".equals(oldScheme) || "geo".equals(oldScheme) ||
		                    "market".equals(oldScheme) || "vnd.youtube".equals(oldScheme) || "sms".equals(oldScheme) || "smsto".equals(oldScheme)) {
		                invalidUri = true;
		            }
		        }
		        if (invalidUri) {
		        	shouldOverride(view, oldUri);
		        } else {
		        	view.loadUrl(this.lastUrl);
		        }
				return true;
			} else {
				// Ordinary URLs are recorded and returned as false so the WebView loads them
				// itself.
				this.lastUrl = url;
				return false;
			}
		}
		
		@Override
			@TargetApi(Build.VERSION_CODES.N)
		public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return this.shouldOverride(view, request.getUrl());
		}
		
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// A null or empty URL is blocked, and lastUrl is set to it.
			if ((url == null) || url.equals("")) {
				this.lastUrl = url;
				return true;
			}
			final Uri uri = Uri.parse(url);
			return this.shouldOverride(view, uri);
		}
		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
		/**
		 * Last URL routed by shouldOverride or by a launch helper; the about:blank branch reads
		 * it.
		 */
		String lastUrl = "";
		@Override
			public final void onLoadResource(WebView view, String url) { }
		@Override
		public final void onPageFinished(WebView view, String url) {
			// Stops the loading indicator and flushes cookies. Clearing history on about:blank
			// keeps Back from stepping onto the blank error page.
			pageLoading = false;
			if (refreshItem != null) android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is excluded so currentUrl keeps the last real page for Refresh and
			// Retry.
			if (!url.equals("about:blank")) Html29259.this.currentUrl = url;
			pageLoading = true;
			Html29259.this.startRefreshAnimation();
		}
		
	}
}
