/*
 * Shows a bundled HTML archive in a WebView inside a toolbar activity, with an ad strip below it.
 * onCreate configures the WebView, attaches ArchiveWebViewClient and ArchiveChromeClient, and
 * loads an asset page named in the launch intent, the saved WebView state, or a default URL from
 * resources, in that order of preference. The web client keeps currentUrl and pageLoading up to
 * date; these drive the refresh menu item and the retry dialog. It also sends special URL schemes
 * to other apps through intents. Geolocation prompts are parked in geoCallback and geoOrigin until
 * onRequestPermissionsResult answers them, and the lifecycle methods pause and resume the WebView
 * and cookie syncing and set resumed, which gates the error dialog.
 */
package com.dorsara.NivBibleTagalogLiteBible;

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

public class Html29257 extends AndromoActivity
{
	/* Declare constants and global variables */
	int windowColor = -1;
	private int pendingCode = -1;
	/**
	 * When true, sms and smsto links skip their in-app handling, and any non-local URL that no
	 * scheme check matched is opened outside the WebView instead of loaded in place.
	 */
	private boolean useExternalHandler = false;
	WebView webView;
	/**
	 * Last non-blank URL whose load started; refresh and Retry reload it, and handleLoadError
	 * compares against it so that errors from other URLs are ignored.
	 */
	private String currentUrl;
	/**
	 * True from onPageStarted until onPageFinished, so a menu built in the middle of a load can
	 * still show the loading indicator.
	 */
	private boolean pageLoading = false;
	/**
	 * Stays null until onCreateOptionsMenu runs, which is why every use checks for null first.
	 */
	MenuItem refreshItem;
	/**
	 * True only between onResume and onPause; a load error is not shown as a dialog while this is
	 * false.
	 */
	private boolean resumed;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Holds a geolocation prompt while the permission request is answered asynchronously;
	 * onRequestPermissionsResult invokes it and then clears it together with geoOrigin.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	/**
	 * Both permissions are requested together under request code 1, the code
	 * onRequestPermissionsResult checks for.
	 */
	private static String[] locationPermissions = { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" };
	private static AndromoActivity.ParentChecker navigationHelper = new AndromoActivity.ParentChecker();

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// -1 marks the colour as not yet resolved, so the theme is looked up only once.
		if (windowColor == -1)
		{
			windowColor = ThemeResolver.resolveWindowColor(this);
		}

		setToolbarTitle(R.string.Html29257_activity_title);

		// Creates the sync manager that onResume, onPause and onPageFinished later reach through
		// getInstance.
		CookieSyncManager.createInstance(this);

		// Setup the web view to display the content
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new ArchiveChromeClient());
		// The prompt handler in ArchiveChromeClient checks the same flag and denies every origin
		// while it is false.
		if (geolocationEnabled)
		{
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new ArchiveWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);
		// On Lollipop and later, compatibility mode lets secure pages load some insecure content,
		// and third-party cookies must be switched on for each WebView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// The one zoomEnabled flag drives all four zoom and viewport settings, while display zoom
		// controls stay off so that no on-screen zoom buttons appear.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// Downloads are handed to whichever app can view the URL with its MIME type; if no app
		// matches, IntentHelper.openUrl gets the plain URL.
		webView.setDownloadListener(new DownloadListener()
		{
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try
				{
					startActivity(i);
				}
				catch (ActivityNotFoundException e)
				{
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});
		String loadPage = "";
		Intent launchIntent = getIntent();
		if (launchIntent != null)
		{
			loadPage = launchIntent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		}
		if (loadPage != null && !loadPage.equals(""))
		{
			String launchUrl = "file:///android_asset/Html29257" + loadPage;
			webView.loadUrl(launchUrl);
		}
		else if (savedInstanceState != null)
		{
			webView.restoreState(savedInstanceState);
		}
		else
		{
			webView.loadUrl(getString(R.string.Html29257_webview_content));
		}

		// Setup ads
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}

	/**
	 * A deferred ad request fills the same layout that onCreate used.
	 */
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}

	final class ArchiveWebViewClient extends WebViewClient
	{
		/**
		 * Last URL that the override logic let through or dispatched; when a navigation to
		 * about:blank reaches the handler, this URL is replayed in its place.
		 */
		String lastUrl = "";

		@Override
		public void onLoadResource(WebView view, String url)
		{
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// Clears the loading state and collapses the refresh item's action view, undoing
			// showLoadingIndicator.
			pageLoading = false;

			if (refreshItem != null)
			{
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}

			CookieSyncManager.getInstance().sync();
			// Once the blank page that replaces a failed load has finished, the history is
			// cleared, so the back key cannot step back into the failed or blank page.
			if (url.equals("about:blank"))
			{
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// about:blank is kept out of currentUrl, so after an error, Retry and refresh still
			// target the page that failed.
			if (!url.equals("about:blank"))
			{
				currentUrl = url;
			}
			pageLoading = true;
			showLoadingIndicator();
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			// Both error callbacks funnel into handleLoadError; this older one already receives
			// the failing URL as a string.
			handleLoadError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
		{
			int errorCode = error.getErrorCode();
			// This overload also fires for subresources, which is why handleLoadError drops any
			// URL that differs from currentUrl.
			handleLoadError(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
		{
			// After the renderer dies, the WebView is destroyed and the field nulled; the
			// lifecycle, menu and key handlers all check webView for null before using it.
			if (webView != null)
			{
				webView.destroy();
				webView = null;
			}

			// Return true to avoid app from crashing
			return true;
		}

		@SuppressWarnings("deprecation")
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url)
		{
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
			// The request-based overload takes its Uri straight from the request; both overloads
			// share handleUrlOverride.
			Uri uri = request.getUrl();
			return handleUrlOverride(view, uri);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// A null or empty URL is consumed (true) so the WebView attempts no load, and it is
			// recorded as lastUrl.
			if (url == null || url.equals(""))
			{
				lastUrl = url;
				return true;
			}

			Uri uri = Uri.parse(url);
			return handleUrlOverride(view, uri);
		}

		private void handleLoadError(final WebView view, String failingUrl)
		{
			// Only an error for the page being shown triggers the dialog; a broken image whose URL
			// differs from currentUrl is ignored.
			if (currentUrl == null || !currentUrl.equals(failingUrl))
			{
				return;
			}

			// The broken page is swapped for a blank one before any dialog; onPageStarted leaves
			// currentUrl on the failed URL, so Retry can reload it.
			view.loadUrl("about:blank");

			// Ignore load errors that occur while paused or finishing
			if (!resumed || isFinishing())
			{
				return;
			}

			android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29257.this);
			builder.setTitle("No Internet connection");
			builder.setMessage("Please check your connection and try again.");
			builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (currentUrl != null)
					{
						view.loadUrl(currentUrl);
					}
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			builder.create().show();
		}

		private boolean handleUrlOverride(WebView view, Uri uri)
		{
			// Returns true when the URL was consumed (an intent was launched or a toast shown) and
			// false to let the WebView load it. Checks run in order and the first match wins, so
			// app links and intent schemes are handled even when useExternalHandler is set.
			String scheme = uri.getScheme();
			String url = uri.toString();

			// Handle andromo links
			if (UriUtils.isAppLink(uri))
			{
				boolean handled = IntentHelper.openAppLink(Html29257.this, uri);
				if (!handled)
				{
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}

			// Handle tel:
			if ("tel".equals(scheme))
			{
				// The tel link is first turned into a dial URI, and ACTION_DIAL then opens the
				// dialer with the number filled in rather than placing the call.
				Uri phoneNumber = UriUtils.getDialUri(uri);
				Uri intentUri = IntentFactory.prepareUri(phoneNumber, 5432);
				launchIntentWithFallback(Intent.ACTION_DIAL, intentUri, R.string.dialer_not_available);
				return true;
			}

			// Handle sms and smsto only if set to open in internal web view
			if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme)))
			{
				Uri intentUri = IntentFactory.prepareUri(uri, 5432);
				launchUriIntent(intentUri, scheme);
				return true;
			}

			// Handle mailto
			if ("mailto".equals(scheme))
			{
				Uri intentUri = IntentFactory.prepareUri(uri, 5418);
				launchIntentWithFallback(Intent.ACTION_VIEW, intentUri, R.string.no_email_clients_configured);
				return true;
			}

			// Handle geo
			if ("geo".equals(scheme))
			{
				Uri intentUri = IntentFactory.prepareUri(uri, 5418);
				launchIntentWithFallback(Intent.ACTION_VIEW, intentUri, R.string.no_app_found_to_open_map_location);
				return true;
			}

			// Handle market
			if ("market".equals(scheme))
			{
				Uri intentUri = IntentFactory.prepareUri(uri, 5432);
				launchIntentWithFallback(Intent.ACTION_VIEW, intentUri, R.string.no_app_found_to_open_market_link);
				return true;
			}

			// Handle youtube
			if ("vnd.youtube".equals(scheme))
			{
				Uri intentUri = IntentFactory.prepareUri(uri, 5383);
				launchIntentWithFallback(Intent.ACTION_VIEW, intentUri, R.string.no_app_found_to_open_url);
				return true;
			}

			// Check if the URL opens a web page or a native intent
			if (useExternalHandler)
			{
				String externalUrl = null;
				Uri externalUri = null;
				try
				{
					// Don't interrupt the page load
					if (UriUtils.isLocalUrl(uri))
					{
						lastUrl = url;
						return false;
					}

					externalUri = IntentFactory.toExternalUri(uri);
					externalUrl = externalUri.toString();

					// Launch the intent
					try
					{
						IntentHelper.openUrl(view.getContext(), externalUrl);
					}
					catch (ActivityNotFoundException ex)
					{
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = externalUrl;
					return true;
				}
				catch (Exception ex)
				{
					// Failed to parse URL or failed to open native intent
					if (UriUtils.isLocalUrl(uri))
					{
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
						lastUrl = url;
					}
					else if (externalUri != null)
					{
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
						lastUrl = externalUrl;
					}
					else
					{
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
						lastUrl = url;
					}
					return true;
				}
			}

			if ("file:///android_asset/webkit/".equals(url))
			{
				// Let the web view load this URL
				return false;
			}

			// A navigation to about:blank replays lastUrl instead. If that URL has one of the
			// intent schemes, the recursive call sends it back through the handlers above;
			// otherwise it is loaded directly. Either way the blank navigation itself is consumed.
			if ("about:blank".equalsIgnoreCase(url))
			{
				// Load the last known good link (may be a native intent or an invalid URL)
				uri = Uri.parse(lastUrl);
				boolean reloadAsIntent = false;
				if (uri != null)
				{
					String scheme2 = uri.getScheme();
					reloadAsIntent = "andromo".equals(scheme2) || "tel".equals(scheme2) || "mailto".equals(scheme2) || "geo".equals(scheme2) || "market".equals(scheme2) || "vnd.youtube".equals(scheme2) || "sms".equals(scheme2) || "smsto".equals(scheme2);
				}

				if (reloadAsIntent)
				{
					handleUrlOverride(view, uri);
				}
				else
				{
					view.loadUrl(lastUrl);
				}
				return true;
			}

			// Any other URL loads inside the WebView and is remembered as the last good link.
			lastUrl = url;
			return false;
		}

		/**
		 * lastUrl is recorded before the launch so that an about:blank replay can retry the same
		 * SMS link. Any failure, not only a missing activity, shows a toast and returns false.
		 */
		private boolean launchUriIntent(Uri uri, String scheme)
		{
			lastUrl = uri.toString();

			try
			{
				Intent intent = IntentHelper.createSmsIntent(uri, scheme);
				startActivity(intent);
				return true;
			}
			catch (Exception e)
			{
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Same pattern for any action and URI: record lastUrl, then start the intent. An
		 * errorResId of 0 suppresses the toast on failure.
		 */
		private boolean launchIntentWithFallback(String action, Uri uri, int errorResId)
		{
			lastUrl = uri.toString();

			try
			{
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			}
			catch (Exception e)
			{
				if (errorResId != 0)
				{
					Toast.makeText(getApplicationContext(), errorResId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

	}

	final class ArchiveChromeClient extends WebChromeClient
	{
		@SuppressWarnings("deprecation")
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
		{
			// Grants twice the estimated size, or twice the current quota when there is no
			// positive estimate; for example, an estimate of 5 MB gives 10 MB, and an estimate of
			// 0 with a 1 MB quota gives 2 MB.
			quotaUpdater.updateQuota(2 * (estimatedSize > 0 ? estimatedSize : currentQuota));
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
		{
			// Every invoke here passes false for retain, so the WebView does not remember the
			// answer and each new prompt comes back through this method.
			if (!geolocationEnabled)
			{
				callback.invoke(origin, false, false);
				return;
			}

			// Check if the location permission is already available.
			if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29257.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Html29257.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)
			{
				// Location permission has been granted, GPS can be accessed.
				// Allow geolocation access for the current origin
				callback.invoke(origin, true, false);
				return;
			}

			// Location permission is not available. Request permission.
			geoCallback = callback;
			geoOrigin = origin;

			if (ActivityCompat.shouldShowRequestPermissionRationale(Html29257.this, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(Html29257.this, "android.permission.ACCESS_COARSE_LOCATION"))
			{
				// Display reason for location permission should be requested

				String message = getString(R.string.location_permission_request);
				DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// OK starts the system permission request, whose result comes back through
						// onRequestPermissionsResult; Cancel, like dismissing the dialog, denies
						// the origin at once.
						switch (which)
						{
							case DialogInterface.BUTTON_POSITIVE:
								// Positive button clicked. Request permissions.
								ActivityCompat.requestPermissions(Html29257.this, locationPermissions, 1);
								break;

							case DialogInterface.BUTTON_NEGATIVE:
								// Negative button clicked
								geoCallback.invoke(geoOrigin, false, false);
								break;

							default:
								// unexpected
								break;
						}
					}
				};
				DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						geoCallback.invoke(geoOrigin, false, false);
					}
				};

				new android.support.v7.app.AlertDialog.Builder(Html29257.this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).setOnCancelListener(cancelListener).create().show();
			}
			else
			{
				// Request the permission. The result will be received in onRequestPermissionResult().
				ActivityCompat.requestPermissions(Html29257.this, locationPermissions, 1);
			}

		}

	}

	/**
	 * Calls a public no-argument WebView method by name through reflection and ignores a missing
	 * method or a failing call; it does nothing once webView is null, for example after the
	 * renderer died.
	 */
	private void invokeWebViewMethod(String methodName)
	{
		if (webView == null)
		{
			return;
		}

		try
		{
			Method m = WebView.class.getMethod(methodName);
			m.invoke(webView);
		}
		catch (NoSuchMethodException ex)
		{
			// Ignore
		}
		catch (IllegalAccessException ex)
		{
			// Ignore
		}
		catch (InvocationTargetException ex)
		{
			// Ignore
		}
	}

	/**
	 * Expands the refresh item's action view while a page loads; onPageFinished collapses it
	 * again.
	 */
	protected final void showLoadingIndicator()
	{
		if (refreshItem != null)
		{
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		return navigationHelper.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Html29257_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "HTML Archive";
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.webview_main);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * The WebView is destroyed before super.onDestroy, and the field is nulled so that no later
	 * callback touches it.
	 */
	@Override
	public void onDestroy()
	{
		if (webView != null)
		{
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	/**
	 * resumed is set only after the WebView and cookie syncing have resumed, which lets load
	 * errors show their dialog again.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	/**
	 * The saved state is only restored in onCreate when the launch intent names no page.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (webView != null)
		{
			webView.saveState(outState);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The menu can be built after a load has already started, so the loading indicator is
		// replayed from pageLoading.
		this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);

		// Get the refresh menu item
		refreshItem = menu.findItem(R.id.refresh);

		if (pageLoading)
		{
			showLoadingIndicator();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// Reloading currentUrl rather than calling reload matters after an error, when the
			// WebView is showing about:blank and reload would only load the blank page again.
			case R.id.refresh:
				if (webView != null)
				{
					if (currentUrl != null)
					{
						webView.loadUrl(currentUrl);
					}
					else
					{
						webView.reload();
					}
				}
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Permission is granted only if every result is granted; if fine is granted and coarse denied,
	 * the origin is refused, and an empty result array also counts as a refusal. The pending
	 * callback is then cleared, and other request codes go to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Check if this is the result from our location permission request.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null)
		{
			// Check if all permission requests were granted
			boolean granted = false;
			if (grantResults.length > 0)
			{
				granted = true;
				for (int r : grantResults)
				{
					if (r != PackageManager.PERMISSION_GRANTED)
					{
						granted = false;
						break;
					}
				}
			}

			geoCallback.invoke(geoOrigin, granted, false);
			geoCallback = null;
			geoOrigin = null;
			return;
		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * The back key steps back through the WebView's own history first, and falls back to the
	 * default behaviour only when there is nothing to go back to.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Handle the back button to navigate back in the web history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
