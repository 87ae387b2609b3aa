/*
 * Shows one web page in a WebView inside an activity, starting from a page named by an intent
 * extra, checked to lie under the app's asset folder, or from a default URL resource, or from
 * saved WebView state when the activity is recreated. ChromeClient answers storage-quota and
 * geolocation prompts and keeps a pending geolocation callback in geoCallback and geoOrigin until
 * onRequestPermissionsResult answers it. ViewClient routes each navigation: special schemes go to
 * other apps, and other links either load in place or open outside depending on externalLinks. It
 * records lastUrl so a later about:blank navigation can replay it. A failed load of the current
 * page swaps in about:blank and offers a retry dialog, while lifecycle methods forward pause and
 * resume to the WebView, toggle cookie sync and destroy the view.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import android.Manifest;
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

public class Html29269 extends AndromoActivity {
	/**
	 * One static helper is shared by every instance, and isParentReachable asks it with the key
	 * "material".
	 */
	private static AndromoActivity.ParentChecker parentHelper = new ParentChecker();

	WebView webView;
	MenuItem refreshItem;
	/**
	 * -1 marks the colour as not yet resolved, so onCreate resolves it only once.
	 */
	int windowColor = -1;

	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected boolean isParentReachable()
	{
		return parentHelper.isReachable(this, "material"); 
	}

	protected boolean isDetailActivity() {
		return false;
	}

	private int navigationTypeId = -1;
	/**
	 * When false, ordinary web links load inside this WebView; when true, non-local links are
	 * handed to another app by the block at the end of shouldOpenExternally.
	 */
	private boolean externalLinks = false;
	private boolean loading = false;
	/**
	 * As declared this is false, so every geolocation prompt is denied at once and onCreate leaves
	 * WebView geolocation off.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Last URL whose load started, excluding about:blank; refresh and retry reload it, and
	 * handleLoadError compares against it to react only to main-page failures.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause, and it gates the error dialog.
	 */
	private boolean resumed;

	/**
	 * Hold a geolocation request while the permission request is in flight;
	 * onRequestPermissionsResult answers and clears them.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	/**
	 * Requested together with request code 1, which onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	final class ChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimate, or twice the current quota when no estimate is given:
			// estimate 3 MB gives 6 MB, estimate 0 with quota 5 MB gives 10 MB.
			quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2); // double the estimated size
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// If either permission is missing, a request starts; only when both are granted is
				// the origin allowed at once, with retain false so the grant is not kept across
				// prompts.
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29269.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
						android.support.v4.content.ContextCompat.checkSelfPermission(Html29269.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					// Stored before asking because the answer arrives later, in a dialog listener
					// or in onRequestPermissionsResult.
					geoCallback = callback;
					geoOrigin = origin;
					// When a rationale is due, a dialog explains first: OK starts the request,
					// while Cancel or dismissing it denies the origin.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html29269.this, android.Manifest.permission.ACCESS_FINE_LOCATION) ||
							ActivityCompat.shouldShowRequestPermissionRationale(Html29269.this, android.Manifest.permission.ACCESS_COARSE_LOCATION))
					{
						String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Html29269.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										geoCallback.invoke(geoOrigin, false, false);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialogInterface) {
								geoCallback.invoke(geoOrigin, false, false);
							}
						};
						new android.support.v7.app.AlertDialog.Builder(Html29269.this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener)
								.setOnCancelListener(cancelListener)
								.create()
								.show();
					}
					else
					{
						// Without a rationale the request goes straight out, and its result comes
						// back through onRequestPermissionsResult with code 1.
						ActivityCompat.requestPermissions(Html29269.this, locationPermissions, 1);
					}
				}
				else
				{
					callback.invoke(origin, true, false);
				}
			}
			else
			{
				callback.invoke(origin, false, false);
			}
		}
	}

	final class ViewClient extends WebViewClient {
		/**
		 * lastUrl is recorded before the attempt so a following about:blank can replay the link.
		 * Any exception shows the given toast, unless errorMessageRes is 0, and returns false.
		 */
		private boolean launchActionIntent(String action, Uri uri, int errorMessageRes) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (errorMessageRes != 0) {
					Toast.makeText(getApplicationContext(), errorMessageRes, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		/**
		 * Like launchActionIntent, but IntentHelper builds the intent from the URI and scheme, and
		 * a failure always shows the no-app toast.
		 */
		private boolean launchUriIntent(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createSmsIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();
			return shouldOpenExternally(view, uri);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		/**
		 * The order of checks matters: app links, tel, sms (only with externalLinks off), mailto,
		 * geo, market and vnd.youtube are tested before the general rule. True means the WebView
		 * will not load the URI; false lets it load.
		 */
		private boolean shouldOpenExternally(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();
			if (UriUtils.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Html29269.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}
			if ("tel".equals(scheme)) {
				// Dial links are handed off in both modes, with the URI prepared before the intent
				// is built.
				launchActionIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}
			// With externalLinks on, sms links skip this branch and reach the external-opening
			// block below.
			if (!externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchUriIntent(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			}
			if ("mailto".equals(scheme)) {
				launchActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				launchActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				launchActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				launchActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}
			if (!externalLinks) {
				// The asset webkit root loads in place without updating lastUrl.
				if ("file:///android_asset/webkit/".equals(url)) {
					return false;
				}
				// A navigation to about:blank replays lastUrl: a special-scheme link such as
				// "tel:123" is routed again through this method, and anything else is loaded in
				// the WebView.
				if ("about:blank".equalsIgnoreCase(url)) {
					Uri uri2 = Uri.parse(lastUrl);
					boolean openedAndromoUri = false;
					if (uri2 != null) {
						String lastScheme = uri2.getScheme();
						openedAndromoUri = "andromo".equals(lastScheme)
								|| "tel".equals(lastScheme)
								|| "mailto".equals(lastScheme)
								|| "geo".equals(lastScheme)
								|| "market".equals(lastScheme)
								|| "vnd.youtube".equals(lastScheme)
								|| "sms".equals(lastScheme)
								|| "smsto".equals(lastScheme);
					}
					if (openedAndromoUri) {
						// Handle the last special-scheme link again
						shouldOpenExternally(view, uri2);
					} else {
						view.loadUrl(lastUrl);
					}
					return true;
				}
				// Let the WebView load it
				lastUrl = url;
				// Returning false lets the WebView load the URL itself.
				return false;
			}
			// webUri is set only after toExternalUri succeeds. The catch uses that to tell a build
			// failure, which is reported with the original URI, from a later failure, which is
			// reported with webUri.
			Uri webUri = null;
			String webUrl = null;
			try {
				// Local URLs stay inside the app even when externalLinks is on.
				if (UriUtils.isLocalUrl(uri)) {
					lastUrl = url;
					// Can open it - load inside the app
					return false;
				}
				webUri = IntentFactory.toExternalUri(uri);
				webUrl = webUri.toString();
				// A missing handler only shows a toast; the URL still counts as handled and webUrl
				// becomes lastUrl.
				try {
					IntentHelper.openUrl(view.getContext(), webUrl);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				}
				lastUrl = webUrl;
				return true;
			} catch (Exception e) {
				// Every failure path returns true, so the WebView never loads a URI that failed
				// routing here; only the message shown differs.
				String message;
				if (UriUtils.isLocalUrl(uri)) {
					message = getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri)));
				} else if (webUri != null) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(webUri)), Toast.LENGTH_SHORT).show();
					lastUrl = webUrl;
					return true;
				} else {
					message = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri));
				}
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				lastUrl = url;
			}
			return true;
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed without loading anything.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}
			Uri uri = Uri.parse(url);
			return shouldOpenExternally(view, uri);
		}

		/**
		 * Starts empty and is updated by each routing decision.
		 */
		String lastUrl = "";

		public void onLoadResource(WebView view, String url) {
		}

		/**
		 * Both onReceivedError variants funnel into handleLoadError with the failing URL.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			handleLoadError(view, failingUrl);
		}

		@TargetApi(android.os.Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// This variant also fires for subresources; handleLoadError filters them out by
			// comparing with currentUrl.
			error.getErrorCode();
			handleLoadError(view, request.getUrl().toString());
		}

		private void handleLoadError(final WebView view, final String failingUrl) {
			// Loading about:blank replaces the error page, while onPageStarted skips about:blank
			// so currentUrl still names the failed page and Retry reloads it.
			if (currentUrl != null && currentUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");
				// No dialog is shown unless the activity is resumed and not finishing.
				if (resumed && !isFinishing()) {
					new android.support.v7.app.AlertDialog.Builder(Html29269.this)
							.setTitle("No Internet connection")
							.setMessage("Please check your connection and try again.")
							.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dlg, int which) {
									if (currentUrl != null) {
										view.loadUrl(currentUrl);
									}
								}
							})
							.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dlg, int which) {
									dlg.dismiss();
								}
							}).create().show();
				}
			}
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			// The loading flag lets onCreateOptionsMenu restart the indicator if the menu is built
			// mid-load.
			loading = true;
			startRefreshAnimation();
		}

		public void onPageFinished(WebView view, String url) {
			loading = false;
			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			// Clearing history on the blank page means Back in onKeyDown cannot return to the
			// failed page or anything before it.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}
	}

	/**
	 * The expanded refresh action view serves as the loading indicator, and onPageFinished
	 * collapses it; it does nothing before the menu exists.
	 */
	protected final void startRefreshAnimation() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	/**
	 * Calls a no-argument WebView method by name through reflection, silently ignoring a missing
	 * method or an access or invocation failure.
	 */
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				Method m = WebView.class.getMethod(name);
				m.invoke(webView);
			} catch (NoSuchMethodException ignore) { // ignore
			} catch (IllegalAccessException ignore) {
			} catch (InvocationTargetException ignore) {
			}
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}	

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (windowColor == -1) {
			windowColor = ThemeResolver.resolveWindowColor(this);
		}

		setToolbarTitle(R.string.Html29269_activity_title);

			// The sync manager must exist before onResume and onPageFinished call getInstance.
			CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new ViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		String databasePath = "/data/data/" + getPackageName() + "/databases/";
		webView.getSettings().setDatabasePath(databasePath);
		webView.getSettings().setDomStorageEnabled(true);

			CookieManager.getInstance().setAcceptCookie(true);
			CookieManager.getInstance().setAcceptFileSchemeCookies(true);

		// API 21 and later get compatibility-mode mixed content and third-party cookies.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
			}
		} 

		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// zoomEnabled drives built-in zoom, overview mode and wide viewport together, while the
		// on-screen zoom buttons stay hidden in every case.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new DownloadListener() {
        	@Override
        	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        		// Offers the download to any app that views this URL and MIME type, falling back
        		// to IntentHelper.openUrl.
        		Intent i = new Intent(Intent.ACTION_VIEW);
        		i.setDataAndType(Uri.parse(url), mimetype);        		
        		try { 
        			//Attempt to open the url; if no app can handle it, open it in a browser.
        			startActivity(i);
        		}
        		catch (ActivityNotFoundException e) { 
        			IntentHelper.openUrl(webView.getContext(), url);
        		}
        	}
        });

		String navPage = "";

		Intent intent = getIntent();
		if (intent != null) {
			navPage = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		}

		if (navPage == null || navPage.equals("")) {
			if (savedInstanceState == null) {
				webView.loadUrl(getString(R.string.Html29269_webview_content));
			} else {
				webView.restoreState(savedInstanceState);
			}
		} else {
			navPage = "file:///android_asset/Html29269" + navPage;
			if (isAssetPage(navPage)) {
				webView.loadUrl(navPage);
			} else {
				webView.loadUrl(getString(R.string.Html29269_webview_content));
			}
		}

		// Ads go into contentAdLayout here, and onDelayedAdLoad loads them again into the same
		// layout.
		LinearLayout ll = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, ll, AdConfig.DEFAULT, false);
	}

	private static boolean isAssetPage(String url) {
		Uri uri = Uri.parse(url);
		String path = uri.getPath();
		if (!"file".equals(uri.getScheme()) || path == null || !path.startsWith("/android_asset/")) {
			return false;
		}
		for (String segment : uri.getPathSegments()) {
			if ("..".equals(segment) || segment.contains("\\")) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The saved state is restored in onCreate only when no navigation extra is present.
		if (webView != null) {
			webView.saveState(outState); 
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)	{
		int id = item.getItemId();
		// Reloading currentUrl rather than calling reload() matters after an error, when the
		// WebView shows about:blank; reload() is used only when no page has started yet.
		if (id == R.id.refresh) {
			if (webView != null) {
				if (currentUrl != null) {
					webView.loadUrl(currentUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// refreshItem is null until this runs, which the indicator methods guard against.
		refreshItem = menu.findItem(R.id.refresh);
			if (loading) {
				startRefreshAnimation();
			}
		return super.onCreateOptionsMenu(menu);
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
	public void onResume() {
		super.onResume();
		// The WebView's own onResume and onPause are reached through reflection, paired with
		// starting and stopping cookie sync.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onDestroy() {
		// The view is destroyed before super and nulled so later callbacks skip it.
		if (this.webView != null) {
			this.webView.destroy();
			this.webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks WebView history first and reaches the activity only when there is none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView != null && this.webView.canGoBack()) {
			this.webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
		// Only code 1 with a pending callback is handled here. The origin is allowed only if the
		// results are non-empty and every entry is granted, so an empty array denies it, and the
		// pending pair is then cleared.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
			boolean allGranted = false;
			if (grantResults.length > 0) {
				// Check granted permissions
				allGranted = true;
				for (int granted:grantResults) {
					if (granted != PackageManager.PERMISSION_GRANTED) {
						allGranted = false;
						break;
					}
				}
			}
			geoCallback.invoke(geoOrigin, allGranted, false);
			geoCallback = null;
			geoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onBackPressed() {
			super.onBackPressed();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout ll = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, ll, AdConfig.DEFAULT, false);
	}

	/**
	 * Type and title strings reported to analytics.
	 */
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "HTML Archive";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Html29269_activity_title);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
}
