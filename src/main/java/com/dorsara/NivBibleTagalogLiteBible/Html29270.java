/*
 * Shows bundled HTML content in a WebView inside a toolbar activity, with ads loaded into a
 * separate layout. onCreate configures the WebView and attaches a chrome client for storage quota
 * and location prompts and a view client for navigation. It then loads an asset page named by an
 * intent extra, the saved state, or a default URL from resources. The view client records the
 * current page in currentUrl and toggles the loading flag and refresh animation, which the options
 * menu and the error dialog read back. Links with phone, mail, map, store, video or SMS schemes
 * are handed to other apps instead of loaded, and lastLoadedUrl lets an about:blank navigation be
 * replayed.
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
import java.lang.reflect.Method;

public class Html29270 extends AndromoActivity {
	
	/**
	 * Passed to requestPermissions with request code 1; onRequestPermissionsResult reports success
	 * only if every entry in the result is granted.
	 */
	private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
		
	WebView webView;
	MenuItem refreshItem;
	
	/**
	 * -1 marks the color as not yet resolved; onCreate replaces it with the theme's window color.
	 */
	int customWindowColor = -1;
	
	private String currentUrl;
	/**
	 * True between onResume and onPause; handleLoadError shows its dialog only while this is set,
	 * so no dialog is built for a paused activity.
	 */
	private boolean resumed;
	private int requestCode = -1;
	private boolean customSchemeHandling = false;
	/**
	 * Set when a page starts and cleared when it finishes. onCreateOptionsMenu reads it because
	 * the menu can be created after a load has already begun, and the refresh animation must then
	 * be started late.
	 */
	private boolean loading = false;
	private boolean geolocationEnabled = false;
		
	private boolean zoomEnabled = true;
	
    /**
     * Hold the page's location request while the system permission dialog is open;
     * onRequestPermissionsResult answers the callback and clears both.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    
    /**
     * Calls a no-argument WebView method by name through reflection, so a missing method or a
     * failure inside it is swallowed and the call does nothing. With no WebView it also does
     * nothing.
     */
    private void invokeWebViewMethod(String method) {
    	if(webView != null) {
	    	try {
				Method m = WebView.class.getMethod(method);
				m.invoke(webView);
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
				// Ignore...
			}    		
    	}
    }   
    
	/**
	 * Expands the refresh item's action view as the busy indicator. Before the menu exists
	 * refreshItem is null and nothing happens, which is why onCreateOptionsMenu repeats the call.
	 */
	protected final void startRefreshAnimation() {
    	if(refreshItem != null) {
    		MenuItem refresh = refreshItem;
    		android.support.v4.view.MenuItemCompat.expandActionView(refresh);
    	}		
	}
	
    @Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html29270_activity_title);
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
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(customWindowColor == -1) {
			customWindowColor = ThemeResolver.resolveWindowColor(this);
		}
		
		setToolbarTitle(R.string.Html29270_activity_title);
					
		// The sync manager must exist before onResume, onPause and onPageFinished call getInstance
		// on it.
		CookieSyncManager.createInstance(this);
		    
		webView = (WebView)findViewById(R.id.webView1);
		
		webView.setWebChromeClient(new PageChromeClient());
		if(geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		
		webView.setWebViewClient(new PageViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Databases go under the app's own data directory, built from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);
		
		// Mixed content and third-party cookie settings exist only from Lollipop, so older devices
		// skip them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
			
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		// One flag drives pinch zoom, overview fit and the wide viewport together; the on-screen
		// zoom buttons stay hidden either way.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads are handed to any app that can view the URL with its MIME type. If none
		// exists, the helper opens the URL instead, so the WebView never saves the file itself.
		webView.setDownloadListener(new DownloadListener() {
	        @Override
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
			
		String filename = "";			
		Intent intent = getIntent();
		if(intent != null) {
			filename = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		}
		// When no page is named, a recreated activity restores its WebView history from the
		// bundle, and only a fresh start loads the default content URL.
		if(filename == null || filename.equals("")) {
			if(savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				String url = getString(R.string.Html29270_webview_content);
				webView.loadUrl(url);
			}
		} else {
			webView.loadUrl("file:///android_asset/Html29270" + filename);
		}
		
		LinearLayout adView = (LinearLayout) findViewById(R.id.contentAdLayout);
			
		AdLoader.loadAd(this, adView, AdConfig.DEFAULT, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu,  menu);
		refreshItem = menu.findItem(R.id.refresh);
		if(loading) {
			startRefreshAnimation();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
		// Repeats the ad request from onCreate into the same layout when the base activity asks
		// for a delayed load.
		LinearLayout adView = (LinearLayout) findViewById(R.id.contentAdLayout);
			
		AdLoader.loadAd(this, adView, AdConfig.DEFAULT, false);
	}
	
	@Override
	public void onDestroy() {			
		// Destroy releases the WebView's resources. Nulling the field makes the later null checks
		// in the key, menu and save handlers skip it.
		if(webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();			
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and leaves the activity only when there is no
		// earlier page.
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
			if(webView != null) {
				if(currentUrl != null) {
					// Explicitly load the current page instead of reloading.
					webView.loadUrl(currentUrl);
				} else {
					// Before any page has started, no URL is known, so this falls back to a plain
					// reload.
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
		// WebView pause and resume are reached by reflection, so a failure there cannot stop the
		// lifecycle call.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
	        String permissions[], int[] grantResults) {
		boolean handled = false;
		// Code 1 matches the request made for the location prompt. If the callback or origin is
		// missing, the result goes to the base class.
		if(requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
			handled = true;
			boolean granted = false;
			// An empty result array counts as denied; otherwise any single denial denies the whole
			// request.
			if(grantResults.length > 0) {
				granted = true;
				for(int result : grantResults) {
					if(result != PackageManager.PERMISSION_GRANTED) {
						granted = false;
					}
				}
			}
			// The third argument false means the answer is not retained, so the page will be asked
			// again next time.
			this.pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
			this.pendingGeoCallback = null;
			this.pendingGeoOrigin = null;
		} 

		if(!handled) {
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
		super.onSaveInstanceState(outState);
		if(webView != null) {
			// Saves back-forward history into the same bundle that onCreate passes to
			// restoreState.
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

	final class PageChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Doubles the estimate, or the current quota when the estimate is zero or less. For
			// example, an estimate of 5 MB grants 10 MB, and a zero estimate with a 2 MB quota
			// grants 4 MB.
			quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// Location is offered only when the flag is on; otherwise the page is refused at once.
			if(geolocationEnabled) {
				// Both fine and coarse location must already be granted to answer yes straight
				// away. If either is missing, the callback and origin are parked until the
				// permission result arrives.
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29270.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED 
						|| android.support.v4.content.ContextCompat.checkSelfPermission(Html29270.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					Html29270.this.pendingGeoCallback = callback;
					Html29270.this.pendingGeoOrigin = origin;
					
					// With no rationale due for either permission, the system dialog is shown
					// directly; otherwise an explanation dialog comes first.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(Html29270.this, Manifest.permission.ACCESS_FINE_LOCATION) 
							&& !ActivityCompat.shouldShowRequestPermissionRationale(Html29270.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						ActivityCompat.requestPermissions(Html29270.this, locationPermissions, 1);
					} else {
						String messageText = getString(R.string.location_permission_request);
						// One listener serves both buttons: OK starts the system request, and
						// Cancel denies the page without asking.
						DialogInterface.OnClickListener positiveButtonOnClickListener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int button) {
								switch(button) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Html29270.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										Html29270.this.pendingGeoCallback.invoke(Html29270.this.pendingGeoOrigin, false, false);
										break;
								}
							}
						};
						// Dismissing the dialog by back or an outside touch also denies the page.
						DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								Html29270.this.pendingGeoCallback.invoke(Html29270.this.pendingGeoOrigin, false, false);
							}
						};
						new android.support.v7.app.AlertDialog.Builder(Html29270.this)
							.setMessage(messageText)
							.setPositiveButton(android.R.string.ok, positiveButtonOnClickListener)
							.setNegativeButton(android.R.string.cancel, positiveButtonOnClickListener)
							.setOnCancelListener(onCancelListener)
							.create().show();
					}
				} else {
					callback.invoke(origin, true, false);
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}		
	}

	final class PageViewClient extends WebViewClient {
		/**
		 * Last URL that passed through the override logic; an about:blank navigation reloads or
		 * replays it.
		 */
		String lastLoadedUrl = "";	 
			
		@Override
		public void onLoadResource(WebView view, String url) {
		}
			
		@Override
		public void onPageFinished(WebView view, String url) {			
			// Clears the busy state set in onPageStarted, collapses the refresh indicator and
			// writes cookies out after each page.
			loading = false;
			if(refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			// History is cleared when the blank error page finishes, so Back cannot return to the
			// failed page or anything before it.
			if(url.equals("about:blank")) {
				view.clearHistory();
			}
		}
	 
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The blank page is not recorded, so currentUrl keeps pointing at the page that failed
			// and Retry or refresh can load it again.
			if(!url.equals("about:blank")) {
				currentUrl = url;
			}
			loading = true;
			startRefreshAnimation();
		}
	 
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			handleLoadError(view, failingUrl);
		}
		
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			// Both error callbacks pass the failing URL to handleLoadError, which acts only when
			// it equals currentUrl, so a failing image or script on the page is ignored.
			handleLoadError(view, request.getUrl().toString());
		}
			
		/**
		 * Returning true tells the system the renderer crash is handled, so the app is not killed.
		 * The dead view is destroyed and the field nulled, and the back, menu and save handlers
		 * check for that.
		 */
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Destroy the crashed view and drop the reference to it
			if(webView != null) {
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
			// Newer platforms pass a request and older ones use the string form below; both end in
			// handleUrlOverride.
			return handleUrlOverride(view, request.getUrl());
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {	
			// A null or empty URL is blocked by returning true, so nothing loads.
			if(url != null && !url.equals("")) {
				Uri uri = Uri.parse(url);
				return handleUrlOverride(view, uri);
			}
			lastLoadedUrl = url;
			return true;
		}
		
		/**
		 * Returns true when the app takes over the navigation and false to let the WebView load
		 * it. Checks run in order: app links, then fixed schemes, then custom handling, then the
		 * about:blank replay. Anything else loads normally and is recorded in lastLoadedUrl.
		 */
		private boolean handleUrlOverride(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String urlString = uri.toString();
			
			// App links are tried first. If opening fails, a toast names the link, and the WebView
			// does not load it.
			if(UriUtils.isAppLink(uri)) {
				if(! IntentHelper.openAppLink(Html29270.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}					
				lastLoadedUrl = uri.toString();
				return true;
			}
			
			// Phone links open the dialer rather than placing a call. SMS links go to a messaging
			// app only while custom handling is off.
			if("tel".equals(scheme)) {
				launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if(!customSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				openInExternalApp(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			} else if("mailto".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if("geo".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if("market".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if("vnd.youtube".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if(customSchemeHandling) {
				Uri intentUri = null;
				String intentHref = null;
				try {
					if(UriUtils.isLocalUrl(uri)) {
						lastLoadedUrl = uri.toString();
						return false;
					} else {
						intentUri = IntentFactory.toExternalUri(uri);
						intentHref = intentUri.toString();
						try {
							IntentHelper.openUrl(view.getContext(), intentHref);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}
						lastLoadedUrl = intentHref;
						return true;
					}
				} catch(Exception e) {
					//Other error, ignore this Intent
				}				
				// Reached only when checking, converting or opening threw. The toast shows the
				// converted URI if conversion got that far, otherwise the original, and the
				// navigation is still blocked.
				if (UriUtils.isLocalUrl(uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					lastLoadedUrl = uri.toString();
					return true;
				} else if (intentUri != null) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUri)), Toast.LENGTH_SHORT).show();
					lastLoadedUrl = intentHref;
					return true;
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					lastLoadedUrl = uri.toString();
					return true;
				}							
			} else if("file:///android_asset/webkit/".equals(urlString)) {
				// Ignore
				return false;
			} else if("about:blank".equalsIgnoreCase(urlString)) {
				// Determine if URL should be handled as an intent
				Uri lastUri = Uri.parse(lastLoadedUrl);
				boolean isIntent = false;
				if(lastUri != null) {
					String lastScheme = lastUri.getScheme();
					isIntent = "andromo".equals(lastScheme) ||
							   "tel".equals(lastScheme) ||
							   "mailto".equals(lastScheme) ||
							   "geo".equals(lastScheme) ||
							   "market".equals(lastScheme) ||
							   "vnd.youtube".equals(lastScheme) ||
							   "sms".equals(lastScheme) ||
							   "smsto".equals(lastScheme);
				}
				// Recorded intent schemes go back through this method to reopen the external app;
				// any other recorded URL is loaded into the WebView.
				if(isIntent) {
					handleUrlOverride(view, lastUri);
				} else {
					view.loadUrl(lastLoadedUrl);
				}
				return true;
			} else {
				lastLoadedUrl = urlString;
				return false;
			}
		}
		
		private void handleLoadError(WebView view, String url) {
			if(currentUrl != null && currentUrl.equals(url)) {
				// The failed page is replaced by about:blank, whose onPageStarted leaves
				// currentUrl unchanged, so Retry reloads the page that failed.
				view.loadUrl("about:blank");
				// The dialog appears only while the activity is resumed and not finishing;
				// otherwise the blank page is left with no prompt.
				if(resumed && !isFinishing()) {
					android.support.v7.app.AlertDialog.Builder d = new android.support.v7.app.AlertDialog.Builder(Html29270.this);
					d.setTitle("No Internet connection");
					d.setMessage("Please check your connection and try again.");
					d.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if(currentUrl != null) {
								view.loadUrl(currentUrl); 
							}
						} 
					});
					d.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}  
					});
					d.create().show();	 
				}
			}
		}
		
		/**
		 * Builds the SMS intent from the prepared URI and the original scheme. On failure it shows
		 * a toast and returns false, and the caller blocks the load either way.
		 */
		private boolean openInExternalApp(Uri norm, String originalScheme) {
			lastLoadedUrl = norm.toString();
			try {
				Intent intent = IntentHelper.createSmsIntent(norm, originalScheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		
		/**
		 * Records the URI first, so a later about:blank navigation can relaunch it. Any failure to
		 * start the activity shows the given message, or none when the id is 0.
		 */
		private boolean launchIntent(String actionName, Uri uri, int noAppFoundMessageId) {
			lastLoadedUrl = uri.toString();
			try {
				Intent intent = new Intent(actionName, uri);
				Html29270.this.startActivity(intent);
				return true;
			} catch (Exception e) {
				// No app could handle the intent; show the message if one is given.
				if(noAppFoundMessageId != 0) {
					Toast.makeText(getApplicationContext(), noAppFoundMessageId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}
	}
}
