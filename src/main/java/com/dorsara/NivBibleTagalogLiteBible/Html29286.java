/*
 * Hosts one WebView screen that loads a bundled HTML page or a page named in the launching intent,
 * and sends links with non-web schemes to other apps. onCreate sets up the view and attaches
 * ChromeClient, which answers a site's location prompts, and PageClient, which decides for each
 * URL whether the view loads it, records the last URL and offers a retry dialog when the main page
 * fails. The activity and both clients share state: reloadUrl, loading and refreshItem drive
 * refresh and its progress item; resumed gates the dialog. The pending location callback and
 * origin stay set from a prompt until onRequestPermissionsResult answers them.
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

public class Html29286 extends AndromoActivity {

	/**
	 * Shared by every instance; only isParentReachable uses it.
	 */
	private static AndromoActivity.ParentChecker andromoHelper = new AndromoActivity.ParentChecker();
	MenuItem refreshItem;
	/**
	 * Last non-blank URL whose load started; the refresh menu and the retry dialog reload it, and
	 * it stays null until the first page starts.
	 */
	private String reloadUrl;
	/**
	 * True between onResume and onPause; showRetryDialog only shows its dialog while this is true.
	 */
	private boolean resumed;
	private final static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION};
	WebView webView;
	/**
	 * -1 means not yet resolved; onCreate fills it once.
	 */
	int windowColor = -1;
	private int pendingRequestCode = -1;
	/**
	 * When true, links that are not local URLs are handed to an outside app, and sms links take
	 * that same path instead of launchExternal.
	 */
	private boolean openExternally = false;
	private boolean loading = false;

	/**
	 * While false, every site location prompt is refused and the view's geolocation setting is
	 * left off.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	/**
	 * Set when a prompt needs a runtime permission request, so the dialog buttons or
	 * onRequestPermissionsResult can answer the site later.
	 */
	private GeolocationPermissions.Callback pendingLocationCallback = null;
	private String pendingLocationOrigin = null;

	final class ChromeClient extends WebChromeClient {

		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
				long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the larger request: an estimate of 5 MB yields 10 MB, and an estimate
			// of 0 with a current quota of 2 MB yields 4 MB.
			quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// Refused without asking the user; the false retain flag means the answer is not
			// remembered for the origin.
			if (!geolocationEnabled) {
				callback.invoke(origin, false, false);
				return;
			}
			// Both fine and coarse permissions must already be granted to allow the site at once.
			if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29286.this, Manifest.permission.ACCESS_FINE_LOCATION)
							== PackageManager.PERMISSION_GRANTED
					&&
					android.support.v4.content.ContextCompat.checkSelfPermission(Html29286.this, Manifest.permission.ACCESS_COARSE_LOCATION)
							== PackageManager.PERMISSION_GRANTED) {
				callback.invoke(origin, true, false);
				return;
			}
			pendingLocationCallback = callback;
			pendingLocationOrigin = origin;
			// The explanation dialog is shown only when the system reports a rationale should be
			// shown; otherwise the system request starts directly.
			if (ActivityCompat.shouldShowRequestPermissionRationale(Html29286.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
					ActivityCompat.shouldShowRequestPermissionRationale(Html29286.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				String message = getString(R.string.location_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OK moves on to the system request, while Cancel refuses the site without
						// asking the system.
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								makePermissionRequest();
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
								break;
						}
					}
				};

				// Dismissing the dialog with back or by touching outside counts as a refusal.
				DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
					}
				};

				android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(Html29286.this);
				alert
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, listener)
						.setNegativeButton(android.R.string.cancel, listener)
						.setOnCancelListener(cancelListener)
						.create()
						.show();
			} else {
				makePermissionRequest();
			}
		}
	}

	final class PageClient extends WebViewClient {

		/**
		 * Last URL handled or loaded; used to recover when about:blank is requested, for example
		 * after the retry flow blanks the view.
		 */
		String lastUri = "";

		// Returns true when the URL was handled here and the web view should not load it.
		private boolean handleUrl(WebView view, Uri uri) {
			// Checks run in a fixed order: app links, then fixed schemes, then the openExternally
			// branch, then two special URLs, then a plain load in the view.
			String scheme = uri.getScheme();
			String uriAsString = uri.toString();
			// App links are always consumed, even when opening fails, in which case only a toast
			// is shown.
			if (UriUtils.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Html29286.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
							UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUri = uri.toString();
				return true;
			} else {
				if ("tel".equals(scheme)) {
					// ACTION_DIAL opens the dialer with the number filled in; it does not place
					// the call.
					launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432),
							R.string.dialer_not_available);
					return true;
				} else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
					launchExternal(IntentFactory.prepareUri(uri, 5432), scheme);
					return true;

				} else if ("mailto".equals(scheme)) {
					launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418),
							R.string.no_email_clients_configured);
					return true;

				} else if ("geo".equals(scheme)) {
					launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418),
							R.string.no_app_found_to_open_map_location);
					return true;

				} else if ("market".equals(scheme)) {
					launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432),
							R.string.no_app_found_to_open_market_link);
					return true;

				} else if ("vnd.youtube".equals(scheme)) {
					launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383),
							R.string.no_app_found_to_open_url);
					return true;

				} else if (openExternally) {
					// Local URLs still load in this view; anything else is converted and handed to
					// an outside app.
					String launchUrl = null;
					Uri excUri = null;
					try {
						if (UriUtils.isLocalUrl(uri)) {
							// Just load the URL in this web view.
							lastUri = uriAsString;
							return false;
						} else {
							excUri = IntentFactory.toExternalUri(uri);
							launchUrl = excUri.toString();
							try {
								IntentHelper.openUrl(view.getContext(), launchUrl);
							} catch (ActivityNotFoundException e) {
								Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast
										.LENGTH_SHORT).show();
							}
							lastUri = launchUrl;
							return true;
						}
					} catch (Exception e) {
						// On failure a local URL only gets a toast, then falls through to record
						// the URL and consume it, so the view never loads it.
						if (UriUtils.isLocalUrl(uri)) {
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
									UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT)
									.show();
						} else if (excUri != null) {
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
									UriUtils.toDisplayString(excUri)), Toast.LENGTH_SHORT).show();
							lastUri = launchUrl;
							return true;
						} else {
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
									UriUtils.toDisplayString(uri)), Toast
									.LENGTH_SHORT).show();
						}
						lastUri = uriAsString;
						return true;
					}
				}
				// The asset webkit root loads in the view without updating lastUri.
				if ("file:///android_asset/webkit/".equals(uriAsString)) {
					return false;
				}
				// about:blank is never loaded directly; the last URL is reopened instead, so a
				// lastUri of "tel:123" dials again while an http page reloads in the view.
				if ("about:blank".equalsIgnoreCase(uriAsString)) {
					boolean externalUri = false;
					Uri reloadUri = Uri.parse(lastUri);
					if (reloadUri != null) {
						String reloadScheme = reloadUri.getScheme();
						// A non-web scheme is sent back through handleUrl so it reopens in its app
						// rather than in the view.
						externalUri = "andromo".equals(reloadScheme) || "tel".equals(reloadScheme) ||
								"mailto".equals(reloadScheme) || "geo".equals(reloadScheme) ||
								"market".equals(reloadScheme) || "vnd.youtube".equals(reloadScheme) ||
								"sms".equals(reloadScheme) || "smsto".equals(reloadScheme);
					}
					if (externalUri) {
						handleUrl(view, reloadUri);
					} else {
						view.loadUrl(lastUri);
					}
					return true;
				}
				// Default case: record the URL and let the view load it.
				lastUri = uriAsString;
				return false;
			}
		}

		/**
		 * Acts only when the failing URL is the page that started loading, so failures of images
		 * or scripts on that page are ignored.
		 */
		private void showRetryDialog(final WebView wv, String failedUrl) {
			if (reloadUrl != null && reloadUrl.equals(failedUrl)) {
				// Blanking the view hides the error page, while onPageStarted skips about:blank so
				// reloadUrl keeps the failed address for Retry.
				wv.loadUrl("about:blank");
				// The dialog is skipped while paused or finishing, leaving the blank page until
				// the user refreshes.
				if (resumed && !isFinishing()) {
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29286.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface
							.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (reloadUrl != null) {
								wv.loadUrl(reloadUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}

		/**
		 * lastUri is recorded before the attempt; any exception gives a toast and false, but
		 * handleUrl consumes the link either way.
		 */
		private boolean launchExternal(Uri uri, String protocol) {
			lastUri = uri.toString();
			try {
				Intent intent = IntentHelper.createSmsIntent(uri, protocol);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * An errorTextId of 0 suppresses the toast on failure.
		 */
		private boolean launchIntent(String action, Uri uri, int errorTextId) {
			lastUri = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (errorTextId != 0) {
					Toast.makeText(getApplicationContext(), errorTextId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Collapses the item that showRefreshProgress expanded and flushes cookies to storage.
			loading = false;
			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			// Clearing history on the blank page keeps the back key from stepping onto it or onto
			// the failed page.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is excluded so the retry flow does not overwrite the real page address.
			if (!url.equals("about:blank")) {
				reloadUrl = url;
			}
			loading = true;
			showRefreshProgress();
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failedUrl) {
			// Older platforms report only main-page errors here; the URL check in showRetryDialog
			// still applies.
			showRetryDialog(view, failedUrl);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			showRetryDialog(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view,
										   RenderProcessGoneDetail detail) {
			// Returning true tells the system the crash was handled; nulling the field makes
			// onDestroy, refresh, back and state saving skip the dead view.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed without loading anything.
			if (url == null || url.equals("")) {
				lastUri = url;
				return true;
			}
			return handleUrl(view, Uri.parse(url));
		}
	}

	@SuppressWarnings("unchecked")
	private void callWebViewMethod(String name) {
		if (webView != null) {
			try {
				Method m = WebView.class.getMethod(name);
				m.invoke(webView);
			} catch (NoSuchMethodException ignore) {
				// Ignore
			} catch (IllegalAccessException ignore) {
				// Ignore
			} catch (InvocationTargetException ignore) {
				// Ignore
			}
		}
	}

	protected final void showRefreshProgress() {
		// Expands the refresh item's action view; onPageFinished collapses it again.
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html29286_activity_title);
	}

	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected boolean isParentReachable() {
		return andromoHelper.isReachable(this, "material");
	}

	protected boolean isToolbarEnabled() {
		return true;
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window color is resolved only once per instance.
		if (windowColor == -1) {
			windowColor = ThemeResolver.resolveWindowColor(this);
		}

		// The clients are attached before any load so onPageStarted for the first page sets
		// reloadUrl and the progress item.
		setToolbarTitle(R.string.Html29286_activity_title);
		CookieSyncManager.createInstance(this);
		webView = (WebView) findViewById(R.id.webView1);
		WebChromeClient webChromeClient = new ChromeClient();
		webView.setWebChromeClient(webChromeClient);
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		WebViewClient webViewClient = new PageClient();
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Web databases are kept under the app's own data folder, built from the package name.
		String databasePath = "/data/data/" + getPackageName() + "/databases/";
		webView.getSettings().setDatabasePath(databasePath);
		webView.getSettings().setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);
		// Mixed content mode and third-party cookies are set only from Lollipop on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// Downloads go to an app that views the MIME type; if none exists, the URL is opened as a
		// link instead.
		webView.setDownloadListener(new DownloadListener() {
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
		String uri = "";
		Intent i = getIntent();
		if (i != null) {
			uri = i.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		}
		// A page extra wins; otherwise saved state is restored, and only a fresh start loads the
		// default page from resources.
		if (uri == null || uri.equals("")) {
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Html29286_webview_content));
			}
		} else {
			uri = "file:///android_asset/Html29286".concat(uri);
			webView.loadUrl(uri);
		}
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdConfig.DEFAULT, false);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.webview_options_menu, menu);
		// The menu can be built after a page has already started loading, so the progress item is
		// shown here if loading is still true.
		refreshItem = menu.findItem(R.id.refresh);
		if (loading) {
			showRefreshProgress();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdConfig.DEFAULT, false);
	}

	/**
	 * The view is destroyed and cleared before the base class tears down the activity.
	 */
	public void onDestroy() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the view's history first and leaves the screen only when there is
		// none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				if (webView != null) {
					// Loads reloadUrl rather than reload(), because after a failure the view shows
					// about:blank and reload() would only reload that.
					if (reloadUrl != null) {
						webView.loadUrl(reloadUrl);
					} else {
						webView.reload();
					}
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void onPause() {
		super.onPause();
		callWebViewMethod("onPause");
		// Cookie syncing stops while paused and restarts in onResume.
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@SuppressWarnings("NullableProblems")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 1 is the one makePermissionRequest uses; other results, or results with no
		// prompt waiting, go to the base class.
		if (requestCode != 1 || pendingLocationCallback == null || pendingLocationOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		boolean allow = false;
		// An empty result array counts as a refusal; any denied permission also refuses.
		if (grantResults.length > 0) {
			allow = true;
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					allow = false;
					break;
				}
			}
		}
		pendingLocationCallback.invoke(pendingLocationOrigin, allow, false);
		// Clearing the pending pair lets later results pass to the base class.
		pendingLocationCallback = null;
		pendingLocationOrigin = null;
	}

	public void onResume() {
		super.onResume();
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// Stores the view's back and forward list, which onCreate restores when no page extra
			// is given.
			webView.saveState(outState);
		}
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	protected void setContentView() {
		// The layout must contain the webView1 and contentAdLayout views that onCreate looks up.
		setContentView(R.layout.webview_main);
	}

	private void makePermissionRequest() {
		// Asks for both fine and coarse location with request code 1, which
		// onRequestPermissionsResult checks.
		ActivityCompat.requestPermissions(this, locationPermissions, 1);
	}

}
