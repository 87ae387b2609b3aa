/*
 * Shows one WebView screen, loaded either from bundled HTML assets or from a configured URL, with
 * JavaScript, cookies, DOM storage and zoom turned on. onCreate picks the start page in this
 * order: a navigation-page extra appended to the asset path, then saved WebView state, then a
 * string resource. UrlWebViewClient sends every navigation through handleUrlOverride. That method
 * hands app links and non-web schemes to other apps and lets ordinary URLs load in place. It also
 * records currentUrl, which Refresh and the retry dialog reuse. GeoChromeClient and
 * onRequestPermissionsResult share pendingGeoCallback and pendingGeoOrigin, so a page's
 * geolocation prompt can be answered after the runtime permission request returns.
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

public class Html29280 extends AndromoActivity {
	/**
	 * Both location permissions are requested together. onRequestPermissionsResult counts the
	 * request as granted only when every returned entry is granted.
	 */
	private static String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	/**
	 * Request code that links a permission result back to a GeoChromeClient prompt. Results with
	 * any other code go to the superclass.
	 */
	private static final int PERMISSION_REQUEST_GEOLOCATION = 1;
	private static AndromoActivity.ParentChecker compatHelper = new AndromoActivity.ParentChecker();

	MenuItem refreshItem;
	WebView webView;
	/**
	 * True between onResume and onPause. showRetryDialog builds a dialog only while this is true
	 * and the activity is not finishing.
	 */
	private boolean resumed;
	/**
	 * -1 means not yet resolved. onCreate fills it from the theme only while it still holds -1.
	 */
	int windowColor = -1;
	private int savedIndex = -1;
	/**
	 * While false, sms and smsto links go through openExternalUri. While true, that branch is
	 * skipped and any scheme not matched earlier falls into the handleSchemeLinks branch of
	 * handleUrlOverride.
	 */
	private boolean handleSchemeLinks = false;
	/**
	 * Set in onPageStarted and cleared in onPageFinished. onCreateOptionsMenu reads it, so a menu
	 * created in the middle of a load still shows the progress indicator.
	 */
	private boolean loading = false;
	/**
	 * Controls both the WebView geolocation setting in onCreate and whether GeoChromeClient asks
	 * for permission or denies at once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One flag drives built-in zoom, zoom support, overview mode and wide viewport in onCreate.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Last URL other than about:blank whose load started. Refresh reloads it, and showRetryDialog
	 * compares failing URLs against it.
	 */
	private String currentUrl;
	/**
	 * Held from a geolocation prompt until it is answered. onRequestPermissionsResult invokes it
	 * once and then clears both pending fields.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	
	/**
	 * Looks up a public no-argument WebView method by name through reflection and calls it; with
	 * webView null it does nothing. A missing method or a failed call is swallowed, so the call
	 * becomes a no-op.
	 */
	private void callWebViewMethod(String name) {
		if (webView != null) {
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
				// No such method.
			} catch (IllegalAccessException e) {
				// Illegal Access.
			} catch (InvocationTargetException e) {
				// Invocation Target Exception.
			}
		}
	}

	/**
	 * Expands the refresh item's action view as a loading indicator, and onPageFinished collapses
	 * it. Nothing happens before the options menu has been created.
	 */
	protected final void showRefreshProgress() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}
	
	final class GeoChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
				long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) 
		{
			// Grants twice the page's estimate, or twice the current quota when the estimate is
			// zero or negative. For example, an estimate of 5,000,000 yields 10,000,000, and an
			// estimate of 0 with a current quota of 2,000,000 yields 4,000,000.
			quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
		}
		
		/**
		 * Answers at once in two cases: it denies when geolocation is off, and it allows when both
		 * permissions are already held. The false third argument means the answer is not retained.
		 * Otherwise the answer comes later, from the rationale dialog or from
		 * onRequestPermissionsResult.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29280.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
					    android.support.v4.content.ContextCompat.checkSelfPermission(Html29280.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// All location permissions are already granted, so invoke the callback immediately
					callback.invoke(origin, true, false);
				} else {
					// Store the callback so that it can be invoked once the permission request completes.
					pendingGeoCallback = callback;
					// Stored before any dialog or request, so both the dialog listeners and
					// onRequestPermissionsResult can reach the waiting prompt.
					pendingGeoOrigin = origin;
					
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html29280.this, Manifest.permission.ACCESS_FINE_LOCATION) || 
						ActivityCompat.shouldShowRequestPermissionRationale(Html29280.this, Manifest.permission.ACCESS_COARSE_LOCATION)) 
					{
						// Explain why location is needed before requesting the location permissions.
						
	    		    	String message = getString(R.string.location_permission_request);
						
						// OK starts the system permission request. Cancel denies the page's prompt
						// without asking the system.
						DialogInterface.OnClickListener choiceListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch(which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Html29280.this, LOCATION_PERMISSIONS, PERMISSION_REQUEST_GEOLOCATION);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
										break;
								}
							}
						};
						
						// Dismissing the dialog by Back or an outside touch counts as a denial, so
						// the page's prompt still receives an answer.
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialogInterface) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};
						
						new android.support.v7.app.AlertDialog.Builder(Html29280.this)
							.setMessage(message)
							.setPositiveButton(android.R.string.ok, choiceListener)
							.setNegativeButton(android.R.string.cancel, choiceListener)
							.setOnCancelListener(cancelListener)
							.create()
							.show();
					} else {
						ActivityCompat.requestPermissions(Html29280.this, LOCATION_PERMISSIONS, PERMISSION_REQUEST_GEOLOCATION);
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}

	/**
	 * Sets the WebView's clients and settings before the first load so that page already uses
	 * them, then chooses the start page and loads a banner. CookieSyncManager.createInstance runs
	 * here because onPause, onResume and onPageFinished all call getInstance.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.windowColor == -1) this.windowColor = ThemeResolver.resolveWindowColor(this);

		setToolbarTitle(R.string.Html29280_activity_title);

        CookieSyncManager.createInstance(this);

		webView = (WebView)findViewById(R.id.webView1);
		// The chrome client is attached even when geolocation is off; in that case every
		// geolocation prompt is denied immediately.
		webView.setWebChromeClient(new GeoChromeClient());

		if (geolocationEnabled) {
			// Enable geolocation.
			webView.getSettings().setGeolocationEnabled(true);
		}

        webView.setWebViewClient(new UrlWebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
		// The storage path comes from the package name; for example, package a.b gives
		// /data/data/a.b/databases/.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

        CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);

		// Mixed-content mode and third-party cookies exist only from Lollipop on, so both are set
		// behind this check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false); // Don't display on-screen zoom controls

        webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads are handed to another app by URL and MIME type. If no app matches, the URL is
		// opened through IntentHelper instead.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		// getStringExtra can replace this with null when the extra is absent, so the check below
		// tests for both null and empty.
		String navigationPage = "";

		Intent callingIntent = getIntent();
		if (callingIntent != null) {
			navigationPage = callingIntent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		}

		if (navigationPage != null && !navigationPage.equals("")) {
			String url = "file:///android_asset/Html29280" + navigationPage;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			// Restores the pages and history that onSaveInstanceState saved through saveState.
			webView.restoreState(savedInstanceState);
		} else {
			String url = getString(R.string.Html29280_webview_content);
			webView.loadUrl(url);
		}

        // Try to show a banner ad.
        final LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.DEFAULT, false);
    }
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	@Override
	public void onBackPressed () {
		super.onBackPressed();
	}

	@Override
	protected boolean isParentReachable() {
		// Whether parent navigation is reachable is decided by the shared checker under the
		// "material" key.
		return compatHelper.isReachable(this, "material");
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html29280_activity_title);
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
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		// Kept so that showRefreshProgress and onPageFinished can later expand and collapse it.
		refreshItem = menu.findItem(R.id.refresh);
		// A load that started before the menu existed missed its showRefreshProgress call, so the
		// call is repeated here.
		if (loading) showRefreshProgress();

	    return super.onCreateOptionsMenu(menu);
	}

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        final LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		// The same banner request as in onCreate, sent into the same layout.
		AdLoader.loadAd(this, adLayout, AdConfig.DEFAULT, false);
    }

    @Override
	public void onDestroy() {
		// Destroyed and set to null before super.onDestroy, so later callbacks find null and skip
		// the WebView.
		if (this.webView != null) {
			this.webView.destroy();
			this.webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history. Only when there is no earlier page, or no WebView,
		// does the activity handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
		    this.webView.goBack();
		    return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		switch (item.getItemId()) {
			// Reloads currentUrl rather than the shown page, so after showRetryDialog swaps in
			// about:blank, Refresh retries the page that failed. reload() is used only before any
			// page has started.
			case R.id.refresh:
				if (webView != null && currentUrl != null) {
					webView.loadUrl(currentUrl);
				}
				else if (webView != null)
				{
					webView.reload();
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause () {
		super.onPause();

		// Pauses the WebView through reflection and stops cookie syncing while the activity is in
		// the background.
		callWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();
		
		resumed = false;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Handled here only for the geolocation code while a prompt is still pending. Once the
		// fields are cleared, any later result with this code goes to the superclass.
		if (requestCode == PERMISSION_REQUEST_GEOLOCATION && pendingGeoCallback != null && pendingGeoOrigin != null) {
			boolean allGranted = true;
			
			// An empty result array counts as a denial, as does any entry that is not granted; for
			// example, {GRANTED, DENIED} gives false.
			if (grantResults.length > 0) {
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						allGranted = false;
						break;
					}
				}
			} else {
				allGranted = false;
			}
			
			// The answer is not retained, so the page can prompt again on a later request.
			pendingGeoCallback.invoke(pendingGeoOrigin, allGranted, false);
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume () {
		super.onResume();
		
		// Mirrors onPause by resuming the WebView and restarting cookie syncing.
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		
		resumed = true;
	}

	@Override
	public void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with restoreState in onCreate, which reads this bundle back.
		if (webView != null) webView.saveState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Tracks load state for the refresh indicator, turns a failed load of the current page into a
	 * retry dialog, and routes every navigation through handleUrlOverride.
	 */
	final class UrlWebViewClient extends WebViewClient {
		
		/**
		 * Last URL the override logic handled or passed through. The about:blank branch reads it
		 * to resume a redirect to an external scheme.
		 */
		String lastUrl = "";
		
		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loading = false;

			if (refreshItem != null) android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);

            CookieSyncManager.getInstance().sync();

			// The blank page that showRetryDialog loads ends with history cleared. canGoBack then
			// returns false, and Back leaves the activity rather than returning to the failed
			// page.
			if (url.equals("about:blank")) 
				view.clearHistory();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so that currentUrl keeps the failed page for Retry and
			// Refresh.
			if (!url.equals("about:blank"))
				currentUrl = url;
			loading = true;
			showRefreshProgress();
		}

		/**
		 * Acts only when the failing URL equals currentUrl, so errors for other URLs, such as a
		 * page's subresources, are ignored. The page is replaced with about:blank, and a dialog is
		 * shown only while the activity is resumed.
		 */
		private void showRetryDialog(final WebView view, String failingUrl) {
			if (currentUrl!= null && currentUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");

				if (resumed && !isFinishing()) {
					android.support.v7.app.AlertDialog.Builder adb = new android.support.v7.app.AlertDialog.Builder(Html29280.this);
					adb.setTitle("No Internet connection");
					adb.setMessage("Please check your connection and try again.");
					adb.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// currentUrl is read when the button is clicked, not when the dialog
							// is built.
							if (currentUrl != null)
								view.loadUrl(currentUrl);
						}
					});
					adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					adb.create().show();
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showRetryDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			int errorCode = error.getErrorCode();
			// The request URL is turned into a string so it can be compared with currentUrl.
			showRetryDialog(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Returning true keeps the app process alive after the renderer is gone. webView is
			// null from then on, which callWebViewMethod, Refresh and Back check for.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		/**
		 * Gives the URI and its scheme to IntentHelper to build the SMS intent. lastUrl is set
		 * before the attempt, so it is recorded even when no app opens it, and any failure shows a
		 * toast.
		 */
		private boolean openExternalUri(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentHelper.createSmsIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception ex) {
				// Failed to open appropriate activity.
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Starts an activity for the action and URI. A toastTextId of 0 suppresses the failure
		 * toast.
		 */
		private boolean launchIntentOrToast(String intentAction, Uri uri, int toastTextId) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(intentAction, uri);
				startActivity(intent);
				return true;
			} catch (Exception ex) {
				// Failed to open appropriate activity.
				if (toastTextId != 0)
					Toast.makeText(getApplicationContext(), toastTextId, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Returns true when the navigation is dealt with here and the WebView must not load it,
		 * and false to let the WebView load it. The branch order sets priority: app links first,
		 * then the fixed schemes, then the handleSchemeLinks catch-all, then the asset and blank
		 * special cases, and finally an in-place load.
		 */
		private boolean handleUrlOverride(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();
			
			// The app-link check runs before all scheme branches, so it takes priority over them.
			if (UriUtils.isAppLink(uri)) {
				// Try to open the app link, then return.
				if (IntentHelper.openAppLink(Html29280.this, uri) == false) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				
				lastUrl = uri.toString();
				
				return true;
			} else if ("tel".equals(scheme)) {
				// tel links open the dialer with the number prepared, not a direct call. The
				// result is consumed whether or not a dialer exists.
				launchIntentOrToast(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!handleSchemeLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				openExternalUri(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				// App-less email client.
				launchIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				// App-less map reference?
				launchIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				// App-less market link?
				launchIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				// App-less YouTube link?
				launchIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (handleSchemeLinks) {
				// Stays null if toExternalUri throws, and that picks which failure toast the catch
				// block shows.
				Uri changedUri = null;
				
				try {
					// Local URLs still load in the WebView even in this mode.
					if (UriUtils.isLocalUrl(uri)) {
						// Let the WebView load it itself.
						lastUrl = url;
						return false;
					}

					changedUri = IntentFactory.toExternalUri(uri);
					url = changedUri.toString();
					
					try {
						IntentHelper.openUrl(view.getContext(), url);
					} catch (ActivityNotFoundException anex) {
						// Failed to open appropriate activity.
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					
					lastUrl = url;
									
					return true;
				} catch (Exception ex) {
					// Nothing we can do.
					if (UriUtils.isLocalUrl(uri)) {
						// Each failure path shows a toast and consumes the navigation. The URI
						// shown is the formatted original for local URLs, the converted URI when
						// conversion succeeded, and the original otherwise.
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
						lastUrl = url;
						
						return true;
					} else if (changedUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(changedUri)), Toast.LENGTH_SHORT).show();
						lastUrl = url;
						
						return true;
					}
					
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					lastUrl = url;
					
					return true;
				}
			} else if ("file:///android_asset/webkit/".equals(url)) {
				// Special case... allow this one to proceed.
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				// App may be redirecting to an external (non-http) URI here.  
				Uri blankParsed = Uri.parse(lastUrl);
				// A blank load re-dispatches lastUrl when its scheme is one of the listed external
				// ones; for example, a lastUrl of "tel:123" reaches the tel branch and opens the
				// dialer. Any other lastUrl is loaded in the WebView.
				boolean handledScheme = false;
			    if (blankParsed != null) {
			    	String blankScheme = blankParsed.getScheme();
			    	if ("andromo".equals(blankScheme) || "tel".equals(blankScheme) || "mailto".equals(blankScheme) || "geo".equals(blankScheme) || "market".equals(blankScheme) || "vnd.youtube".equals(blankScheme) || "sms".equals(blankScheme) || "smsto".equals(blankScheme))
			    		handledScheme = true;
			    }
			    
			    if (lastUrl != null && !lastUrl.equals("") && handledScheme)
			    	handleUrlOverride(view, blankParsed);
			    else
			    	view.loadUrl(lastUrl);
				
				return true;
		    } else {
		    	// Ordinary URLs are recorded and left to the WebView to load.
		    	lastUrl = url;
				return false;
			}
		}
		
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
		
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Entry point on newer platforms, which pass a request object instead of a string. It
			// uses the same routing as the string overload.
			return handleUrlOverride(view, request.getUrl());
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed, so nothing loads.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}
			
			Uri uri = Uri.parse(url);
			return handleUrlOverride(view, uri);
		}
	}
}
