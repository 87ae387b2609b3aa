/*
 * Hosts a WebView that shows bundled HTML: an asset path from the launch intent, saved state, or a
 * default URL from resources, with an ad below it. UrlWebViewClient sends each non-empty
 * navigation through handleUrl, which passes phone, mail, map, store, video, SMS and app links to
 * other apps and lets ordinary pages load in place. It tracks lastLoadedUrl, and the activity
 * tracks failedUrl, so refresh and the retry dialog can reload the page that failed.
 * GeolocationChromeClient parks a page's location request in pendingGeoCallback and
 * pendingGeoOrigin until onRequestPermissionsResult answers it. pageLoading and refreshItem tie
 * page loads to the toolbar refresh animation, whichever of the menu and the page arrives first.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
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

public class Html29302 extends AndromoActivity {
	
	class GeolocationChromeClient extends WebChromeClient {

	    @Override
	    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
	            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
	        // Grants twice the page's estimate, or twice the current quota when the estimate is
	        // zero or less; an estimate of 5 MB yields 10 MB.
	        quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
	    }
	    
		/**
		 * A request is denied at once when geolocationEnabled is false, granted at once when both
		 * location permissions are held, and otherwise deferred to the runtime permission flow.
		 * The third invoke argument, false, keeps the WebView from retaining the decision.
		 */
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29302.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
						android.support.v4.content.ContextCompat.checkSelfPermission(Html29302.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// Permission already granted
					callback.invoke(origin, true, false);
				} else {
					// Kept on the activity because the answer arrives in a different callback; a
					// second prompt before the first resolves overwrites these, so only the latest
					// origin is answered.
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;

					// When the platform asks for a rationale, a dialog explains the need before
					// the system prompt appears.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html29302.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
							ActivityCompat.shouldShowRequestPermissionRationale(Html29302.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						final String desiredRationale = getString(R.string.location_permission_request);
						final OnClickListener callbackListener = new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										// Request code 1 is the one onRequestPermissionsResult
										// matches; the page is answered there, not here.
										ActivityCompat.requestPermissions(Html29302.this, LOCATION_PERMISSIONS, 1);
										return;

									case DialogInterface.BUTTON_NEGATIVE:
										pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
										break;

									default:
										break;
								}
							}
						};
						// Backing out of the rationale dialog denies the request, so the page is
						// not left waiting for an answer.
						final OnCancelListener cancelListener = new OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};
						new android.support.v7.app.AlertDialog.Builder(Html29302.this)
								.setMessage(desiredRationale)
								.setPositiveButton(android.R.string.ok, callbackListener)
								.setNegativeButton(android.R.string.cancel, callbackListener)
								.setOnCancelListener(cancelListener)
								.create()
								.show();
					} else {
						ActivityCompat.requestPermissions(Html29302.this, LOCATION_PERMISSIONS, 1);
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}

	}

	/**
	 * The clients, JavaScript, zoom, storage and cookie settings are all applied before loadUrl or
	 * restoreState, so the first page already runs with them.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// -1 marks a color not yet resolved; it is read from the theme once.
		if (windowColor == -1) {
			windowColor = ThemeResolver.resolveWindowColor(this);
		}

		setToolbarTitle(R.string.Html29302_activity_title);

		// The CookieSyncManager instance must exist before getInstance is used in onResume,
		// onPause and onPageFinished.
		android.webkit.CookieSyncManager.createInstance(this);
		webView = (WebView)findViewById(R.id.webView1);
		webView.setWebChromeClient(new GeolocationChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new UrlWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// zoomEnabled switches pinch zoom and the wide-viewport overview layout together; the
		// on-screen zoom buttons stay hidden either way.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/"+ this.getPackageName() + "/databases/");

		webView.getSettings().setDomStorageEnabled(true);

		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);
		// Mixed-content mode and third-party cookies are set only from Lollipop on; compatibility
		// mode lets an HTTPS page load some HTTP content.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		// A download goes to any app that can view that URL and MIME type; if none is installed,
		// IntentHelper.openUrl is tried instead.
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

		String navigationPage = "";
		final Intent intent = getIntent();
		if (intent != null) {
			navigationPage = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		}
		if (navigationPage !=null && !navigationPage.equals("")) {
			navigationPage = "file:///android_asset/Html29302" + navigationPage;
			webView.loadUrl(navigationPage);
		}
		else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
		else {
			webView.loadUrl(getString(R.string.Html29302_webview_content));
		}


		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}

	/**
	 * The menu can be built after onPageStarted has already run, while refreshItem was still null;
	 * starting the animation here covers a page that is already loading.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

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

		// Destroyed and nulled before the superclass teardown; the null checks in the key, menu,
		// reflection and save handlers rely on this.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history and leaves the activity only when there is no
		// earlier page.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& webView != null && webView.canGoBack()) {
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
					// failedUrl holds the last non-blank URL whose load started, so after an error
					// has blanked the view, refresh reloads the failed page rather than
					// about:blank.
					if (failedUrl != null) {
						webView.loadUrl(failedUrl);
					}
					else {
						webView.reload();
					}
				}
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// isResumed is cleared here and set in onResume; showRetryDialog checks it so no dialog is
		// built while the activity is paused.
		invokeWebViewMethod("onPause");
		android.webkit.CookieSyncManager.getInstance().stopSync();
		isResumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Handles only request code 1 with a callback still pending. Location is granted only when
		// every result is GRANTED, and an empty result array, as from an interrupted request,
		// counts as denied.
		if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
			boolean allAllowed = grantResults.length > 0;
			if (allAllowed) {
				for (int grant : grantResults) {
					if (grant != PackageManager.PERMISSION_GRANTED) {
						allAllowed = false;
						break;
					}
				}
			}
			pendingGeoCallback.invoke(pendingGeoOrigin, allAllowed, false);
			// Both fields are cleared so a later result cannot answer the same callback twice.
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		isResumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (this.webView != null) {
			// Saves the WebView history so onCreate can restore it when no navigation extra is
			// given.
			this.webView.saveState(outState);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html29302_activity_title);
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
	 * Calls a public no-argument WebView method by name through reflection. Lookup failures and
	 * exceptions thrown by the method are swallowed, so the caller cannot tell whether it ran.
	 */
	private void invokeWebViewMethod(String method){
		if (webView != null) {
			try {
				WebView.class.getMethod(method).invoke(webView);
			}
			catch (NoSuchMethodException e1) {
				// Could not find method
			}
			catch (IllegalAccessException e) {
				// Do nothing
			}
			catch (InvocationTargetException e) {
				// Do nothing
			}
		}
	}

	/**
	 * Decides for each navigation whether the WebView loads the URL itself, and drives the loading
	 * indicator and the error dialog. lastLoadedUrl remembers the last URL routed, so an
	 * about:blank navigation can go back to it.
	 */
	final class UrlWebViewClient extends WebViewClient {

		String lastLoadedUrl = "";

		private void showRetryDialog(final WebView view, final String url) {
			// Acts only when the error is for failedUrl, the last page started, so a failing
			// resource at another URL leaves the page alone. Loading about:blank does not replace
			// failedUrl, because onPageStarted skips it, so Retry still reloads the failed page.
			if (failedUrl != null && failedUrl.equals(url)) {
				view.loadUrl("about:blank");
				// The dialog is built only while the activity is resumed and not finishing.
				if (isResumed && !isFinishing()) {
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29302.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (failedUrl != null) {
								view.loadUrl(failedUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}

		/**
		 * lastLoadedUrl is set first so a later about:blank reopens this link. Any failure in
		 * building or starting the intent ends in a toast and false.
		 */
		private boolean openExternalIntent(final Uri uri, final String scheme) {
			lastLoadedUrl = uri.toString();
			try {
				final Intent intent = IntentHelper.createSmsIntent(uri, scheme);
				Html29302.this.startActivity(intent);
				return true;
			}
			catch (Exception e) {}
			Toast.makeText(Html29302.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			return false;
		}

		/**
		 * Returns true when the WebView must not load the URL itself, because it was handed
		 * elsewhere or replaced, and false to let it load. App links and the fixed schemes are
		 * checked before externalSchemes, so they go to their apps either way. SMS is handled here
		 * only when externalSchemes is off; otherwise it falls into the external branch.
		 */
		private boolean handleUrl(final WebView view, Uri uri) {
			final String scheme = uri.getScheme();
			final String uriStr = uri.toString();
			if (UriUtils.isAppLink(uri)) {
				if (!IntentHelper.openAppLink(Html29302.this, uri)) {
					Toast.makeText(Html29302.this.getApplicationContext(), Html29302.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}

				lastLoadedUrl = uri.toString();
				return true;
			}
			if ("tel".equals(scheme)) {
				openIntentOrToast(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}
			if (!externalSchemes && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				openExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			}
			if ("mailto".equals(scheme)) {
				openIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}
			if ("geo".equals(scheme)) {
				openIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			if ("market".equals(scheme)) {
				openIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			if ("vnd.youtube".equals(scheme)) {
				openIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}

			// With externalSchemes on, local URLs stay in the WebView and all others go to another
			// app. If the conversion or launch throws, the toast depends on how far it got, and
			// true is still returned, so the WebView never loads the URL.
			if (externalSchemes) {
				Uri sanitizedUri = null;
				String sanitizedUrl = null;
				try
				{
					if (UriUtils.isLocalUrl(uri))
					{
						this.lastLoadedUrl = uriStr;
						return false;
					}

					sanitizedUri = IntentFactory.toExternalUri(uri);
					sanitizedUrl = sanitizedUri.toString();
					try
					{
						IntentHelper.openUrl(view.getContext(), sanitizedUrl);
					}
					catch (ActivityNotFoundException e)
					{
						Toast.makeText(Html29302.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					this.lastLoadedUrl = sanitizedUrl;
					return true;
				}
				catch (Exception e) {
					// Do nothing, fall through to below
				}
				if (UriUtils.isLocalUrl(uri))
				{
					Toast.makeText(Html29302.this.getApplicationContext(), Html29302.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
				}
				else if (sanitizedUri != null)
				{
					Toast.makeText(Html29302.this.getApplicationContext(), Html29302.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(sanitizedUri)), Toast.LENGTH_SHORT).show();
					this.lastLoadedUrl = sanitizedUrl;
					return true;
				}
				else
				{
					Toast.makeText(Html29302.this.getApplicationContext(), Html29302.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				this.lastLoadedUrl = uriStr;
				return true;
			}
			if ("file:///android_asset/webkit/".equals(uriStr)) {
				// Left to the WebView itself
				return false;
			}

			// A blank navigation goes back: lastLoadedUrl is sent through handleUrl again if its
			// scheme is one handled outside the WebView, otherwise it is loaded in the view. For
			// example, after a mailto link, the mail app is reopened instead of loading mailto in
			// the view.
			if ("about:blank".equalsIgnoreCase(uriStr)) {
				Uri last = Uri.parse(lastLoadedUrl);
				boolean isSpecial = false;
				if (last != null) {
					final String lastscheme = last.getScheme();
					isSpecial = "andromo".equals(lastscheme)
							|| "tel".equals(lastscheme)
							|| "mailto".equals(lastscheme)
							|| "geo".equals(lastscheme)
							|| "market".equals(lastscheme)
							|| "vnd.youtube".equals(lastscheme)
							|| "sms".equals(lastscheme)
							|| "smsto".equals(lastscheme);
				}
				if (isSpecial) {
					handleUrl(view, last);
				} else {
					view.loadUrl(lastLoadedUrl);
				}
				return true;
			}
			// An ordinary URL is remembered and left for the WebView to load.
			lastLoadedUrl = uriStr;
			return false;
		}

		/**
		 * Any exception, including a missing activity, leads to the given toast; an id of 0 skips
		 * the toast. handleUrl ignores the result and reports the URL as handled anyway.
		 */
		private boolean openIntentOrToast(String action, Uri uri, int errorMessageId) {
			lastLoadedUrl = uri.toString();
			try {
				final Intent intent = new Intent(action, uri);
				Html29302.this.startActivity(intent);
				return true;
			}
			catch (Exception e) {}
			if (errorMessageId != 0) {
				final Context context = getApplicationContext();
				Toast.makeText(context, errorMessageId, Toast.LENGTH_SHORT).show();
			}
			return false;
		}

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is swallowed here: true is returned without calling handleUrl.
            if (url != null && !url.equals("")) {
                return handleUrl(view, Uri.parse(url));
            } else {
				lastLoadedUrl = url;
				return true;
			}
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// The request-based overload uses the same routing.
			return handleUrl(view, request.getUrl());
		}

        @TargetApi(Build.VERSION_CODES.KITKAT)
		@Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Stops the refresh animation and flushes cookies to storage. Clearing history after a
            // blank page keeps Back from returning to the blank error page or the pages before it.
            pageLoading = false;
            if (refreshItem != null) {
	            android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
        	android.webkit.CookieSyncManager.getInstance().sync();
        	
        	if (url.equals("about:blank")) {
        		view.clearHistory();
        	}
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        	// failedUrl is recorded as the load starts, so it is ready when an error callback
        	// compares against it.
        	if (!url.equals("about:blank")) {
	        	failedUrl = url;
			}
            pageLoading = true;
	        startRefreshAnimation();
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        	// Both error callbacks, the legacy one and the request-based one, pass the failing URL
        	// to showRetryDialog.
        	showRetryDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
		@Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        	showRetryDialog(view, request.getUrl().toString());
        }

		@TargetApi(Build.VERSION_CODES.O)
		public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Destroys and drops the WebView once its renderer is gone; returning true reports the
			// loss as handled, so the app process keeps running. Later handlers then see webView
			// as null.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}

			return true;
		}
    }

    /**
     * Both permissions are requested together, matching the check that requires both before
     * granting.
     */
    private static String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

	/**
	 * Expands the refresh item's action view as the loading indicator; it does nothing until
	 * onCreateOptionsMenu has set refreshItem.
	 */
	protected final void startRefreshAnimation() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}
	
	int windowColor = -1;
    MenuItem refreshItem;
    @SuppressWarnings("unused")
	private int savedIndex = -1;
	WebView webView;
	private String failedUrl; 
    /**
     * When true, handleUrl sends every non-local URL to another app instead of loading it in the
     * WebView.
     */
    private boolean externalSchemes = false;
    /**
     * True between onPageStarted and onPageFinished; lets a menu built late start the animation.
     */
    private boolean pageLoading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    private boolean isResumed;
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	/**
	 * Set when a location prompt has to wait for the runtime permission flow;
	 * onRequestPermissionsResult answers it and clears it.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
}
