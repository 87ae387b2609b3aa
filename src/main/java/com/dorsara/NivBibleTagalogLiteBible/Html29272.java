/*
 * Shows bundled HTML content in a WebView inside an activity with a toolbar, refresh menu item and
 * an ad area. onCreate configures the WebView (scripts, storage, cookies, zoom, downloads) and
 * only then loads a start page. Every link goes through UrlWebViewClient.handleUrl, which passes
 * some schemes to other apps through intents and lets the rest load in place. currentUrl and
 * loading are written by the page callbacks and read by refresh, the retry dialog and the refresh
 * menu. Geolocation prompts are held in geoCallback and geoOrigin until onRequestPermissionsResult
 * answers them with request code 1.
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

public class Html29272 extends AndromoActivity {
	/**
	 * The last page URL reported by onPageStarted, never about:blank. Refresh and the retry dialog
	 * reload it, and showRetryDialog compares failures against it.
	 */
	private String currentUrl;
	WebView webView;
	MenuItem refreshMenuItem;
	/**
	 * True between onResume and onPause. showRetryDialog only builds a dialog while this is set.
	 */
	private boolean resumed;
	/**
	 * -1 means not yet resolved, and onCreate then reads the color from the theme.
	 */
	int windowColor = -1;
	private int lastRequestCode = -1;
	/**
	 * When true, handleUrl sends every non-local link to an outside app and no longer handles
	 * sms/smsto separately.
	 */
	private boolean externalIntentsOnly = false;
	/**
	 * Set by onPageStarted and cleared by onPageFinished. onCreateOptionsMenu reads it because a
	 * page can start loading before the menu exists.
	 */
	private boolean loading = false;
	/**
	 * While false, the WebView's geolocation setting is left off and every page prompt is denied
	 * at once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One switch for five settings: built-in zoom, zoom support, overview mode and wide viewport.
	 */
	private boolean zoomEnabled = true;
    /**
     * Requested with request code 1, which onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();
	/**
	 * With geoOrigin, this holds one pending page prompt from the moment it is asked until the
	 * permission result answers it.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	// Calls a no-argument WebView method by name, ignoring failures
	private void invokeWebViewMethod(String s) {
		if(this.webView != null) {
			try {
				// getMethod sees only public methods. Failures are swallowed, so a missing method
				// leaves the WebView as it was.
				WebView.class.getMethod(s).invoke(this.webView);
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
	 * The expanded action view serves as the loading indicator. onPageFinished collapses it again.
	 */
	protected final void updateRefreshMenu() {
		if(this.refreshMenuItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(this.refreshMenuItem);
		}

	}

	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Html29272_activity_title);
	}

	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected boolean isParentReachable() {
		// Delegates to the shared static checker, passing the literal "material".
		return helper.isReachable(this, "material");
	}

	protected boolean isToolbarEnabled() {
		return true;
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The clients and settings are attached before any loadUrl or restoreState, so the first
	 * navigation already passes through UrlWebViewClient.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(this.windowColor == -1) {
			this.windowColor = ThemeResolver.resolveWindowColor(this);
		}

		this.setToolbarTitle(R.string.Html29272_activity_title);
		// This instance must exist before onResume, onPause and onPageFinished call
		// CookieSyncManager.getInstance().
		CookieSyncManager.createInstance(this);

		this.webView = (WebView)this.findViewById(R.id.webView1);
		this.webView.setWebChromeClient(new ChromeWebViewClient());
		if(this.geolocationEnabled) {
			this.webView.getSettings().setGeolocationEnabled(true);
		}

		this.webView.setWebViewClient(new UrlWebViewClient());

		// Enable scripts
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.webView.getSettings().setLightTouchEnabled(true);

		// Enable local storage
		this.webView.getSettings().setDatabaseEnabled(true);
		// The path is built from the package, e.g.
		// "/data/data/com.dorsara.NivBibleTagalogLiteBible/databases/".
		this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		this.webView.getSettings().setDomStorageEnabled(true);

		// Enable cookies
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		CookieManager.setAcceptFileSchemeCookies(true);
		// Mixed-content mode and third-party cookies are set only from Lollipop on.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
		}

		// Enable plugins
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// Enable zoom in
		this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
		// Hides the on-screen zoom buttons while pinch zoom stays governed by zoomEnabled.
		this.webView.getSettings().setDisplayZoomControls(false);
		this.webView.getSettings().setSupportZoom(this.zoomEnabled);
		this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
		this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);

		// A download is handed to another app as a VIEW intent with the URL and MIME type. If no
		// activity matches, the plain URL is opened through IntentHelper instead.
		this.webView.setDownloadListener(new DownloadListener() {
			public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.parse(url), mimeType);

				try {
					Html29272.this.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					IntentHelper.openUrl(Html29272.this.webView.getContext(), url);
				}

			}
		});
		String pageName = "";
		Intent startIntent = this.getIntent();
		if(startIntent != null) {
			pageName = startIntent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		}

		if(pageName != null && !pageName.equals("")) {
			String url = "file:///android_asset/Html29272" + pageName;
			this.webView.loadUrl(url);
		} else {
			// Without a page extra, a recreated activity restores the WebView's saved history; a
			// fresh start loads the URL held in the string resource.
			if(savedInstanceState != null) {
				this.webView.restoreState(savedInstanceState);
			} else {
				this.webView.loadUrl(this.getString(R.string.Html29272_webview_content));
			}
		}

		// The same ad call runs again in onDelayedAdLoad.
		AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// The item is kept so the page callbacks can expand or collapse it. It is expanded here if
		// a page is already loading.
		this.refreshMenuItem = menu.findItem(R.id.refresh);
		if(this.loading) {
			this.updateRefreshMenu();
		}

		return super.onCreateOptionsMenu(menu);
	}

	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}

	public void onDestroy() {
		// The field is nulled after destroy, so later null checks in lifecycle and menu code skip
		// the dead view.
		if(this.webView != null) {
			this.webView.destroy();
			this.webView = null;
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history. The activity handles it only when there
		// is nothing to go back to.
		if(keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
			this.webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.refresh:
			if(this.webView != null) {
				// currentUrl is preferred over reload() because after a failure the view shows
				// about:blank, and reload() would reload only that blank page.
				if(this.currentUrl != null) {
					this.webView.loadUrl(this.currentUrl);
				} else {
					this.webView.reload();
				}
			}

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void onPause() {
		super.onPause();
		// Pauses the WebView and stops cookie syncing. Clearing resumed keeps retry dialogs from
		// being shown while in the background.
		this.invokeWebViewMethod("onPause");
		@SuppressWarnings("deprecation")
		CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
		cookieSyncManager.stopSync();

		this.resumed = false;
	}

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a stored prompt is handled here; anything else goes to the
        // superclass.
        if (requestCode == 1 && this.geoCallback != null && this.geoOrigin != null) {
            boolean granted = true;
            // Permission is granted only if the array is non-empty and every entry is granted, so
            // {GRANTED, DENIED} gives false. An empty array, as from an interrupted request,
            // counts as a denial.
            if (grantResults.length > 0) {
                int[] results = grantResults;
                int count = grantResults.length;

                for(int index = 0; index < count; ++index) {
                    int result = results[index];
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            } else {
                granted = false;
            }

            // The last argument false means the answer is not retained, so the page's next request
            // prompts again.
            this.geoCallback.invoke(this.geoOrigin, granted, false);
            // Clearing both fields makes a later result with code 1 fall through to the
            // superclass.
            this.geoCallback = null;
            this.geoOrigin = null;
        } else {
    		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

	}

	public void onResume() {
		super.onResume();
		this.invokeWebViewMethod("onResume");
		@SuppressWarnings("deprecation")
		CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
		cookieSyncManager.startSync();

		this.resumed = true;
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(this.webView != null) {
			// Stores the WebView's back/forward list. onCreate restores it only when no page extra
			// was given.
			this.webView.saveState(outState);
		}

	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	protected void setContentView() {
		this.setContentView(R.layout.webview_main);
	}

	class ChromeWebViewClient extends WebChromeClient {
		public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimate, e.g. 5 MB gives 10 MB. With no positive estimate it
			// doubles the current quota instead.
			quotaUpdater.updateQuota(2L * (estimatedSize > 0 ? estimatedSize : currentQuota));
		}

		/**
		 * Three outcomes: deny when geolocation is off, allow when both location permissions are
		 * held, and otherwise store the prompt and ask the user.
		 */
		public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if(!Html29272.this.geolocationEnabled) {
				callback.invoke(origin, false, false);
			} else if(android.support.v4.content.ContextCompat.checkSelfPermission(Html29272.this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED || android.support.v4.content.ContextCompat.checkSelfPermission(Html29272.this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
				Html29272.this.geoCallback = callback;
				Html29272.this.geoOrigin = origin;
				// With no rationale to show, the system dialog is requested directly. Otherwise an
				// explanation dialog comes first, and its OK button makes the same request.
				if(!ActivityCompat.shouldShowRequestPermissionRationale(Html29272.this, "android.permission.ACCESS_FINE_LOCATION") && !ActivityCompat.shouldShowRequestPermissionRationale(Html29272.this, "android.permission.ACCESS_COARSE_LOCATION")) {
					ActivityCompat.requestPermissions(Html29272.this, Html29272.locationPermissions, 1);
				} else {
					String message = Html29272.this.getString(R.string.location_permission_request);
					android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							// Negative denies the page; positive asks the system for permission.
							switch(which) {
							case DialogInterface.BUTTON_NEGATIVE:
								Html29272.this.geoCallback.invoke(Html29272.this.geoOrigin, false, false);
								return;
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Html29272.this, Html29272.locationPermissions, 1);
								return;
							default:
								break;
							}
						}
					};
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29272.this);
					builder.setMessage(message);
					builder.setPositiveButton(android.R.string.ok, listener);
					builder.setNegativeButton(android.R.string.cancel, listener);
					// Dismissing the dialog with back or an outside tap denies the page, the same
					// as the negative button.
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public final void onCancel(DialogInterface dialog) {
							Html29272.this.geoCallback.invoke(Html29272.this.geoOrigin, false, false);
						}
					});
					builder.create().show();
				}
			} else {
				callback.invoke(origin, true, false);
			}

		}
	}

	final class UrlWebViewClient extends WebViewClient {
		/**
		 * The last URL routed by handleUrl or the launch helpers. An about:blank navigation
		 * replays it.
		 */
		String lastUrl = "";

		private void showRetryDialog(final WebView webView, final String badUrl) {
			// Only a failure of the current page triggers this, which ignores failing
			// subresources. Loading about:blank replaces the error page, and currentUrl keeps the
			// original because onPageStarted skips about:blank.
			if(Html29272.this.currentUrl != null && Html29272.this.currentUrl.equals(badUrl)) {
				webView.loadUrl("about:blank");
				// The dialog is skipped while the activity is paused or finishing.
				if(Html29272.this.resumed && !Html29272.this.isFinishing()) {
					android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(Html29272.this);
					dialog.setTitle("No Internet connection");
					dialog.setMessage("Please check your connection and try again.");
					dialog.setPositiveButton("Retry", new android.content.DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							if(Html29272.this.currentUrl != null) {
								webView.loadUrl(Html29272.this.currentUrl);
							}

						}
					});
					dialog.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.create().show();
				}

			}
		}

		private boolean launchExternal(Uri uri, String scheme) {
			// lastUrl is recorded before the attempt. On failure this shows a toast and returns
			// false, but handleUrl still returns true.
			this.lastUrl = uri.toString();

			try {
				Intent intent = IntentHelper.createSmsIntent(uri, scheme);
				Html29272.this.startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(Html29272.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			} 
		}

		/**
		 * Returns true when the WebView must not load the URI itself and false to let it load. The
		 * scheme checks run in order, so app links win over the scheme tests that follow.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String sUri = uri.toString();

			if (UriUtils.isAppLink(uri)) {
				if (! IntentHelper.openAppLink(Html29272.this, uri)) {
					Toast.makeText(Html29272.this.getApplicationContext(), Html29272.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}

				// The link is consumed even when opening it failed.
				this.lastUrl = uri.toString();
				return true;
			}
			if ("tel".equals(scheme)) {
				this.launchIntent("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}
			// With externalIntentsOnly set, sms and smsto skip this case and reach the external
			// branch below.
			if (! Html29272.this.externalIntentsOnly && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				this.launchExternal(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			}
			if ("mailto".equals(scheme)) {
				this.launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}
			if ("geo".equals(scheme)) {
				this.launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			if ("market".equals(scheme)) {
				this.launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			if ("vnd.youtube".equals(scheme)) {
				this.launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}
			if (Html29272.this.externalIntentsOnly) {
				Uri fixedUri = null;
				String fixed = null;

				try {
					// Local URLs still load in the WebView. Any other URL is converted and opened
					// outside, and the WebView never loads it.
					if (UriUtils.isLocalUrl(uri)) {
						this.lastUrl = sUri;
						return false;
					}

					fixedUri = IntentFactory.toExternalUri(uri);
					fixed = fixedUri.toString();
				
					try {
						IntentHelper.openUrl(view.getContext(), fixed);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(Html29272.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}


					this.lastUrl = fixed;
					return true;
				}
				catch (Exception e) {
					if (UriUtils.isLocalUrl(uri)) {
						Toast.makeText(Html29272.this.getApplicationContext(), Html29272.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					} else if (fixedUri != null) {
						Toast.makeText(Html29272.this.getApplicationContext(), Html29272.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(fixedUri)), Toast.LENGTH_SHORT).show();
						this.lastUrl = fixed;
						return true;
					} else {
						Toast.makeText(Html29272.this.getApplicationContext(), Html29272.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					}

					this.lastUrl = sUri;
					return true;
				}
			} else if ("file:///android_asset/webkit/".equals(sUri)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(sUri)) {
				Uri currUri = Uri.parse(this.lastUrl);
				boolean appUrl = false;
				if (currUri != null) {
					String currScheme = currUri.getScheme();
					appUrl = "andromo".equals(currScheme) || "tel".equals(currScheme) || "mailto".equals(currScheme) || "geo".equals(currScheme) || "market".equals(currScheme) || "vnd.youtube".equals(currScheme) || "sms".equals(currScheme) || "smsto".equals(currScheme);
				}

				if (appUrl) {
					this.handleUrl(view, currUri);
				} else {
					view.loadUrl(this.lastUrl);
				}

				return true;
			} else {
				// Ordinary URLs are recorded and loaded by the WebView itself.
				this.lastUrl = sUri;
				return false;
			}
		}

		/**
		 * Records lastUrl before the attempt. An errorResId of 0 suppresses the failure toast.
		 */
		private boolean launchIntent(String action, Uri data, int errorResId) {
			this.lastUrl = data.toString();

			try {
				Intent intent = new Intent(action, data);
				Html29272.this.startActivity(intent);
				return true;
			} catch (Exception e) {
				if (errorResId != 0) {
					Toast.makeText(Html29272.this.getApplicationContext(), errorResId, Toast.LENGTH_SHORT).show();
				}

				return false;
			} 
		}

		public final void onLoadResource(WebView view, String url) {
		}

		public final void onPageFinished(WebView view, String url) {
			// Clears the loading state, collapses the indicator and flushes cookies to storage.
			Html29272.this.loading = false;
			if (Html29272.this.refreshMenuItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(Html29272.this.refreshMenuItem);
			}

			@SuppressWarnings("deprecation")
			CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
			cookieSyncManager.sync();

			// Clearing history once the blank page from showRetryDialog has loaded means the back
			// key cannot step back through the blank page and the failed load.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			// currentUrl skips about:blank, so refresh and Retry still target the page that
			// failed.
			if (! url.equals("about:blank")) {
				Html29272.this.currentUrl = url;
			}

			Html29272.this.loading = true;
			Html29272.this.updateRefreshMenu();
		}

		@SuppressWarnings("deprecation")
		public final void onReceivedError(WebView view, int errorCode, String error, String url) {
			this.showRetryDialog(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		public final void onReceivedError(final WebView view, WebResourceRequest request, final WebResourceError error) {
			error.getErrorCode();
			this.showRetryDialog(view, request.getUrl().toString());
		}

		public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// The dead view is destroyed and nulled. Returning true tells the system the app
			// handled the crash, and later calls check webView for null.
			if (Html29272.this.webView != null) {
				Html29272.this.webView.destroy();
				Html29272.this.webView = null;

			}

			return true;
		}

		@SuppressWarnings("deprecation")
		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();
			return this.handleUrl(view, uri);
		}

		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed without navigating, and is stored as lastUrl.
			if (url != null && ! url.equals("")) {
				Uri uri = Uri.parse(url);
				return this.handleUrl(view, uri);
			} else {
				this.lastUrl = url;
				return true;
			}
		}
	}
}
