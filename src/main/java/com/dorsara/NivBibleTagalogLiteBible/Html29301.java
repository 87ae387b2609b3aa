/*
 * Shows an HTML page in a WebView and routes each tapped link by its scheme, either back into the
 * WebView or out to another app through an intent. onCreate sets up a chrome client, which answers
 * geolocation prompts and storage quota requests, and a web view client, which tracks page start
 * and finish, reports load errors and decides where each URL goes. The two clients share the
 * activity's pageUrl, pageLoading and resumed fields and the pending geolocation callback. The
 * first page is the asset path from the intent extra, or else the saved WebView state, or else the
 * URL in a string resource. The lifecycle methods pause and resume the WebView and cookie syncing,
 * and the refresh menu item's expanded action view serves as the loading indicator.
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

public class Html29301 extends AndromoActivity {
	/**
	 * Requested together under request code 1, the code onRequestPermissionsResult checks before
	 * answering the pending geolocation prompt.
	 */
	private static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	
	private static AndromoActivity.ParentChecker parentHelper = new AndromoActivity.ParentChecker();
	
	/**
	 * -1 means not resolved yet, so onCreate reads the theme's window color only on the first
	 * pass.
	 */
	int windowColor = -1;

	/** The view for this activity. */
	WebView webView;
	/**
	 * Null until onCreateOptionsMenu runs, so every use checks it before expanding or collapsing
	 * its action view.
	 */
	MenuItem refreshMenuItem;

	/**
	 * Last URL a page started loading, excluding about:blank; refresh and Retry reload it, and
	 * handleLoadError compares failing URLs against it.
	 */
	private String pageUrl;
	/**
	 * True between onResume and onPause; the load error dialog is shown only while it is true.
	 */
	private boolean resumed;
	private int pendingCode = -1;
	/**
	 * While false, sms and smsto links go to the SMS intent, and ordinary links load in the
	 * WebView instead of opening in another app.
	 */
	private boolean openExternally = false;
	private boolean pageLoading = false;
	/**
	 * Gates both the WebView geolocation setting in onCreate and the prompt handler, which denies
	 * every request while this is false.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * onCreate applies this one flag to built-in zoom, zoom support, overview mode and wide
	 * viewport together.
	 */
	private boolean zoomEnabled = true;
	
	final class HtmlChromeClient extends WebChromeClient {
		/**
		 * Grants twice the estimate, or twice the current quota when no positive estimate is
		 * given; e.g. an estimate of 5 MB gives 10 MB, and an estimate of 0 with a 2 MB current
		 * quota gives 4 MB.
		 */
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
			quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
		}
		
		/**
		 * Answers at once when geolocation is disabled or both location permissions are already
		 * held. Otherwise it stores the callback and requests the permissions, first showing a
		 * rationale dialog when Android asks for one. The false third argument keeps the WebView
		 * from remembering the decision.
		 */
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (!geolocationEnabled) {
				callback.invoke(origin, false, false);
				return;
			}
			
			if ((android.support.v4.content.ContextCompat.checkSelfPermission(Html29301.this, Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED)
					&& (android.support.v4.content.ContextCompat.checkSelfPermission(Html29301.this, Manifest.permission.ACCESS_COARSE_LOCATION)
					== PackageManager.PERMISSION_GRANTED)) {
				callback.invoke(origin, true, false);
				return;
			}
			
			// Stored in fields because the answer arrives later, from the dialog or from
			// onRequestPermissionsResult; a second prompt before then overwrites them.
			geoCallback = callback;
			geoOrigin = origin;
			
	        if (ActivityCompat.shouldShowRequestPermissionRationale(Html29301.this, Manifest.permission.ACCESS_FINE_LOCATION)
			|| ActivityCompat.shouldShowRequestPermissionRationale(Html29301.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				final String message = getString(R.string.location_permission_request);
				
				final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE: {
								ActivityCompat.requestPermissions(Html29301.this, locationPermissions, 1);
								break;
							}
							
							case DialogInterface.BUTTON_NEGATIVE: {
								geoCallback.invoke(geoOrigin, false, false);
								break;
							}
						}
					}
				};
				
				// Dismissing the dialog without pressing a button still has to answer the WebView,
				// or the page's location request would stay pending.
				DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						geoCallback.invoke(geoOrigin, false, false);
					}
				};
				
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29301.this);
				builder
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, dialogClickListener)
					.setNegativeButton(android.R.string.cancel, dialogClickListener)
					.setOnCancelListener(cancelListener)
					.create()
					.show();
				} else {
					ActivityCompat.requestPermissions(Html29301.this, locationPermissions, 1);
				}
		}
	};
	
	/**
	 * Calls a public no-argument WebView method by name through reflection, so onPause and
	 * onResume can reach WebView's own pause and resume. Lookup and invocation failures are
	 * ignored, and nothing runs once webView is null.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
		        Method method = WebView.class.getMethod(methodName);
		        method.invoke(webView);
		    } catch (NoSuchMethodException e) {
		    } catch (IllegalAccessException e) {
		    } catch (InvocationTargetException e) {
		    }
		}
	}
	
	final class HtmlWebViewClient extends WebViewClient {
		/**
		 * Last URL the router handled or handed off; when an about:blank navigation is
		 * intercepted, handleUrl uses it to reopen that target.
		 */
		String lastUrl = "";
		
		@Override
		public void onLoadResource (WebView view, String url) {
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			pageLoading = false;
			if (Html29301.this.refreshMenuItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(Html29301.this.refreshMenuItem);
			}
			
			CookieSyncManager.getInstance().sync();
			
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (!url.equals("about:blank")) {
				Html29301.this.pageUrl = url;
			}
			pageLoading = true;
			Html29301.this.showRefreshIndicator();
		}
		
		/**
		 * A failure on a sub-resource or any URL other than pageUrl is ignored. For the current
		 * page, about:blank replaces the error page, and a Retry/Cancel dialog appears only while
		 * the activity is resumed and not finishing.
		 */
		private void handleLoadError(final WebView view, String url) {
			if (Html29301.this.pageUrl == null || !Html29301.this.pageUrl.equals(url)) {
				// Only errors for the current page are reported
				return;
			}
			
			view.loadUrl("about:blank");
			
			if (resumed && !isFinishing()) {
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29301.this);
				
				builder.setTitle("No Internet connection");
				builder.setMessage("Please check your connection and try again.");
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (Html29301.this.pageUrl != null) {
							view.loadUrl(Html29301.this.pageUrl);
						}
					}
				});
				
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				builder.create().show();
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			handleLoadError(view, failingUrl);
		}
		
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			handleLoadError(view, request.getUrl().toString());
		}
		
	    @Override
	    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
	    	if (Html29301.this.webView != null) {
	    		Html29301.this.webView.destroy();
	    		Html29301.this.webView = null;
	    	}
	    	
	    	return true;
		}
		
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is recorded and the load is cancelled, because returning true
			// means the WebView does not load it.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}
			
			Uri uri = Uri.parse(url);
			
			return handleUrl(view, uri);
		}
		
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}
		
		/**
		 * Starts an activity for the given action and URI. On any failure it shows the given
		 * string as a toast, unless the id is 0, and returns false. lastUrl is set before the
		 * attempt, so it is updated even on failure.
		 */
		private boolean startActionIntent(String action, Uri uri, int errorStringId) {
			lastUrl = uri.toString();
			
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
            } catch (Exception e) {
            	if (errorStringId != 0) {
            		Toast.makeText(getApplicationContext(), errorStringId, Toast.LENGTH_SHORT).show();
            	}
            	
            	return false;
            }
		}
		
		/**
		 * Works like startActionIntent but builds the intent with IntentHelper.createSmsIntent and
		 * the original scheme, and a failure shows the generic no-app toast.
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
		
		/**
		 * Returns true when the WebView must not load the URI itself. App links and the tel,
		 * sms/smsto, mailto, geo, market and vnd.youtube schemes go to other apps and return true
		 * even if the launch fails. With openExternally set, non-local links open outside the
		 * WebView. Anything else loads in the WebView, except the bare asset webkit folder and
		 * about:blank, which replays lastUrl.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String uriStr = uri.toString();
			if (UriUtils.isAppLink(uri)) {
				boolean result = IntentHelper.openAppLink(Html29301.this, uri);
				if (!result) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				
				lastUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// ACTION_DIAL opens the dialer with the number filled in but places no call; the
				// number first passes through UriUtils.getDialUri.
				startActionIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchUriIntent(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (openExternally) {
				// Both stay null if the conversion throws, and the toast branch below uses that to
				// choose its message.
				Uri externalUri = null;
				String externalUriStr = null;
				try {
					// URLs that UriUtils.isLocalUrl accepts stay in the WebView even when links
					// are opened externally.
					if (UriUtils.isLocalUrl(uri)) {
						lastUrl = uriStr;
						return false;
					}
					
					externalUri = IntentFactory.toExternalUri(uri);
					externalUriStr = externalUri.toString();
					
					try {
						// If no app can open the link the user only sees a toast, and the link
						// still counts as handled.
						IntentHelper.openUrl(view.getContext(), externalUriStr);
					} catch (ActivityNotFoundException anfe) {
						// Nothing can handle this URI
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					
					lastUrl = externalUriStr;
					return true;
				} catch (Exception e) {
					// Do nothing, fall through to next block below
				}
				
				// Reached only when something in the try block threw an exception that the inner
				// catch didn't take. The toast names the local URI, or the converted URI if
				// conversion succeeded, or else the original, and every branch returns true.
				if (UriUtils.isLocalUrl(uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
				} else if (externalUri != null) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
					lastUrl = externalUriStr;
					return true;
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				
				lastUrl = uriStr;
				return true;
			} else if (!"file:///android_asset/webkit/".equals(uriStr)) {	// This asset link is not a valid page, so it is not loaded
				// An intercepted about:blank is replaced by lastUrl: special schemes go back
				// through handleUrl and anything else loads in the WebView. For example, a lastUrl
				// of "tel:123" opens the dialer again.
				if ("about:blank".equalsIgnoreCase(uriStr)) {
					uri = Uri.parse(lastUrl);
					String scheme2 = null;
					if (uri != null) {
						scheme2 = uri.getScheme();
					}
					
					boolean handleAsSpecialScheme =
						"andromo".equals(scheme2) || "tel".equals(scheme2) || "mailto".equals(scheme2) || "geo".equals(scheme2) || "market".equals(scheme2) || "vnd.youtube".equals(scheme2) || "sms".equals(scheme2) || "smsto".equals(scheme2);
					if (handleAsSpecialScheme) {
						handleUrl(view, uri);
					} else {
						view.loadUrl(lastUrl);
					}
					
					return true;
				} else {
					// Returning false lets the WebView load an ordinary page itself.
					lastUrl = uriStr;
					return false;
				}
			} else {
				return false;
			}
		}
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Resolved only while still -1, so a color set before onCreate is kept.
		if (windowColor == -1) {
			windowColor = ThemeResolver.resolveWindowColor(Html29301.this);
		}
		
		setToolbarTitle(R.string.Html29301_activity_title);

		String page = "";
		
		// getInstance is called in onResume, onPause and onPageFinished, so the instance must be
		// created here before any of them runs.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		
		// Both clients and all settings are in place before the first loadUrl or restoreState
		// below, so the first page already loads with them.
		webView.setWebChromeClient(new HtmlChromeClient());

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		
		webView.setWebViewClient(new HtmlWebViewClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        
        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true); // This is also required for HTML5 Offline Apps support 
        
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);
		
		// From Lollipop on, HTTPS pages may load some HTTP content and third-party cookies are
		// accepted, both of which the platform blocks by default there.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}
        
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
        	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        
        // Pinch zoom works through the built-in controls while their on-screen buttons stay
        // hidden.
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {
            	// Pass the download off to the OS
            	
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                // The download is offered to apps by URL and MIME type. If none accepts that type,
                // another app gets the bare URL.
                viewIntent.setDataAndType(Uri.parse(url), mimetype);
                try {
                	startActivity(viewIntent);
                } catch(ActivityNotFoundException anfe) {
                	IntentHelper.openUrl(Html29301.this.webView.getContext(), url);
                }
            }
        });

		Intent intent = this.getIntent();
		
		if (intent != null) {
			page = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		}
		
		// An explicit page takes priority. Without one, a recreated activity restores the history
		// saved by onSaveInstanceState, and a fresh start loads the URL held in the string
		// resource.
		if (page != null && !page.equals("")) {
			String url = "file:///android_asset/Html29301" + page;
			webView.loadUrl(url);
		} else {
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Html29301_webview_content));
			}
		}
		
		LinearLayout adBannerLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		// onDelayedAdLoad repeats this same call into the same layout.
		AdLoader.loadAd(Html29301.this, adBannerLayout, AdConfig.DEFAULT, false);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView's history first and reaches the activity only when there is none;
		// the null check covers a WebView destroyed after a renderer crash.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onDestroy() {
		// The WebView is destroyed before super.onDestroy, and the field is nulled so later
		// callbacks skip it.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
	
	/** {@inheritDoc} */
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/** {@inheritDoc} */
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/** {@inheritDoc} */
	@Override
	public void onPause() {
		super.onPause();
		
		// Pauses the WebView and cookie syncing while the activity is in the background; resetting
		// resumed also stops load error dialogs from appearing.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html29301_activity_title);
	}
	
	/** {@inheritDoc} */
	@Override
	public void onResume() {
		super.onResume();
		
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		// From here on, load errors for the current page show the Retry dialog again.
		resumed = true;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// onCreate restores this saved state when the intent carries no page.
			webView.saveState(outState);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		// Stored so the page callbacks can toggle it; if a page is already loading when the menu
		// is created, the indicator is expanded at once.
		refreshMenuItem = menu.findItem(R.id.refresh);
		
		if (pageLoading) {
			showRefreshIndicator();
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Expanding the refresh item's action view is the busy indicator; onPageFinished collapses it.
	 */
	protected final void showRefreshIndicator() {
		if (refreshMenuItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh: {
				if (webView != null) {
					// Reloads pageUrl rather than the current entry, so a refresh after an error
					// loads the real page instead of about:blank; reload() is used only before any
					// page has started.
					if (pageUrl != null) {
						webView.loadUrl(pageUrl);
					} else {
						webView.reload();
					}
				}
				
				break;
			}

			default:
				return super.onOptionsItemSelected(item);
		}
		
		return true;
	}
	
	@Override
	protected boolean isParentReachable() {
		return parentHelper.isReachable(this, "material");
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
		LinearLayout adBannerLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(Html29301.this, adBannerLayout, AdConfig.DEFAULT, false);
	}
	
	/**
	 * Pending geolocation prompt: set when permissions must be requested and cleared once
	 * answered.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
		// Only request code 1 answers the stored prompt. Access counts as granted only if the
		// results are non-empty and every entry is granted, so an empty array counts as denied.
		// Clearing the fields makes sure the prompt is answered only once.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
			boolean granted = false;
			
			if (grantResults.length > 0) {
				granted = true;
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			}
			
			geoCallback.invoke(geoOrigin, granted, false);
			geoCallback = null;
			geoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
