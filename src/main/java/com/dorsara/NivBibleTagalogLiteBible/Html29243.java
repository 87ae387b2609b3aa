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

public class Html29243 extends AndromoActivity
{
	WebView webView;
	MenuItem refreshItem;
	int windowColor = -1;
	private String lastUrl;
	private boolean resumed;
	private int pendingRequestCode = -1;
	private boolean externalLinks = false;
	private boolean pageLoading = false;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	private static ParentChecker navigationHelper = new ParentChecker();

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Request code 1 must match the code passed to requestPermissions below. With no pending
		// callback, the result is not ours to answer.
		if ((requestCode != 1) || (geoCallback == null) || (geoOrigin == null))
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		// An empty result array, as when the request is interrupted, counts as a denial.
		boolean allGranted = (grantResults.length > 0);
		for (int result : grantResults)
		{
			if (result != PackageManager.PERMISSION_GRANTED)
			{
				allGranted = false;
				break;
			}
		}

		// The last argument false keeps WebView from retaining the answer, so each origin asks
		// again. Clearing both fields stops a later result from reusing a consumed callback.
		geoCallback.invoke(geoOrigin, allGranted, false);
		geoCallback = null;
		geoOrigin = null;
	}

	/**
	 * Every exception is swallowed, so this is a no-op when the method is missing or fails.
	 */
	private void invokeWebViewMethod(String methodName)
	{
		// Make the equivalent of webView.methodName(), but in a way that works on even
		// early SDKs that did not have the method we want to call
		if (webView != null)
		{
			try
			{
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			}
			catch (NoSuchMethodException e) {}
			catch (IllegalAccessException e) {}
			catch (InvocationTargetException e) {}
		}
	}

	private static boolean isWithinAssetFolder(String url)
	{
		// Reject any path that steps up out of the app's asset directory
		for (String segment : Uri.parse(url).getPathSegments())
		{
			// The regex matches one backslash, so backslash-separated steps are checked as well as
			// slash-separated ones.
			for (String part : segment.split("\\\\"))
			{
				if (part.trim().equals(".."))
					return false;
			}
		}
		return true;
	}

	/**
	 * refreshItem stays null until the options menu is inflated. onCreateOptionsMenu replays this
	 * for a page already loading.
	 */
	protected final void startRefreshAnimation()
	{
		if (refreshItem != null)
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
	}

	// Override methods in AndromoActivity
	//
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Html29243_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "HTML Archive";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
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
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The theme is looked up only once per instance.
		if (windowColor == -1)
		{
			windowColor = ThemeResolver.resolveWindowColor(this);
		}

		setToolbarTitle(R.string.Html29243_activity_title);

		// This must run before any CookieSyncManager.getInstance() call in onPause, onResume or
		// onPageFinished.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());
		// geolocationEnabled starts false, so this is skipped and ChromeClient denies every
		// location request.
		if (geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);
		webView.setWebViewClient(new PageClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
			 webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// zoomEnabled drives these four settings together, so turning it off also disables
		// overview mode and the wide viewport.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		webView.setDownloadListener(new DownloadListener()
		{
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
			{
				// Launch the app configured for handling downloads of this type, if one exists
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try
				{
					startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					// No matching activity, so fall back to opening the URL directly
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		// Use a specific page in the app asset directory if the launch intent asks for one
		String fileName = "";
		Intent intent = getIntent();
		if (intent != null)
			fileName = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");

		String pageUrl = null;
		// getStringExtra returns null when the extra is absent, and null and empty are treated
		// alike.
		if ((fileName != null) && !fileName.equals(""))
		{
			String url = "file:///android_asset/Html29243" + fileName;
			if (isWithinAssetFolder(url))
				pageUrl = url;
		}

		// Precedence is an accepted page extra, then saved history, then the default content. A
		// rejected path falls through to the other two.
		if (pageUrl != null)
		{
			webView.loadUrl(pageUrl);
		}
		else if (savedInstanceState != null)
		{
			// Restore the saved history so that it looks like we never left
			webView.restoreState(savedInstanceState);
		}
		else
		{
			// webView is starting from scratch so load the current content
			webView.loadUrl(getString(R.string.Html29243_webview_content));
		}

		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		this.refreshItem = menu.findItem(R.id.refresh);
		if (pageLoading)
		{
			startRefreshAnimation();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}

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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Handle back by doing backwards page navigation through app's history, if applicable
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && webView.canGoBack())
		{
            webView.goBack();
            return true;
        }

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.refresh)
		{
			if (webView != null)
			{
				// lastUrl is preferred because after a load error the WebView shows about:blank,
				// and reload() would only reload that.
				if (lastUrl != null)
					webView.loadUrl(lastUrl);
				else
					webView.reload();
			}
			return true;
		}
		else
			return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		// resumed gates the load-error dialog in PageClient.
		resumed = false;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saving the full WebView state lets onCreate restore the back history as well as the
		// visible page.
		if (webView != null)
		{
			// We want to make sure that we restore the visited pages (not just the currently visible
			// one) in onCreate() so that it looks like we never actually left the app
			webView.saveState(outState);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.webview_main);
	}

	final class ChromeClient extends WebChromeClient
	{
		// Allow embedded WebViews to provide local storage functionality
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
		{
			// Example: an estimated 5 MB grants a 10 MB quota.
			quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
		}

		// Implement standard browser interface for allowing/denying HTML5 geolocation tracking requests
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
		{
			// Only provide this functionality if geolocation tracking is enabled
			if (geolocationEnabled)
			{
				// Check permissions for using location-based services
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29243.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& android.support.v4.content.ContextCompat.checkSelfPermission(Html29243.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
				{
					// We already have permission, so act as if the user granted this request
					callback.invoke(origin, true, false);
				}
				else
				{
					// Save the callback and origin so we can invoke() it in onRequestPermissionsResult(),
					// after the user determines whether they want to grant or deny permission
					geoCallback = callback;
					geoOrigin = origin;

					// Explain the request first if the OS says a rationale should be shown
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html29243.this, Manifest.permission.ACCESS_FINE_LOCATION)
							|| ActivityCompat.shouldShowRequestPermissionRationale(Html29243.this, Manifest.permission.ACCESS_COARSE_LOCATION))
					{
						// Prompt the user to explicitly allow the "location-based services" bundle of permissions
						String message = getString(R.string.location_permission_request);
						// Button values other than positive and negative are ignored.
						DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton)
							{
								switch (whichButton)
								{
									case DialogInterface.BUTTON_POSITIVE:
										// Launch the OS permissions request dialog
										ActivityCompat.requestPermissions(Html29243.this, locationPermissions, 1);
										break;

									case DialogInterface.BUTTON_NEGATIVE:
										// Deny the geolocation tracking request
										geoCallback.invoke(geoOrigin, false, false);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelHandler = new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog)
							{
								// Deny the geolocation tracking request
								geoCallback.invoke(geoOrigin, false, false);
							}
						};
						new android.support.v7.app.AlertDialog.Builder(Html29243.this)
							.setMessage(message)
							.setPositiveButton(android.R.string.ok, handler)
							.setNegativeButton(android.R.string.cancel, handler)
							.setOnCancelListener(cancelHandler)
							.create()
							.show();
					}
					else
					{
						// Launch the OS permissions request dialog
						ActivityCompat.requestPermissions(Html29243.this, locationPermissions, 1);
					}
				}
			}
			else
			{
				// Deny the geolocation tracking request
				callback.invoke(origin, false, false);
			}
		}
	}

	final class PageClient extends WebViewClient
	{
		String lastLoadedUrl = "";

		private void handleLoadError(final WebView view, String failingUrl)
		{
			// Only a failure of the page itself triggers the blank page and dialog; failures of
			// images or scripts on it carry a different URL and are ignored here.
			if (lastUrl != null && lastUrl.equals(failingUrl))
			{
				// The current page failed to load, so replace the stock error page with a blank one
				view.loadUrl("about:blank");

				// Then show the user an error offering them the chance to try again
				if (resumed && !isFinishing())
				{
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29243.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton)
						{
							if (lastUrl != null)
								view.loadUrl(lastUrl);
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton)
						{
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}

		private boolean launchIntentForUri(Uri uri, String baseScheme)
		{
			// Remember the URI and launch the intent built for it
			lastLoadedUrl = uri.toString();

			try
			{
				Intent intent = IntentHelper.createSmsIntent(uri, baseScheme);
				startActivity(intent);
				return true;
			}
			catch (Exception e)
			{
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}

			return false;
		}


		private boolean handleUrlOverride(WebView view, Uri uri)
		{
			String scheme = uri.getScheme();
			String url = uri.toString();

			// Handle app-specific links
			if (UriUtils.isAppLink(uri))
			{
				if (!IntentHelper.openAppLink(Html29243.this, uri))
				{
					// Notify the user that we couldn't launch this functionality
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				// App links are always consumed, even when they could not be opened.
				lastLoadedUrl = uri.toString();
				return true;
			}
			if ("tel".equals(scheme))
			{
				// Launch the "call someone" UI
				launchActivity(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}

			// With externalLinks on, sms links skip this and go to the external-browser branch
			// instead.
			if (!externalLinks)
			{
				if ("sms".equals(scheme) || "smsto".equals(scheme))
				{
					// Launch the "send a message" UI
					launchIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
					return true;
				}
			}

			if ("mailto".equals(scheme))
			{
				// Launch the "send an email" UI
				launchActivity(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}
			if ("geo".equals(scheme))
			{
				// Open the location in a map app
				launchActivity(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			if ("market".equals(scheme))
			{
				// Open the store link
				launchActivity(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			if ("vnd.youtube".equals(scheme))
			{
				// Open the YouTube link
				launchActivity(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}

			// Can't route this HTTP, FTP, etc. link to a locally installed app, so just handle it internally...unless we want to use an external browser
			if (externalLinks)
			{
				// Use a system app to open this URL (which will typically be a browser)
				Uri webUri = null;
				String webUrl = null;
				try
				{
					// Internal URIs stay in the WebView even when other links open externally.
					if (UriUtils.isLocalUrl(uri))
					{
						// Let the WebView load these itself
						lastLoadedUrl = url;
						return false;
					}
					else
					{
						// For all other links, normalize the URI before opening it externally
						webUri = IntentFactory.toExternalUri(uri);
						webUrl = webUri.toString();
					}

					try
					{
						IntentHelper.openUrl(view.getContext(), webUrl);
					}
					catch (ActivityNotFoundException e)
					{
						// No app could open the URL
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastLoadedUrl = webUrl;
				}
				catch (Exception e)
				{
					// Error attempting to open external browser
					if (UriUtils.isLocalUrl(uri))
					{
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
						lastLoadedUrl = url;
					}
					else if (webUri != null)
					{
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(webUri)), Toast.LENGTH_SHORT).show();
						lastLoadedUrl = webUrl;
					}
					else
					{
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
						lastLoadedUrl = url;
					}
				}

				// In external mode every non-internal link is consumed, whether or not it opened.
				return true;
			}
			else
			{
				// This is an exact string match; any longer asset path takes the default branch.
				if ("file:///android_asset/webkit/".equals(url))
				{
					// Let the WebView load this URL itself
					return false;
				}
				else if ("about:blank".equalsIgnoreCase(url))
				{
					// Decide whether to get back to the last good page or to relaunch the special link that was last handled
					Uri lastUri = Uri.parse(lastLoadedUrl);
					boolean shouldRestoreUrl = false;
					if (lastUri != null)
					{
						String lastScheme = lastUri.getScheme();
						// This list must stay in step with the schemes given their own branches
						// above, or an about:blank after such a link falls back to loadUrl.
						shouldRestoreUrl = ("andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
								|| "sms".equals(lastScheme) || "smsto".equals(lastScheme));
					}
					if (shouldRestoreUrl)
					{
						// Launch the native app/activity associated with that URL
						handleUrlOverride(view, lastUri);
					}
					else
					{
						// Fall back to the last page we loaded
						view.loadUrl(lastLoadedUrl);
					}
					return true;
				}
				else
				{
					// Default behavior, so just update our trackers regarding the last URL loaded and schedule this handling to occur in the WebView itself
					lastLoadedUrl = url;
					return false;
				}
			}
		}

		private boolean launchActivity(String action, Uri uri, int noAppErrorMessageStringRes)
		{
			// Remember the URI and launch the given action for it
			lastLoadedUrl = uri.toString();

			try
			{
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			}
			catch (Exception e)
			{
				// A resource id of 0 suppresses the toast.
				if (noAppErrorMessageStringRes != 0)
				{
					Toast.makeText(getApplicationContext(), noAppErrorMessageStringRes, Toast.LENGTH_SHORT).show();
				}
			}

			return false;
		}

		public void onLoadResource(WebView view, String url)
		{
		}

		public void onPageFinished(WebView view, String url)
		{
			// Stop the refresh animation
			pageLoading = false;
			if (refreshItem != null)
			{
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			// Cookies are flushed after every finished page.
			CookieSyncManager.getInstance().sync();

			// If we loaded "about:blank" to hide the stock error page, drop the history behind it
			if (url.equals("about:blank"))
				view.clearHistory();
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// about:blank is never stored, so Refresh and Retry go back to the real page that
			// failed rather than the blank one loaded over it.
			if (!url.equals("about:blank"))
				lastUrl = url;

			// Start the refresh animation
			pageLoading = true;
			startRefreshAnimation();
		}

		/**
		 * This older callback reports only main-frame errors. The overload below reports every
		 * resource, which handleLoadError filters by URL.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			handleLoadError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
		{
			int errorCode = error.getErrorCode();
			String failingUrl = request.getUrl().toString();
			handleLoadError(view, failingUrl);
		}

		/**
		 * Returning true keeps the app alive. webView is null afterwards, and the null checks in
		 * refresh, save and the pause/resume helper rely on that.
		 */
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
		{
			// Destroy the crashed webView
			if (webView != null)
			{
				webView.destroy();
				webView = null;
			}

			// Report success in handling crash and do NOT crash our app
			return true;
		}

		public WebResourceResponse shouldInterceptRequest(WebView view, String url)
		{
			// If we ever want to start intercepting loads, this is the hook we need to use
			return super.shouldInterceptRequest(view, url);
		}

		/**
		 * This overload is used from API 24; the String overload below serves older releases.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
			// Handle Android scheme links and Intent URIs
			Uri uri = request.getUrl();
			return handleUrlOverride(view, uri);
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Handle Android scheme links and Intent URIs
			if ((url != null) && !url.equals(""))
			{
				Uri uri = Uri.parse(url);
				return handleUrlOverride(view, uri);
			}
			else
			{
				lastLoadedUrl = url;
				return true;
			}
		}
	}
}
