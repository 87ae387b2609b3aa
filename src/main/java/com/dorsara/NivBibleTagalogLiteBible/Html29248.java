/*
 * Shows bundled HTML pages in a WebView and sends special links out to other apps.
 * PageViewClient.handleUrl decides for each navigation whether the WebView loads it or an intent
 * is launched, and it records the address in lastUrl so an about:blank placeholder can replay it.
 * onPageStarted records failedUrl, and that value drives the retry dialog in handleLoadError and
 * the refresh menu item. ChromeClient parks a pending geolocation prompt in geoCallback and
 * geoOrigin until onRequestPermissionsResult answers it. The resumed flag, set in onResume and
 * cleared in onPause, decides whether error dialogs may appear.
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

public class Html29248 extends AndromoActivity {

	/**
	 * -1 means no color has been resolved yet; onCreate resolves it only while the field still
	 * holds -1.
	 */
	int windowColor = -1;
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	private int pendingValue = -1;
	/**
	 * Last non-blank URL whose load started. Nothing shown here sets it back to null, so once any
	 * page has started, refresh loads this URL instead of calling reload().
	 */
	private String failedUrl;	
	/**
	 * When true, non-local links are opened outside the app, and sms/smsto links skip their own
	 * branch and go through the external branch instead.
	 */
	private boolean openExternally = false;
	/**
	 * True between onResume and onPause; the connection-error dialog is shown only while this is
	 * set.
	 */
	private boolean resumed;
	/**
	 * Lets onCreateOptionsMenu start the refresh animation when the menu is built after a load has
	 * already started.
	 */
	private boolean isLoading = false;
	private boolean locationEnabled = false;
	/**
	 * Applied to built-in zoom, zoom support, overview mode and wide viewport together in
	 * onCreate.
	 */
	private boolean zoomEnabled = true;

	WebView webView;
	MenuItem refreshItem;

	/**
	 * Pending geolocation prompt, kept until the permission result arrives; geoOrigin is the
	 * origin that callback must be invoked with.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	/**
	 * Both location permissions are requested together under request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = new String[] {
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
	};
	
	final class PageViewClient extends WebViewClient {
		
		/**
		 * Most recent address handled; the about:blank branch of handleUrl replays it.
		 */
		String lastUrl = "";
		
		/**
		 * Returns true when the app has dealt with the URL itself and false when the WebView
		 * should load it. The checks run in order: app links first, then the known schemes, then
		 * the external-open mode, and finally the special asset and about:blank cases.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();
			String message;
			// The link counts as handled even when opening it fails; the user only sees a toast.
			if (UriUtils.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Html29248.this, uri)) {
					message = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri));
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}
			else if ("tel".equals(scheme)) {
				// A tel: link becomes a dial URI and opens the dialer. True is returned whether or
				// not the launch succeeds.
				Uri dialUri = IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432);
				launchIntent(Intent.ACTION_DIAL, dialUri, R.string.dialer_not_available);
				return true;
			}
			else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				uri = IntentFactory.prepareUri(uri, 5432);
				launchExternal(uri, scheme);				
				return true;				
			}
			else if ("mailto".equals(scheme)) {
				uri = IntentFactory.prepareUri(uri, 5418);
				launchIntent(Intent.ACTION_VIEW, uri, R.string.no_email_clients_configured);
				return true;
			}
			else if ("geo".equals(scheme)) {
				uri = IntentFactory.prepareUri(uri, 5418);
				launchIntent(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_map_location);
				return true;
			}
			else if ("market".equals(scheme)) {
				uri = IntentFactory.prepareUri(uri, 5432);
				launchIntent(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_market_link);
				return true;
			}
			else if ("vnd.youtube".equals(scheme)) {
				uri = IntentFactory.prepareUri(uri, 5383);
				launchIntent(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_url);
				return true;
			}
			else if (openExternally) {
				Uri realUri = null;
				String newUrl = null;
				boolean resolved = false;
				try {
					if (UriUtils.isLocalUrl(uri)) {
						lastUrl = url;
						return false;
					}
					realUri = IntentFactory.toExternalUri(uri);
					newUrl = realUri.toString();
					resolved = true;
				}
				catch (Exception ignore) { }
				// Only try to open the resolved address if resolving it succeeded
				if (resolved) {
					// The outer catch traps failures other than ActivityNotFoundException, so the
					// code falls through to the fallback messages.
					try {
						try {
							IntentHelper.openUrl(view.getContext(), newUrl);
						}
						catch (ActivityNotFoundException e) {
							Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}
						lastUrl = newUrl;
						return true;
					}
					catch (Exception ignore) { }
				}
				if (UriUtils.isLocalUrl(uri)) {
					message = getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri)));
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
				else if (realUri != null) {
					message = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(realUri));
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					lastUrl = newUrl;
					return true;
				}
				else {
					message = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri));
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
				lastUrl = url;
				return true;
			}
			else if ("file:///android_asset/webkit/".equals(url)) {
				// We want webkit to load this file
				return false;
			}
			else if ("about:blank".equalsIgnoreCase(url)) {
				boolean partialReload = false;
				uri = Uri.parse(lastUrl);
				if (uri != null) {
					scheme = uri.getScheme();
					partialReload = "andromo".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme);
				}
				if (partialReload) {
					handleUrl(view, uri);
				}
				else {
					view.loadUrl(lastUrl);
				}
				return true;
			}
			// Ordinary web and asset URLs are recorded and left to the WebView.
			lastUrl = url;
    		return false;
		}

		private boolean launchExternal(Uri uri, String scheme) {
			// Set before the launch so that a later about:blank replay can dispatch the same sms
			// link again.
			lastUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createSmsIntent(uri, scheme);
				startActivity(intent);
			} catch (Exception e) {
				// Returns false after the toast; handleUrl ignores this result and still reports
				// the link as handled.
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}

		/**
		 * Records the target, then tries the intent. An errMsgId of 0 suppresses the failure
		 * toast.
		 */
		private boolean launchIntent(String action, Uri uri, int errMsgId) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
	    		startActivity(intent);
	    		return true;
    		}
			catch (Exception ignore) {
				if (errMsgId != 0) {
					Toast.makeText(getApplicationContext(), errMsgId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		private void handleLoadError(final WebView view, String url) {
			// Only an error for the page whose load started counts, so failing subresources are
			// ignored. The page is then swapped for about:blank.
			if (failedUrl != null && failedUrl.equals(url)) {
				view.loadUrl("about:blank");
				// Avoids showing a dialog on a paused or finishing activity.
				if (resumed && !isFinishing()) {
					android.support.v7.app.AlertDialog.Builder b = new android.support.v7.app.AlertDialog.Builder(Html29248.this);
					b.setTitle("No Internet connection");
					b.setMessage("Please check your connection and try again.");
					b.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Retry reloads failedUrl. That still names the failed page, because
							// onPageStarted does not overwrite it for about:blank.
							if (failedUrl != null) {
								view.loadUrl(failedUrl);
							}
						}					
					});
					b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}					
					});
					b.create().show();
				}
			}
		}
		
	    @Override  
	    public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
	    	return super.shouldInterceptRequest(view, url);
	    }
	    
	    @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	// A null or empty URL is consumed and nothing is loaded.
	    	if (url != null && !url.equals("")) {
	    		Uri uri = Uri.parse(url);
	    		return handleUrl(view, uri);
	        }
	    	lastUrl = url;
			return true;
		}

	    /**
	     * On API 24 and later this overload receives the parsed Uri directly and goes through the
	     * same routing.
	     */
	    @TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();
			return handleUrl(view, uri);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
	        // Ends the loading state and collapses the refresh action view started in
	        // onPageStarted.
	        isLoading = false;
	        if (refreshItem != null) {
	        	android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
	        }
			CookieSyncManager.getInstance().sync();
			// Clearing history once the placeholder finishes means onKeyDown has no earlier entry
			// to step back into.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favIcon) {
			// Skips the placeholder so that retry and refresh still target the real page.
			if (!url.equals("about:blank")) {
				failedUrl = url;
			}
	        isLoading = true;
	        startRefreshAnimation();
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			int errorCode = error.getErrorCode();
			String failingUrl = request.getUrl().toString();
			handleLoadError(view, failingUrl);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			handleLoadError(view, failingUrl);
		}

		@Override
        public void onLoadResource(WebView view, String url) {

        }
	    
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}
	}
	
	final class ChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Doubles the estimated size, or the current quota when there is no estimate. For
			// example, an estimate of 3 MB gives 6 MB, and no estimate with a 5 MB quota gives 10
			// MB.
			quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// If both permissions are granted, the origin is allowed at once. Otherwise the prompt
			// is stored, and either the permission request goes out directly or a rationale dialog
			// shows first. In that dialog OK requests the permissions, while Cancel or dismissal
			// denies the origin.
			if (locationEnabled) {
				int finePermissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(Html29248.this, Manifest.permission.ACCESS_FINE_LOCATION);
				int coarsePermissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(Html29248.this, Manifest.permission.ACCESS_COARSE_LOCATION);

				if (finePermissionCheck == PackageManager.PERMISSION_GRANTED && coarsePermissionCheck == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
					return;
				}
				else {
					geoCallback = callback;
					geoOrigin = origin;
				}

				if (!ActivityCompat.shouldShowRequestPermissionRationale(Html29248.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Html29248.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
					ActivityCompat.requestPermissions(Html29248.this, locationPermissions, 1);
					return;
				}

				String message = getString(R.string.location_permission_request);

				DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Html29248.this, locationPermissions, 1);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								geoCallback.invoke(geoOrigin, false, false);
								break;
						}
					}
				};

				DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						geoCallback.invoke(geoOrigin, false, false);
					}
				};

				android.support.v7.app.AlertDialog.Builder b = new android.support.v7.app.AlertDialog.Builder(Html29248.this).setMessage(message).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).setOnCancelListener(cancelListener);
				b.create().show();
			}
			else {
				// Location is switched off, so every prompt is denied without being retained.
				callback.invoke(origin, false, false);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Grants only when results are present and every result is granted; an empty array counts
		// as a denial. The pending prompt is cleared so it is answered only once. Other request
		// codes go to the superclass.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
			boolean granted = true;
			if (grantResults.length > 0) {
				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			}
			else {
				granted = false;
			}
			geoCallback.invoke(geoOrigin, granted, false);
			geoCallback = null;
			geoOrigin = null;
		}
		else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void setContentView() {
		/* Set the inner layout */
		setContentView(R.layout.webview_main);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html29248_activity_title);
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
		return this.getResources().getStringArray(R.array.activity_000_classes);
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

	/**
	 * Calls a no-argument WebView method by name through reflection and ignores lookup and
	 * invocation failures. Nothing happens when the view is null after a crash or destroy.
	 */
	private void invokeWebViewMethod(String methodName) {
	    if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            }
			catch (NoSuchMethodException ignore) {

			}
	        catch (IllegalAccessException ignore) {
	        }
	        catch (InvocationTargetException ignore) {
	        }
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (windowColor == -1) {
			windowColor = ThemeResolver.resolveWindowColor(this);
		}

		setToolbarTitle(R.string.Html29248_activity_title);
		// Must come before onResume, onPause and onPageFinished call
		// CookieSyncManager.getInstance().
		CookieSyncManager.createInstance(this);
		webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        // ChromeClient checks locationEnabled as well, so prompts are denied when it is off.
        if (locationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
        webView.setWebViewClient(new PageViewClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		/* Enable Cookies */
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);
		// Mixed content and third-party cookies are set only on Lollipop and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Built-in zoom stays on but the on-screen controls are hidden, which leaves pinch zoom.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Opens downloads with a viewer intent that carries the MIME type. If no app accepts it,
        // the URL is opened through IntentHelper instead.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, 
            		String mimetype, long contentLength) {
           		Intent intent = new Intent(Intent.ACTION_VIEW);
            	intent.setDataAndType(Uri.parse(url), mimetype);
            	try {
               		startActivity(intent);
               	}
            	catch (ActivityNotFoundException ignore) {
            		IntentHelper.openUrl(webView.getContext(), url);
            	}
            }
         });

        Intent i = getIntent();
    	String page = "";
    	if (i != null) {
    		page = i.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
    	}
    	
    	if (page != null && !page.equals("")) {
			String url = "file:///android_asset/Html29248" + page;
			webView.loadUrl(url);
	  	}
	  	else if (savedInstanceState != null) {
	  		webView.restoreState(savedInstanceState);
	  	}
	  	else {
	  		webView.loadUrl(getString(R.string.Html29248_webview_content));
		}

		LinearLayout adTopContent = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adTopContent, AdConfig.DEFAULT, false);
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.webview_options_menu, menu);
		// onPageStarted may run before the menu exists, so an ongoing load starts the animation
		// here.
		refreshItem = menu.findItem(R.id.refresh);
		if (isLoading) {
			startRefreshAnimation();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Loads the ad into the same container that onCreate uses.
		LinearLayout adTopContent = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adTopContent, AdConfig.DEFAULT, false);
	}

	@Override
	public void onDestroy() {
		// The view is destroyed before the superclass teardown and the field is nulled so later
		// callbacks skip it.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first and leaves the activity only when there is
        // none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		if (itemId == R.id.refresh) {
			if (webView != null) {
				// Reloads failedUrl when it is set, which also covers retrying from the
				// about:blank placeholder.
				if (failedUrl != null) {
					webView.loadUrl(failedUrl);
				}
				else {
					webView.reload();
				}
			}
		}
		else {
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView, stops cookie syncing and clears resumed so no error dialog opens
		// while paused.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Mirrors onPause in reverse and re-enables error dialogs.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}
    
    protected final void startRefreshAnimation() {
    	// Does nothing until onCreateOptionsMenu has set refreshItem; onPageFinished collapses the
    	// view again.
    	if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // The saved state is what onCreate restores when no page extra is given.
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
}
