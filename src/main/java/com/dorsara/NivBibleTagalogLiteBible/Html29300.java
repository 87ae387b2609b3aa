/*
 * Shows a web page in a WebView, either a bundled asset page named by an intent extra or a default
 * URL from resources, and decides where each clicked link goes. Links with the tel, sms, mailto,
 * geo, market, vnd.youtube or custom app-link schemes are handed to other apps through intents;
 * other links load in place, unless externalLinksOnly sends non-local ones outside.
 * ContentWebViewClient keeps pageUrl and lastUrl up to date, and the activity uses them for
 * refresh, error retry and recovery after a page is blanked. WebChromeClientImpl holds a pending
 * geolocation prompt until onRequestPermissionsResult answers it under request code 1. The
 * lifecycle methods pass pause and resume to the WebView and cookie sync, and the resumed flag
 * they set controls when the error dialog may appear.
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

/**
 * The screen keeps one WebView, and its two client classes read and write this activity's fields
 * directly.
 */
public class Html29300 extends AndromoActivity {
	WebView webView;
	MenuItem refreshItem;
	/**
	 * Opaque white marks the color as unset, and onCreate swaps in the theme's window color only
	 * while it still holds this value.
	 */
	int windowColor = 0xFFFFFFFF;
	
	/**
	 * Both permissions are requested together under request code 1, and the location prompt is
	 * approved only if every one is granted.
	 */
	private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	/**
	 * The pending prompt's callback and origin are stored here between the permission request and
	 * its result, and a newer prompt overwrites an unanswered one.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	private static AndromoActivity.ParentChecker activityHelper = new AndromoActivity.ParentChecker();
	
	/**
	 * The last top-level URL that started loading, about:blank excepted; refresh, the error
	 * dialog's retry and the main-page error test all read it.
	 */
	private String pageUrl;
	/**
	 * True between onResume and onPause; the connection error dialog is shown only while it is
	 * true.
	 */
	private boolean resumed;
	private int pendingRequestId = -1;
	
	/**
	 * When true, ordinary links open outside the app and sms/smsto links skip their own branch and
	 * take the external route instead.
	 */
	private boolean externalLinksOnly = false;
	/**
	 * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it to restart
	 * the refresh animation for a load already under way.
	 */
	private boolean pageLoading = false;
	
	/**
	 * These flags are fixed when the object is created: geolocationEnabled gates both the WebView
	 * setting and every prompt answer, and zoomEnabled drives four zoom and viewport settings.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	final class WebChromeClientImpl extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the estimated size when it is positive, otherwise double the current
			// quota, e.g. estimate 3 MB gives 6 MB, while estimate 0 with current 5 MB gives 10
			// MB.
			quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// With geolocation off, every prompt is denied at once further down.
			if (geolocationEnabled) {
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29300.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
						android.support.v4.content.ContextCompat.checkSelfPermission(Html29300.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// we already have permission, so approve request
					callback.invoke(origin, true, false);
				} else {
					// Saved so the dialog listeners and onRequestPermissionsResult can answer this
					// prompt later.
					geoCallback = callback;
					geoOrigin = origin;

					// A rationale dialog is shown first if the system says an explanation is due
					// for either permission.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html29300.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html29300.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						// we should show them a dialog explaining the request
						String message = getString(R.string.location_permission_request);
						android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										// ask for permissions
										ActivityCompat.requestPermissions(Html29300.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										// cancel
										geoCallback.invoke(geoOrigin, false, false);
										break;
								}
							}
						};

						new android.support.v7.app.AlertDialog.Builder(Html29300.this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener)
								.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Dismissing the dialog without a button press denies the request,
								// the same as Cancel.
								geoCallback.invoke(geoOrigin, false, false);
							}
						}).create().show();
					} else {
						// request the permissions directly
						ActivityCompat.requestPermissions(Html29300.this, locationPermissions, 1);
					}
				}
			} else {
				// The third argument false means the denial is not remembered, so the next prompt
				// for this origin calls here again.
				callback.invoke(origin, false, false);
			}
		}
	}

	/**
	 * Routes every navigation and records in lastUrl the last URL it handled, which the
	 * about:blank case uses to recover the previous link.
	 */
	final class ContentWebViewClient extends WebViewClient {
		
		String lastUrl = "";

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// link parsing logic for API level < 24
			
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}

			Uri uri = Uri.parse(url);
			
			return routeUrl(view, uri);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// link parsing logic for API level 24+
			
			Uri uri = request.getUrl();

			return routeUrl(view, uri);
		}
		
		/**
		 * Returning true means the link was handled here and the WebView must not load it; false
		 * lets the WebView load it. The scheme checks come before the externalLinksOnly branch, so
		 * app-handled schemes go to apps in either mode.
		 */
		private boolean routeUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String uriString = uri.toString();
			
			// Custom app links are consumed even when opening fails; the failure only shows a
			// toast.
			if (UriUtils.isAppLink(uri)) {
				// this is a custom app URL
	            if (IntentHelper.openAppLink(Html29300.this, uri)) {
	            	// the custom URL was handled
	            } else {
	            	Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
	            }
	            lastUrl = uri.toString();
	           	return true;
			} else if ("tel".equals(scheme)) {
				// display an Android dialer screen for the given number
				launchActionForUri(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!externalLinksOnly && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				// display a message composing screen for the given number
				launchIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				// display a message composing screen for the given address
				launchActionForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				// launch an external map app for the given location
				launchActionForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				// navigate to the app in Play Store app
				launchActionForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				launchActionForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (externalLinksOnly) {
				Uri newUri = null;
				String newUriString = null;
				
				try {
					if (UriUtils.isLocalUrl(uri)) {
			            lastUrl = uriString;
			            return false;
					}
					
					newUri = IntentFactory.toExternalUri(uri);
					newUriString = newUri.toString();
					
					try {
			            IntentHelper.openUrl(view.getContext(), newUriString);
			        } catch (ActivityNotFoundException e) {
			            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			        }
					
					lastUrl = newUriString;
					return true;
				} catch (Exception e) {
					// converting or opening the URI failed
				}
				
	            // Every fallback path shows a failure toast and consumes the URL; when conversion
	            // had succeeded, the converted URL becomes lastUrl.
	            if (UriUtils.isLocalUrl(uri)) {
	            	Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
	            } else if (newUri != null) {
	            	Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(newUri)), Toast.LENGTH_SHORT).show();
	            	lastUrl = newUriString;
	            	return true;
	            } else {
	            	Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
	            }
	            
	            lastUrl = uriString;
	        	return true;
			} else if ("file:///android_asset/webkit/".equals(uriString)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(uriString)) {
				// check whether the previous link was handled by a mobile app
				boolean mobileAppLink = false;
				Uri previousUri = Uri.parse(lastUrl);
				
				if (previousUri != null) {
					String previousScheme = previousUri.getScheme();
					// The schemes checked match the ones routeUrl hands to other apps, plus one
					// custom app scheme.
					if ("andromo".equals(previousScheme) || "tel".equals(previousScheme) || "mailto".equals(previousScheme) ||
						"geo".equals(previousScheme) || "market".equals(previousScheme) || "vnd.youtube".equals(previousScheme) ||
						"sms".equals(previousScheme) || "smsto".equals(previousScheme)) {
						
						mobileAppLink = true;
					}
				}
				
				if (mobileAppLink) {
					routeUrl(view, previousUri);
				} else {
					view.loadUrl(lastUrl);
				}
				
				return true;
			} else {
				// All other URLs are recorded and loaded by the WebView itself.
				lastUrl = uriString;
				return false;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Ends the loading state, stops the refresh animation and flushes cookies to storage.
			pageLoading = false;
			
			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			
			CookieSyncManager.getInstance().sync();
			
			// History is cleared after a blank page so the back key cannot step through the
			// blanked error page.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so pageUrl keeps the real page for retry and refresh after an
			// error blanks the view.
			if (!url.equals("about:blank")) {
				pageUrl = url;
			}
			
			pageLoading = true;
			
			startRefreshAnimation();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Both error callbacks pass the failing URL to the same dialog logic.
			showConnectionErrorDialog(view, failingUrl);
		}
		
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			
			showConnectionErrorDialog(view, request.getUrl().toString());
		}

		private void showConnectionErrorDialog(final WebView webView, String failingUrl) {
			// A failure counts only when it is the main page, e.g. a missing image on the page has
			// a URL different from pageUrl and is ignored.
			if (pageUrl != null && pageUrl.equals(failingUrl)) {
				// only consider it an error if the page that failed was the requested URL
				// the page may attempt to load other resources that could fail, but we don't want
				// bother the user about these
				
				// blank out the WebView to stop it from displaying anything
				webView.loadUrl("about:blank");
				
				// open up an alert dialog
				if (resumed && !isFinishing()) {
					// Only created while the activity is resumed and not finishing, so no dialog
					// is built for a screen in the background or closing.
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29300.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Retry reloads pageUrl, which still names the failed page because the
							// about:blank load did not overwrite it.
							if (pageUrl != null) {
								webView.loadUrl(pageUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}

		@Override
		public boolean onRenderProcessGone(WebView view,
				RenderProcessGoneDetail detail) {
			// the WebView cannot be used once its renderer is gone, so release it
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
	
			return true;
		}
		
		/**
		 * Attempts to launch an Intent for the given URI, suppressing and displaying any
		 * exceptions that may occur.
		 */
		private boolean launchIntentForUri(Uri uri, String scheme) {
			// lastUrl is set before the launch, so the about:blank recovery can replay the link
			// even if this launch fails.
			lastUrl = uri.toString();
			
			try {
				// Any exception while building or starting the intent shows a toast; routeUrl
				// ignores the false result and still consumes the link.
				Intent intent = IntentHelper.createSmsIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		
		private boolean launchActionForUri(String action, Uri uri, int noAppMessage) {
			lastUrl = uri.toString();
			
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				// A message id of 0 means the failure is silent.
				if (noAppMessage != 0)
					Toast.makeText(getApplicationContext(), noAppMessage, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html29300_activity_title);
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
		// The checker is static, so all instances share one.
		return activityHelper.isReachable(this, "material");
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
        
        if (windowColor == 0xFFFFFFFF) {
        	windowColor = ThemeResolver.resolveWindowColor(this);
        }

		setToolbarTitle(R.string.Html29300_activity_title);
		
        // initialise cookie manager
		CookieSyncManager.createInstance(this);
        
        webView = (WebView)findViewById(R.id.webView1);
        
        // The clients are attached before any page is loaded, so the first navigation is already
        // routed and tracked.
        webView.setWebChromeClient(new WebChromeClientImpl());
        
        if (geolocationEnabled) {
	        // enable Geolocations API
	        webView.getSettings().setGeolocationEnabled(true);
        }
        
        webView.setWebViewClient(new ContentWebViewClient());
        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database storage sits in the app's own data directory, under its package name.
        webView.getSettings().setDatabasePath("/data/data/" + 
        		getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        
        // enable cookies
        CookieManager.getInstance().setAcceptCookie(true);
        
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        
        // On Lollipop and later, mixed HTTP/HTTPS content uses compatibility mode and this WebView
        // accepts third-party cookies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        	CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        
        // enable plugins
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
        	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // On-screen zoom buttons stay hidden in every case, so zooming, when enabled, is by
        // gesture only.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
		// A download is handed to an app that views its URL and MIME type; if none exists, the URL
		// is opened through IntentHelper.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
        });
        
        String strNavPage = "";
    	
        Intent intent = getIntent();
        if (intent != null) {
        	strNavPage = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }
        
        if ((strNavPage != null) && (!strNavPage.equals(""))) {
        	String navigationPage = "file:///android_asset/Html29300" + strNavPage;
        	
            webView.loadUrl(navigationPage);
        } else {
            if (savedInstanceState != null) {
            	webView.restoreState(savedInstanceState);
            } else {
            	webView.loadUrl(getString(R.string.Html29300_webview_content));
            }
        }
        
        // The same ad load runs again in onDelayedAdLoad.
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		
		// Kept so page callbacks can animate it; if a load began before the menu existed, its
		// animation is started here.
		refreshItem = menu.findItem(R.id.refresh);

		if (pageLoading) {
			startRefreshAnimation();
		}
		
		return super.onCreateOptionsMenu(menu);
	}

    @Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}
	    
	@Override
	public void onDestroy() {
		// Destroyed and nulled before the superclass call, so later null checks in key, menu and
		// lifecycle code skip it.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back first steps through the WebView's history, and once none is left the default key
	    // handling runs.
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
				// Loading pageUrl rather than calling reload() brings back the real page after an
				// error has blanked the view.
				if (pageUrl != null) {
					// reload the original page instead
					webView.loadUrl(pageUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Pauses the WebView, stops cookie syncing and lowers the resumed flag that gates the
		// error dialog.
		invokeWebViewMethod("onPause");
		
		CookieSyncManager.getInstance().stopSync();
		
		resumed = false;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 1 with a pending prompt is handled here; other results go to the superclass.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
			boolean allGranted = true;
			
			if (grantResults.length > 0) {
				// check that all permissions were granted
				for (int grantedResult : grantResults) {
					if (grantedResult != PackageManager.PERMISSION_GRANTED) {
						allGranted = false;
						break;
					}
				}
			} else {
				// no results were supplied, so deny the request
				allGranted = false;
			}
			
			// Approve the request only if all requested permissions were granted
			geoCallback.invoke(geoOrigin, allGranted, false);
			// Cleared so a later result cannot answer the same prompt twice.
			geoCallback = null;
			geoOrigin = null;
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
    public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The saved state is what onCreate restores when no navigation page extra is given.
		if (webView != null)
			webView.saveState(savedInstanceState);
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
	 * Looks up a public no-argument WebView method by name and calls it, so a missing or
	 * inaccessible method simply does nothing.
	 */
	private void invokeWebViewMethod(String methodName) {
		// call the WebView method by reflection, ignoring any failure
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
	 * Expands the refresh item's action view while a page loads; onPageFinished collapses it
	 * again.
	 */
	protected final void startRefreshAnimation() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}
	
}
