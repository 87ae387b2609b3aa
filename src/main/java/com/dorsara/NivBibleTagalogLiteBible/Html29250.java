/*
 * Shows a bundled HTML page in a WebView and decides, for each link, whether the WebView loads it
 * or an outside app opens it. onCreate sets up the WebView and picks the first page: an asset path
 * from an intent extra, a saved WebView state, or a URL from a string resource. LinkWebViewClient
 * keeps currentUrl, loading and lastUri up to date; the refresh menu, the retry dialog and the
 * about:blank redirect all read these. ChromeClient keeps a pending geolocation prompt in
 * geoCallback and geoOrigin until onRequestPermissionsResult answers it with request code 1. The
 * lifecycle methods pause and resume the WebView and cookie syncing.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import android.Manifest;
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

public class Html29250 extends AndromoActivity {

	/**
	 * -1 means the colour has not been resolved yet; onCreate fills it from the theme only while
	 * it still holds that value.
	 */
	int windowColor = -1;

	private int requestCode = -1;
	/**
	 * When true, links that are not local are converted and opened outside the app, and the sms
	 * branch in handleUri is skipped; when false, ordinary web links stay in the WebView.
	 */
	private boolean externalLinks = false;
	/**
	 * Set on page start and cleared on page finish; onCreateOptionsMenu reads it to restart the
	 * refresh animation when the menu is built while a page is loading.
	 */
	private boolean loading = false;
	/**
	 * Decides both whether the WebView turns geolocation on and whether a page's location prompt
	 * is handled or denied at once.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Both permissions are always requested together, under request code 1.
	 */
	private static String[] locationPermissions = new String[]{
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};
	/**
	 * geoCallback and geoOrigin are set as a pair while a location request waits for the user;
	 * onRequestPermissionsResult answers the callback and clears both.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	WebView webView;
	/**
	 * The last page that started loading, other than about:blank; it is used by refresh and Retry
	 * and to tell main-page errors from other errors.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; the error dialog is only shown while it is true.
	 */
	private boolean resumed;
	
	private static ParentChecker helper = new ParentChecker();
	MenuItem refreshItem;
	
	/**
	 * Looks up a public no-argument WebView method by name and calls it by reflection. If the
	 * method is missing or the call fails, nothing happens and no error reaches the caller.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (this.webView != null) {
			try {
				WebView.class.getMethod(methodName).invoke(this.webView);
			} catch (NoSuchMethodException e) {
				// Do nothing
			} catch (IllegalAccessException e) {
				// Do nothing
			} catch (InvocationTargetException e) {
				// Do nothing
			}
		}
	}
	
	/**
	 * Expands the refresh item's action view, which acts as the busy indicator. Before the menu
	 * exists, refreshItem is null and this does nothing.
	 */
	protected final void animateRefresh() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}
	
	final class LinkWebViewClient extends WebViewClient {
		
		/**
		 * The last link handleUri dealt with; when navigation lands on about:blank, this value is
		 * used to open or load that link again.
		 */
		String lastUri = "";
		
		@Override
		public void onLoadResource(WebView view, String url)
		{
		}
		
		/**
		 * Acts only when the failing URL is the current page, so failed images or scripts with
		 * other URLs raise no dialog. The page is swapped for about:blank to hide the error page.
		 * Because onPageStarted skips about:blank, currentUrl still holds the real page for Retry.
		 */
		private void showErrorDialog(final WebView view, String failingUrl) {
		    if (currentUrl != null && currentUrl.equals(failingUrl)) {
		        view.loadUrl("about:blank");
                if (resumed && !Html29250.this.isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder b = new android.support.v7.app.AlertDialog.Builder(Html29250.this);
                    b.setTitle("No Internet connection");
                    b.setMessage("Please check your connection and try again.");
                    b.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    b.create().show();
                }
            }
        }
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			 // Stops the busy indicator and syncs cookies. Clearing history on about:blank means
			 // canGoBack is false there, so the back key falls through to the activity instead of
			 // going to the failed page.
			 loading = false;
			 if (refreshItem != null) {
				 android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			 }
			 CookieSyncManager.getInstance().sync();
			 if (url.equals("about:blank")) {
				 view.clearHistory();
			 }
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// Keeps about:blank out of currentUrl so that refresh and Retry load the real page.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
		    loading = true;
		    animateRefresh();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showErrorDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			int errorCode = error.getErrorCode();
			String failingUrl = request.getUrl().toString();
			showErrorDialog(view, failingUrl);
		}

		/**
		 * Destroys the WebView and sets the field to null. Returning true reports that the loss
		 * was handled, so the app process is not ended. Later callers check webView for null.
		 */
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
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

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUri(view, request.getUrl());
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed without loading and stored in lastUri.
			if (url == null || url.equals("")) {
				lastUri = url;
				return true;
			}
            return handleUri(view, Uri.parse(url));
		}

		/**
		 * Returns true when the app handled the link itself, and false to let the WebView load it.
		 * The order of checks matters: app links first, then per-scheme intents, then external
		 * mode, then the fixed asset URL, about:blank, and lastly a plain load. For example, with
		 * externalLinks false an https link reaches the last branch, is stored in lastUri, and
		 * returns false.
		 */
		private boolean handleUri(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();
			if (UriUtils.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Html29250.this, uri)) {
					Context context = getApplicationContext();
					Toast.makeText(context, getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUri = uri.toString();
				return true;
			}
			// ACTION_DIAL fills in the number in the dialer without placing a call.
			if ("tel".equals(scheme)) {
				startIntentOrToast(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				Uri data = IntentFactory.prepareUri(uri, 5432);
				startIntentOrToast(data, scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				Uri data = IntentFactory.prepareUri(uri, 5418);
				startIntentOrToast(Intent.ACTION_VIEW, data, R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				Uri data = IntentFactory.prepareUri(uri, 5418);
				startIntentOrToast(Intent.ACTION_VIEW, data, R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				Uri data = IntentFactory.prepareUri(uri, 5432);
				startIntentOrToast(Intent.ACTION_VIEW, data, R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				Uri data = IntentFactory.prepareUri(uri, 5383);
				startIntentOrToast(Intent.ACTION_VIEW, data, R.string.no_app_found_to_open_url);
				return true;
			} else if (externalLinks) {
				Uri externalUri = null;
				String urlToOpen = null;
				try {
					if (UriUtils.isLocalUrl(uri)) {
						lastUri = url;
						return false;
					}
					externalUri = IntentFactory.toExternalUri(uri);
					urlToOpen = externalUri.toString();
					try {
						IntentHelper.openUrl(view.getContext(), urlToOpen);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUri = urlToOpen;
					return true;
				} catch (Exception e) {
					Context context = getApplicationContext();
					if (UriUtils.isLocalUrl(uri)) {
						Toast.makeText(context, getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					} else if (externalUri != null) {
						Toast.makeText(context, getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
						lastUri = urlToOpen;
						return true;
					} else {
						Toast.makeText(context, getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					}
					lastUri = url;
					return true;
				}				
			} else if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				boolean handleExternal = false;
				Uri u = Uri.parse(lastUri);
				if (u != null) {
					String s = u.getScheme();
					handleExternal = 
					"andromo".equals(s) ||
					"tel".equals(s) ||
					"mailto".equals(s) ||
					"geo".equals(s) ||
					"market".equals(s) ||
					"vnd.youtube".equals(s) ||
					"sms".equals(s) ||
					"smsto".equals(s);
				}
				if (handleExternal) {
					handleUri(view, u);
				} else {
					view.loadUrl(lastUri);
				}
				return true;
			} else {
				lastUri = url;
				return false;
			}
		}

		/**
		 * Sets lastUri before trying, so the about:blank branch can send the link out again even
		 * when no app accepts it.
		 */
		private boolean startIntentOrToast(Uri data, String scheme) {
			lastUri = data.toString();
			try {
				Intent intent = IntentHelper.createSmsIntent(data, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * A failureStringId of 0 means a failure shows no toast.
		 */
		private boolean startIntentOrToast(String action, Uri data, int failureStringId) {
			lastUri = data.toString();
			try {
				Intent intent = new Intent(action, data);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (failureStringId != 0) {
					Toast.makeText(getApplicationContext(), failureStringId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}
		
	} // end LinkWebViewClient
	
	@SuppressWarnings("deprecation")
	final class ChromeClient extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size, or twice the current quota when the estimate is 0
			// or less. For example, an estimate of 5 MB becomes a quota of 10 MB; a current quota
			// of 2 MB with an estimate of 0 becomes 4 MB.
			quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {

				// If both permissions are already granted, the origin is allowed at once and the
				// choice is not retained.
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29250.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
					android.support.v4.content.ContextCompat.checkSelfPermission(Html29250.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// We already have permission to access location data
					callback.invoke(origin, true, false);
					return;
				}
				// The callback is stored because the user's answer arrives later, in
				// onRequestPermissionsResult.
				geoCallback = callback;
				geoOrigin = origin;

				// When no rationale is needed, the system is asked directly; otherwise a dialog
				// explains the request first, and OK then asks the system.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(Html29250.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
					!ActivityCompat.shouldShowRequestPermissionRationale(Html29250.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
					ActivityCompat.requestPermissions(Html29250.this, locationPermissions, 1);
					return;
				}

				String message = getString(R.string.location_permission_request);
				DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_NEGATIVE:
								// Cancel denies the origin without asking the system.
								geoCallback.invoke(geoOrigin, false, false);
								break;

							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Html29250.this, locationPermissions, 1);
								break;

							default:
								break;
						}
					}
				};
				// Dismissing the dialog by back or an outside tap also denies, so the page is not
				// left waiting for an answer.
				DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						geoCallback.invoke(geoOrigin, false, false);
					}
				};
				new android.support.v7.app.AlertDialog.Builder(Html29250.this)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, buttonListener)
					.setNegativeButton(android.R.string.cancel, buttonListener)
					.setOnCancelListener(cancelListener)
					.create()
					.show();
			} else {
				// With geolocation turned off, every prompt is denied.
				callback.invoke(origin, false, false);
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		if (windowColor == -1) {
			windowColor = ThemeResolver.resolveWindowColor(this);
		}

		setToolbarTitle(R.string.Html29250_activity_title);

		// ****** Your Code Goes Here ******
    	
    	// Initialize cookie manager
        CookieSyncManager.createInstance(this);

		// An empty value means no navigation page was given, so the configured page or the saved
		// state is used instead.
		String navigationPage = "";
		Intent intent = getIntent();
		if (intent != null) {
			navigationPage = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		}

		webView = (WebView) this.findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new LinkWebViewClient());

		webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
		// The database path is built from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);
		// Mixed content mode and third-party cookies are set only on API 21 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		// zoomEnabled turns pinch zoom, overview mode and wide viewport on or off together; the
		// on-screen zoom buttons stay hidden either way.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		// Offers the download to an app that views its MIME type; if no app takes it, the URL is
		// opened through IntentHelper.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String downloadUrl, String userAgent,
										String contentDisposition, String mimetype, long contentLength) {
				Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
				downloadIntent.setDataAndType(Uri.parse(downloadUrl), mimetype);
				try {
					startActivity(downloadIntent);
				} catch(ActivityNotFoundException e) {
					// no app handles the download, open the URL instead
					IntentHelper.openUrl(webView.getContext(), downloadUrl);
				}
			}
		});
		
        // If user clicked in navigation page, load the desired page. Otherwise load page listed in strings.
        if (navigationPage != null && !navigationPage.equals("")) {
			String navigationPageUrl = "file:///android_asset/Html29250" + navigationPage;
			webView.loadUrl(navigationPageUrl);
        } else {
            // Saved state is restored only when no navigation page was given; it brings back the
            // WebView's page and history.
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html29250_webview_content));
            }
        }
        
     // load an ad into the layout
		AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);

		// ****** End of Your Code ******
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// The menu may be built after a page has started loading, so the busy animation is started
		// here in that case.
		refreshItem = menu.findItem(R.id.refresh);
		if (loading) {
			animateRefresh();
		}
		return super.onCreateOptionsMenu(menu);
	}

    @Override
	public void onDelayedAdLoad() {
		// Load an ad again after content changes
    	super.onDelayedAdLoad();
    	// After content changes, an ad is loaded into the same layout again.
    	AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

    @Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html29250_activity_title);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return helper.isReachable(this, "material");
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key first steps back through WebView history; the activity handles it only when
		// there is no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onPause()
    {
        super.onPause();
        // Pauses the WebView, stops cookie syncing and clears resumed, which stops error dialogs
        // from showing while paused.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }
    
    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Handles only request code 1 while a prompt is pending. The origin is allowed only if
		// every result is granted; an empty result array counts as a denial. The pair is cleared
		// so that a later result cannot answer the same callback again.
		if (requestCode == 1 &&
			geoCallback != null &&
			geoOrigin != null) {

			boolean allowed = true;
			if (grantResults.length > 0) {
				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						allowed = false;
						break;
					}
				}
			} else {
				allowed = false;
			}

			geoCallback.invoke(geoOrigin, allowed, false);
			geoCallback = null;
			geoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
    public void onResume()
    {
        super.onResume();
        // Mirrors onPause: resumes the WebView, restarts cookie syncing and lets error dialogs
        // show again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The WebView may already be destroyed after a render process loss, so its state is saved
        // only when it still exists.
        if (webView != null) {
        	webView.saveState(outState);
        }
    }
    
    @Override
	public void onStart() {
        super.onStart();
	}
    
    @Override
    public void onDestroy()
    {
    	// The WebView is destroyed and set to null before the superclass tears down the activity.
    	if (webView != null) {
    		webView.destroy();
    		webView = null;
    	}
    	super.onDestroy();
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Loads currentUrl instead of calling reload, because the view may be showing about:blank
	    // after an error; reload is used only when no page has started yet.
	    switch (item.getItemId()) {
	    case R.id.refresh:
	    	if (webView != null) {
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
	public void onStop() {
        super.onStop();
	}

} // end of class
