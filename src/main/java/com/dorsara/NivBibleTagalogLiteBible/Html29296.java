/*
 * Shows bundled HTML pages or a configured URL in a WebView with JavaScript, DOM and database
 * storage, cookies and zoom turned on. onCreate picks what to load: an asset page named by a
 * navigation extra, the saved WebView state, or the default content string. AppWebViewClient sends
 * each navigation through handleUrl, which hands special schemes to other apps and lets ordinary
 * links load in place. Page start and finish events drive the refresh item's busy indicator and
 * record reloadUrl, which refresh and error retry both use. AppWebChromeClient answers geolocation
 * prompts, holding the pending callback in fields until onRequestPermissionsResult completes it.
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

public class Html29296 extends AndromoActivity {

		private static AndromoActivity.ParentChecker navHelper 
		= new AndromoActivity.ParentChecker();

	/**
	 * Null after onDestroy or after the renderer dies; methods called later check it before use.
	 */
	WebView webView;
	/**
	 * Set in onCreateOptionsMenu, so it is null until the menu exists and indicator calls must
	 * guard against that.
	 */
	MenuItem refreshItem;
	/**
	 * Last main-page URL whose load started, excluding about:blank, so blanking the view after an
	 * error keeps the failing URL for Retry and refresh.
	 */
	private String reloadUrl;
	/**
	 * True only between onResume and onPause; the error dialog is shown only while this is true.
	 */
	private boolean resumed;
	/**
	 * -1 marks the colour as not yet resolved, so onCreate reads it from the theme only once.
	 */
	int windowColor = -1;

	private int pageIndex = -1;
	private boolean openLinksExternally = false;
	/**
	 * Kept so a menu created in the middle of a load can still show the busy indicator.
	 */
	private boolean pageLoading = false;
	/**
	 * False here, so onCreate leaves geolocation off and the chrome client denies every prompt.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives the built-in zoom, zoom support, overview mode and wide viewport settings together.
	 */
	private boolean zoomEnabled = true;

	/**
	 * The pending prompt's callback and origin are kept across the asynchronous permission request
	 * and cleared once it is answered.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	/**
	 * Both permissions are requested together under request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = {
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION
	};


	public Html29296() {
	}

	// Calls a no-argument WebView method by name, if it exists
	private void callWebViewMethod(String name) {
			// Looks up a public no-argument method by name; any lookup or invocation exception is
			// caught, so the call does nothing if the method is absent.
			if (webView != null) {
					try {
							Method method = WebView.class.getMethod(name);
							method.invoke(webView);
					} catch (NoSuchMethodException e) {
					} catch (IllegalAccessException e) {
					} catch (InvocationTargetException e) {
					}
			}
	}

	protected final void showLoadingIndicator() {
		// Expanding the refresh item's action view is what shows the busy indicator; this does
		// nothing before the menu is built.
		if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	// Lifecycle Methods

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (windowColor == -1)
			windowColor = ThemeResolver.resolveWindowColor(this);


		setToolbarTitle(R.string.Html29296_activity_title);

		// The sync manager must exist before onResume, onPause and onPageFinished call
		// getInstance.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new AppWebChromeClient());
		if (geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);
		webView.setWebViewClient(new AppWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);

		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);
		// Mixed-content mode and third-party cookies are set only on Lollipop and later, where
		// these calls exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// On-screen zoom buttons stay hidden even when pinch zoom is enabled.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads go to an app that can view the URL with its MIME type; if none exists, the URL
		// is opened through IntentHelper instead.
		webView.setDownloadListener(new DownloadListener() {
						public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setDataAndType(Uri.parse(url), mimetype);
								try {
										startActivity(i);
								} catch (ActivityNotFoundException ex) {
									IntentHelper.openUrl(webView.getContext(), url);
								}
						}
		});
		Intent startingIntent = this.getIntent();
		String location = "";
		if (startingIntent != null) {
				location = startingIntent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		}
		// With no navigation extra, saved state is restored, for example after rotation; otherwise
		// the default content is loaded.
		if ((location == null) || location.equals("")) {
			Bundle webState = savedInstanceState;
			if (webState != null) {
					webView.restoreState(webState);
			} else {
					webView.loadUrl(getString(R.string.Html29296_webview_content));
			}
		} else {
			location = "file:///android_asset/Html29296" + location;
			webView.loadUrl(location);
		}
		// onDelayedAdLoad loads into the same layout again later.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}


	@Override
	public void onDestroy() {
		if (webView != null) {
				// Destroying and nulling the view makes later callbacks and menu actions skip it.
				webView.destroy();
				webView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
			super.onStart();
	}

	@Override
	public void onResume() {
			super.onResume();
			callWebViewMethod("onResume");
			CookieSyncManager.getInstance().startSync();
			resumed = true;
	}

	@Override
	public void onPause() {
			super.onPause();
			callWebViewMethod("onPause");
			CookieSyncManager.getInstance().stopSync();
			resumed = false;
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
				// onCreate reads this saved state back through restoreState when it has no
				// navigation extra.
				webView.saveState(outState);
		}
	}



	// Event Handlers

	// Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.webview_options_menu, menu);

			refreshItem = menu.findItem(R.id.refresh);
			// onPageStarted may have run before the menu existed, so the indicator is shown here
			// instead.
			if (pageLoading) {
				showLoadingIndicator();
			}

			return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			if (webView != null) {
				// Prefers reloadUrl because after a failed load the view shows about:blank, and
				// reload() would only reload the blank page.
				if (reloadUrl != null) {
					webView.loadUrl(reloadUrl);
				} else {
						webView.reload();
				}
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// Back button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back first walks the WebView history; only when there is none does the activity handle
	    // it.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	// Subclasses

	final class AppWebViewClient extends WebViewClient {

		/**
		 * Last URL handled or launched; the about:blank branch of handleUrl returns to it.
		 */
		String lastUrl = "";

		private void handleLoadError(final WebView webView, String failingUrl) {
			// Only a failure of the main page (reloadUrl) is handled; failures of other resources
			// are ignored.
			if (reloadUrl != null && reloadUrl.equals(failingUrl)) {
				// Blanking hides the error page; onPageStarted skips about:blank, so reloadUrl
				// still holds the failing URL and onPageFinished clears the history.
				webView.loadUrl("about:blank");
				// The dialog is skipped when the activity is paused or finishing; Retry reloads
				// reloadUrl.
				if (resumed && !isFinishing()) {
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29296.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (reloadUrl != null) {
								webView.loadUrl(reloadUrl);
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
		 * Returns true when the URL is consumed and the WebView must not load it, and false to let
		 * it load. Checks run in order: app link, tel, sms/smsto, mailto, geo, market,
		 * vnd.youtube, external mode, the webkit asset page, about:blank, then the default.
		 */
		private boolean handleUrl(WebView view, Uri uri) {

				String scheme = uri.getScheme();
				String fullUri = uri.toString();

				// App links are checked before any scheme test; if they cannot be opened, a toast
				// names the URL.
				if (UriUtils.isAppLink(uri)) {
						if (!IntentHelper.openAppLink(Html29296.this, uri)) {
								Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
						}
						lastUrl = uri.toString();
						return true;
				}

				// Handle certain special interactions with device
				if ("tel".equals(scheme)) {
						// Tel: link = Open dialer screen
						launchIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
						return true;
				} else if (!openLinksExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
						// SMS links are handled here unless links open externally
						launchIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
						return true;
				} else if ("mailto".equals(scheme)) {
						// MAILTO: Link = Open mail screen
						launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
						return true;
				} else if ("geo".equals(scheme)) {
						// GEO URL = Display location
						launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
						return true;
				} else if ("market".equals(scheme)) {
						// Android market link = Open market screen
						launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
						return true;
				} else if ("vnd.youtube".equals(scheme)) {
						// Youtube video link = Open youtube app
						launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
						return true;
				} else if (openLinksExternally) {
						// If links open externally, hand them to another app
						Uri httpUri = null;
						try {
								if (UriUtils.isLocalUrl(uri)) {
										// Internal link - load it
										lastUrl = fullUri;
										return false;
								}
								httpUri = IntentFactory.toExternalUri(uri);
								fullUri = httpUri.toString();
								try {
										IntentHelper.openUrl(view.getContext(), fullUri);
								} catch (ActivityNotFoundException ex) {
										Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
								}
								lastUrl = fullUri;
								return true;
						} catch (Exception e) {
						}

						// Error opening link - show a message
						String message = "";
						if (UriUtils.isLocalUrl(uri)) {
								message = getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri)));
						} else if (httpUri != null) {
								Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(httpUri)), Toast.LENGTH_SHORT).show();
								lastUrl = fullUri;
								return true;
						} else {
								message = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri));
						}
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
						lastUrl = uri.toString();
						return true;
				} else if ("file:///android_asset/webkit/".equals(fullUri)) {
						return false;
				} else if ("about:blank".equalsIgnoreCase(fullUri)) {
						// Go back to the last URL instead; special scheme links are handled again
						Uri lastUri = Uri.parse(lastUrl);
						if (lastUri != null) {
								scheme = lastUri.getScheme();
								boolean isSpecialUrl = "andromo".equals(scheme) ||
										"tel".equals(scheme) ||
										"mailto".equals(scheme) ||
										"geo".equals(scheme) ||
										"market".equals(scheme) ||
										"vnd.youtube".equals(scheme) ||
										"sms".equals(scheme) ||
										"smsto".equals(scheme);
								if (isSpecialUrl)
										handleUrl(view, lastUri);
								else
										view.loadUrl(lastUrl);
						} else {
							view.loadUrl(lastUrl);
						}
						return true;
				}

				// Ordinary links are recorded and left for the WebView to load.
				lastUrl = fullUri;
				return false;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String fullUri) {
				// A null or empty URL is consumed, so nothing loads.
				if (fullUri != null && !fullUri.equals("")) {
						Uri uri = Uri.parse(fullUri);
						return handleUrl(view, uri);
				}
				lastUrl = fullUri;
				return true;
		}

		private boolean launchIntentForUri(Uri uri, String scheme) {
				// lastUrl is updated before the launch, so it holds this URI even when no app
				// handles it.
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

		private boolean launchIntentWithFallback(String action, Uri uri, int errorStringResId) {
				// Returns false after a failed launch; a resource id of 0 suppresses the toast.
				lastUrl = uri.toString();
				try {
						Intent intent = new Intent(action, uri);
						startActivity(intent);
						return true;
				} catch (Exception e) {
						if (errorStringResId != 0)
								Toast.makeText(getApplicationContext(), errorStringResId, Toast.LENGTH_SHORT).show();
						return false;
				}
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				return super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// about:blank is excluded so that blanking after an error does not overwrite the
				// URL to retry.
				if (!url.equals("about:blank"))
						reloadUrl = url;

				pageLoading = true;
				showLoadingIndicator();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pageLoading = false;
			if (refreshItem != null)
					android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			// Flushes cookies after each finished page.
			CookieSyncManager.getInstance().sync();

			if (url.equals("about:blank")) {
				// Clearing history on a blank page stops Back from returning to the page that
				// failed.
				view.clearHistory();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			handleLoadError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(final WebView webView, WebResourceRequest request, WebResourceError error) {

				error.getErrorCode();
				handleLoadError(webView, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
				// Release the WebView once its renderer is gone
				if (webView != null) {
						webView.destroy();
						webView = null;
				}
				return true;
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// Newer overload routes the request's URI through the same handleUrl logic.
				return handleUrl(view, request.getUrl());
		}

	}

	final class AppWebChromeClient extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
										long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the estimated size, or double the current quota when the estimate is
			// not positive, e.g. estimate 5 MB gives 10 MB, and estimate 0 with current 2 MB gives
			// 4 MB.
			quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
		}

		// Request geolocation permissions from user
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
			// Disabled geolocation denies at once without keeping the callback.
			if (!geolocationEnabled) {
					callback.invoke(origin, false, false);
					return;
			}

			// With both permissions already granted, access is allowed for this request without
			// being retained.
			if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29296.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
					android.support.v4.content.ContextCompat.checkSelfPermission(Html29296.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// We already have permission to access location!
					callback.invoke(origin, true, false);
					return;
			}
			geoCallback = callback;
			geoOrigin = origin;

			// Ask for permission
			if (ActivityCompat.shouldShowRequestPermissionRationale(Html29296.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
					ActivityCompat.shouldShowRequestPermissionRationale(Html29296.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
					// Explain to the user why we need to read location
					String message = getString(R.string.location_permission_request);
					final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
									// OK starts the system permission request and its result
									// arrives in onRequestPermissionsResult; Cancel denies at
									// once.
									switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
													// Displays the Android system dialog asking User for permission to use location
													ActivityCompat.requestPermissions(Html29296.this, locationPermissions,
															1);
													break;
											case DialogInterface.BUTTON_NEGATIVE:
													geoCallback.invoke(geoOrigin, false, false);
													break;
											default:
													break;
									}
							}
					};
					// Dismissing the rationale dialog also denies, so the page is not left
					// waiting.
					DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
									geoCallback.invoke(geoOrigin, false, false);
							}
					};
					new android.support.v7.app.AlertDialog.Builder(Html29296.this)
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.setOnCancelListener(cancelListener)
									.create().show();
			} else {
					// No rationale is needed, so the system request is made directly.
					ActivityCompat.requestPermissions(Html29296.this, locationPermissions, 1);
			}

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Codes other than 1, or no pending prompt, go to the superclass.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
			boolean success = false;
			// Success requires a non-empty result with every permission granted; an empty array,
			// as from an interrupted request, denies.
			if (grantResults.length > 0) {
				success = true;
				for (int r : grantResults) {
					if (r != PackageManager.PERMISSION_GRANTED) {
						success = false;
						break;
					}
				}
			}
			geoCallback.invoke(geoOrigin, success, false);
			// Clearing the pending prompt ensures a later result cannot invoke the same callback
			// twice.
			geoCallback = null;
			geoOrigin = null;

		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}


	// Abstract Methods
	@Override
	protected void setContentView() {
		// The layout must provide webView1 and contentAdLayout, which onCreate looks up.
		setContentView(R.layout.webview_main);
	}

	// Optional Methods To Override

	@Override
	protected String getActivityTitleForAnalytics() {
			return getString(R.string.Html29296_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

	@Override
	protected boolean isParentReachable() {
			return navHelper.isReachable(this, "material");
	}
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	@Override
	public String[] getParentClassNamesArray() {
		// Candidate parent activities come from a string-array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
			return false;
	}

}
