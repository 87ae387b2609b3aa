/*
 * Shows HTML content in a toolbar activity's WebView. The page comes from a bundled asset named by
 * an intent extra, or else from saved state, or else from a default URL in resources. onCreate
 * configures the view, pause and resume are forwarded to it through reflection, and the back key
 * walks its history. The chrome client grants database quota and holds location requests in
 * pendingLocationCallback and pendingLocationOrigin until onRequestPermissionsResult answers them.
 * The view client keeps currentUrl and pageLoading, which drive the refresh item and the retry
 * dialog, sends special schemes to other apps, and records lastUrl so an about:blank navigation
 * can be replayed.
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

public class Html29287 extends AndromoActivity
{

	/**
	 * Set in onCreate and nulled in onDestroy or when the render process dies, so later uses check
	 * it for null.
	 */
	WebView webView;

	/**
	 * Known only after onCreateOptionsMenu runs; until then the loading indicator calls skip it.
	 */
	MenuItem refreshItem;


	/** @noinspection deprecation*/
	private void invokeWebViewMethod(String methodName)
	{
		// Calls a public no-argument WebView method looked up by name. If the lookup, the access
		// or the call throws, the exception is ignored and the call does nothing.
		if(webView != null)
		{
			try
			{
				WebView.class.getMethod(methodName).invoke(webView);
			}
			catch (NoSuchMethodException ignored) { }
			catch (IllegalAccessException ignored) { }
			catch (InvocationTargetException ignored) { }
		}
	}

	/**
	 * The expanded action view serves as the loading indicator; onPageFinished collapses it again.
	 */
	protected final void startRefreshAnimation()
	{
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Html29287_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}


	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}




	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected boolean isParentReachable()
	{
		return parentLookup.isReachable(this, "material");
	}
	/**
	 * Static, so one checker is shared by every instance of this activity.
	 */
	private static AndromoActivity.ParentChecker parentLookup = new AndromoActivity.ParentChecker();

	@Override
	protected boolean isDetailActivity()
	{
		return false;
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

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// -1 is the field's starting value and means no color has been resolved yet, so the theme
		// lookup runs at most once per instance.
		if (windowColor == -1)
		{
			windowColor = ThemeResolver.resolveWindowColor(this);
		}

		//Set title in toolbar
		setToolbarTitle(R.string.Html29287_activity_title);


		//Create WebView
		CookieSyncManager.createInstance(this);
		
		// The chrome and view clients are attached before any page loads, so the first load's
		// callbacks already reach them.
		this.webView = (WebView) findViewById(R.id.webView1);

		webView.setWebChromeClient(new HtmlChromeClient());

		// Geolocation is only switched on when locationEnabled is set, and the chrome client
		// checks the same flag before granting any origin.
		if(locationEnabled)
		{
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new HtmlWebViewClient());
		
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
		webView.getSettings().setLightTouchEnabled(true);

		webView.getSettings().setDatabaseEnabled(true);

		// Built from the package name: a package com.example gives
		// /data/data/com.example/databases/.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");

		webView.getSettings().setDomStorageEnabled(true);

		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);
		// Mixed content mode and third-party cookie acceptance exist only from Lollipop (API 21)
		// on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}


		//If possible, enable plugins
		if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			// Plugins are turned on only for API levels above ECLAIR_MR1.
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// All four zoom settings follow zoomEnabled, which is true by default. The on-screen zoom
		// buttons stay hidden either way.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// A download is offered to any app that can view the URL with its MIME type. If no app
		// matches, IntentHelper.openUrl gets the URL instead.
		webView.setDownloadListener(new DownloadListener()
		{
			public void onDownloadStart(String url,
										String userAgent,
										String contentDisposition,
										String mimetype,
										long contentLength)
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);

				try
				{
					Html29287.this.startActivity(i);
				}
				catch(ActivityNotFoundException e)
				{
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});


		//Load the selected HTML page
		String pageToLoad = "";
		// Precedence is: an asset page from the extra, then restored state, then the default URL
		// resource.
		Intent intent = getIntent();
		if(intent != null)
		{
			pageToLoad = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		}
		
		// A missing extra (null) and an empty one are treated the same.
		if(pageToLoad != null && !pageToLoad.equals(""))
		{
			String pageUrl = "file:///android_asset/" + "Html29287" + pageToLoad;

			this.webView.loadUrl(pageUrl);
		}
		else if(savedInstanceState != null)
		{
			// State is restored only when no page was requested, so an explicit navigation takes
			// priority over restored history.
			this.webView.restoreState(savedInstanceState);
		}
		else
		{
			//Load default URL
			this.webView.loadUrl(getString(R.string.Html29287_webview_content));
		}

		// onDelayedAdLoad repeats this same call into the same layout.
		LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdConfig.DEFAULT, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		
		// The page may already be loading when the menu is built, so pageLoading starts the
		// indicator that onPageStarted could not.
		this.refreshItem = menu.findItem(R.id.refresh);
		if(this.pageLoading)
		{
			startRefreshAnimation();
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdConfig.DEFAULT, false);
	}

	@Override
	public void onDestroy()
	{
		if(this.webView != null)
		{
			// Destroyed and then nulled so that the null checks elsewhere skip the dead view.
			this.webView.destroy();
			this.webView = null;
		}
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		//Capture back presses and navigate through WebView history (if possible)
		if(keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack())
		{
			// Back is consumed only while the WebView has history; otherwise the base class
			// handles the key.
			this.webView.goBack();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		if (itemId == R.id.refresh)
		{
			if(this.webView != null)
			{
				//Reload the current page
				if(this.currentUrl != null)
				{
					this.webView.loadUrl(currentUrl);
				}
				else //Fall back to generic reload
				{
					this.webView.reload();
				}
			}
			return true;
		}
		else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		// Forwarded through reflection so the view's own pause hook runs with the activity's.
		invokeWebViewMethod("onPause");
		
    	// Cookie syncing stops while paused and restarts in onResume. The resumed flag decides
    	// whether the load error dialog may appear.
    	CookieSyncManager.getInstance().stopSync();
    	this.resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults)
	{
		// Code 1 is the request code the chrome client passes to requestPermissions, and the
		// pending fields are set only there.
		if(requestCode == 1 && pendingLocationCallback != null && pendingLocationOrigin != null)
		{
			boolean allowed = false;
			// Access is allowed only if every result is PERMISSION_GRANTED. An empty array counts
			// as denial, and so does a mixed result such as granted plus denied.
			if(grantResults.length > 0)
			{
				allowed = true;
				for (int result : grantResults)
				{
					if (result != PackageManager.PERMISSION_GRANTED)
					{
						allowed = false;
						break;
					}
				}
			}

			// The final false asks WebView not to remember the decision, so the next request from
			// that origin asks again.
			pendingLocationCallback.invoke(pendingLocationOrigin, allowed, false);

			// Cleared so that a later result with code 1 and no pending request falls through to
			// the base class.
			pendingLocationCallback = null;
			pendingLocationOrigin = null;
		}
		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		invokeWebViewMethod("onResume");
		
    	CookieSyncManager.getInstance().startSync();
    	// Lets the load error dialog show again.
    	this.resumed = true;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(this.webView != null)
		{
			// Saves the history that onCreate restores when no page extra is given.
			this.webView.saveState(outState);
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

	private String currentUrl;
	private boolean resumed;
	int windowColor = -1;
	/**
	 * While false, sms links go to the SMS intent and other links stay in this view. When true,
	 * non-local links go to a browser.
	 */
	private boolean openExternally = false;
	private boolean pageLoading = false;
	private boolean locationEnabled = false;
	private boolean zoomEnabled = true;
	private GeolocationPermissions.Callback pendingLocationCallback = null;
	private String pendingLocationOrigin = null;
	/**
	 * Both permissions are always requested together, with request code 1.
	 */
	private static String[] LOCATION_PERMISSIONS =
	{
			android.Manifest.permission.ACCESS_FINE_LOCATION,
			android.Manifest.permission.ACCESS_COARSE_LOCATION
	};

	final class HtmlChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
		{
			// The new quota is twice the estimated size, or twice the current quota when no
			// estimate is given. For example, an estimate of 5 MB gives 10 MB, and a 2 MB quota
			// with no estimate gives 4 MB.
			quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if(Html29287.this.locationEnabled)
			{
				// Access is granted at once only when both fine and coarse location are already
				// held.
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29287.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
						== PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Html29287.this,
						android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
				{
					callback.invoke(origin, true, false);
				}
				else
				{
					// Kept until the dialog or onRequestPermissionsResult answers the request.
					pendingLocationCallback = callback;
					pendingLocationOrigin = origin;

					// If the system suggests showing a rationale, a dialog asks first; otherwise
					// the permission request goes out directly.
					if(ActivityCompat.shouldShowRequestPermissionRationale(Html29287.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
							|| ActivityCompat.shouldShowRequestPermissionRationale(Html29287.this,
							android.Manifest.permission.ACCESS_COARSE_LOCATION))
					{
						String rationale = getString(R.string.location_permission_request);

						DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// OK starts the system permission request and Cancel denies the
								// origin right away.
								switch (which)
								{
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Html29287.this, LOCATION_PERMISSIONS, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
										break;
								}
							}
						};

						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialog)
							{
								// Dismissing the dialog by back or an outside touch also counts as
								// denial.
								pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
							}
						};

						new android.support.v7.app.AlertDialog.Builder(Html29287.this).setMessage(rationale).setPositiveButton(android.R.string.ok, buttonListener).setNegativeButton(android.R.string.cancel, buttonListener).setOnCancelListener(cancelListener).create().show();
					}
					else
					{
						ActivityCompat.requestPermissions(Html29287.this, LOCATION_PERMISSIONS, 1);
					}
				}
			}
			else
			{
				callback.invoke(origin, false, false);
			}
		}
	}

	final class HtmlWebViewClient extends WebViewClient
	{
        /**
         * Records the last link handled, so an about:blank navigation can replay it.
         */
        String lastUrl = "";

		private void showLoadErrorDialog(final WebView view, final String failingUrl)
		{
			// Only a failure of the page named by currentUrl counts; errors for other URLs, such
			// as subresources, are ignored. The page is replaced by about:blank, and
			// onPageFinished then clears the history so back does not land on the blank page.
			if(currentUrl != null && currentUrl.equals(failingUrl))
			{
				view.loadUrl("about:blank");

				// The dialog appears only while the activity is resumed and not finishing.
				if(resumed && !isFinishing())
				{
					android.support.v7.app.AlertDialog.Builder adb = new android.support.v7.app.AlertDialog.Builder(Html29287.this);

					adb.setTitle("No Internet connection");

					adb.setMessage("Please check your connection and try again.");
					adb.setPositiveButton("Retry", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if(currentUrl != null)
							{
								// Retry loads currentUrl, which still names the failed page
								// because about:blank is never stored there.
								view.loadUrl(currentUrl);
							}
						}
					});

					adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});

					adb.create().show();
				}
			}
		}

        private boolean startExternalIntent(Uri uri, String schemeOverride)
		{
			// The link is recorded before the attempt. Any exception from building or starting the
			// intent shows a toast and returns false.
			lastUrl = uri.toString();
			try
			{
				Intent intent = IntentHelper.createSmsIntent(uri, schemeOverride);
				startActivity(intent);
				return true;
			}
			catch(Exception e)
			{
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}
        private boolean startActivityForUri(String action, Uri uri, int errorToShowIfNotAvailable)
		{
			lastUrl = uri.toString();
			try
			{
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			}
			catch(Exception e)
			{
				// A resource id of 0 means a failure produces no toast.
				if(errorToShowIfNotAvailable != 0)
				{
					Toast.makeText(getApplicationContext(), errorToShowIfNotAvailable, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}
		@Override
		public void onLoadResource(WebView view, String url)
		{
		}

		@Override
		public void onPageFinished(WebView view, String loadingUrl)
		{
			// Loading has finished: the indicator stops and cookies are flushed.
			pageLoading = false;

			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}

			CookieSyncManager.getInstance().sync();
			
			if(loadingUrl.equals("about:blank"))
			{
				// Clearing history here is what removes the blank page left by an error.
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String loadingUrl, Bitmap favicon)
		{
			// about:blank is never stored, so currentUrl keeps the last real page for refresh and
			// retry.
			if(!loadingUrl.equals("about:blank"))
			{
				currentUrl = loadingUrl;
			}

			pageLoading = true;
            startRefreshAnimation();
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl)
		{
			// This older callback and the API 23+ overload below both pass the failing URL to
			// showLoadErrorDialog.
			showLoadErrorDialog(view, failingUrl);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error)
		{
			final int errorCode = error.getErrorCode();

			final String failingUrl = request.getUrl().toString();
			showLoadErrorDialog(view, failingUrl);
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
		{
			if(Html29287.this.webView != null)
			{
				// Returning true tells WebView the app has handled the crash. The dead view is
				// destroyed and nulled so that the activity's checks skip it.
				Html29287.this.webView.destroy();
				Html29287.this.webView = null;
			}
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url)
		{
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
			return handleUrlLoading(view, request.getUrl());
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// A null or empty URL is consumed and nothing is loaded.
			if(url == null || url.equals(""))
			{
				lastUrl = url;
				//Empty URL - handle within the current webview and do nothing
				return true;
			}

			return handleUrlLoading(view, Uri.parse(url));
		}

		private boolean handleUrlLoading(WebView view, Uri uri)
		{
			String scheme = uri.getScheme();
			String url = uri.toString();

			// App links are checked first. If opening one fails, a toast shows its display form,
			// and the link is consumed either way.
			if (UriUtils.isAppLink(uri))
			{
				if(!IntentHelper.openAppLink(Html29287.this, uri))
				{
					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}
			else if ("tel".equals(scheme))
			{
				// tel links open the dialer with ACTION_DIAL and are consumed whether or not a
				// dialer exists.
				startActivityForUri(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432),
						R.string.dialer_not_available);
				return true;
			}
			else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme)))
			{
				// sms and smsto are handled here only when openExternally is false; otherwise they
				// reach the external-browser branch.
				startExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			}
			else if ("mailto".equals(scheme))
			{
				// mailto, geo, market and vnd.youtube each launch ACTION_VIEW with their own toast
				// for a missing app, and each is consumed either way.
				startActivityForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}
			else if ("geo".equals(scheme))
			{
				startActivityForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			else if ("market".equals(scheme))
			{
				startActivityForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			else if ("vnd.youtube".equals(scheme))
			{
				startActivityForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}
			else if (openExternally)
			{
				// If opening externally, intercept and load in a browser when possible.
				Uri browserUri = null;
				String uriToBrowserAsString = null;
				try
				{
					// Even in external mode, local URLs return false so the WebView loads them
					// itself.
					if (UriUtils.isLocalUrl(uri))
					{
						lastUrl = url;
						return false;
					}
					else
					{
						// Otherwise, open the link in an external browser.
						browserUri = IntentFactory.toExternalUri(uri);
						// The converted URI goes to a browser. If no browser exists, a toast
						// appears but the link is still consumed.
						uriToBrowserAsString = browserUri.toString();

						try
						{
							IntentHelper.openUrl(view.getContext(), uriToBrowserAsString);
						}
						catch(ActivityNotFoundException e)
						{
							Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}

						lastUrl = uriToBrowserAsString;
						return true;
					}
				}
				catch(Exception e)
				{
					//Couldn't even create a hack fall back - carry on...
				}

				//Handle specific errors on creating the URL before the fallback
				if(UriUtils.isLocalUrl(uri))
				{
					// These toasts run only after an exception. A non-null browserUri means
					// conversion succeeded but a later step threw.
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
				}
				else if(browserUri != null)
				{
					//Parsed, but something going wrong
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(browserUri)), Toast.LENGTH_SHORT).show();
					lastUrl = uriToBrowserAsString;
					return true;
				}
				else
				{
					//Failed to even parse a URL to show the user
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}

				// Every failure path still consumes the link, so the WebView never loads it.
				lastUrl = url;
				return true;
			}
			else
			{
				if ("file:///android_asset/webkit/".equals(url))
				{
					// This asset URL is left for the WebView to load.
					return false;
				}
				else if ("about:blank".equalsIgnoreCase(url))
				{
					// about:blank is answered by replaying lastUrl. If its scheme is one of the
					// handled app schemes, the handler runs again on it; for example, a lastUrl of
					// tel:123 reopens the dialer. Otherwise lastUrl is loaded in the view.
					Uri lastUri = Uri.parse(lastUrl);
					boolean handleUserGeneratedLink;

					if (lastUri != null)
					{
						String lastUriScheme = lastUri.getScheme();
						handleUserGeneratedLink = "andromo".equals(lastUriScheme) || "tel".equals(lastUriScheme)
								|| "mailto".equals(lastUriScheme) || "geo".equals(lastUriScheme)
								|| "market".equals(lastUriScheme) || "vnd.youtube".equals(lastUriScheme)
								|| "sms".equals(lastUriScheme) || "smsto".equals(lastUriScheme);
					}
					else
					{
						handleUserGeneratedLink = false;
					}

					if(handleUserGeneratedLink)
					{
						//Handle with uri as if it was the actual link
						handleUrlLoading(view, lastUri);
					}
					else
					{
						//It's not a user generated link - just reload the lastUrl
						view.loadUrl(lastUrl);
					}
					return true;
				}
				else
				{
					// Load page in the same webview.
					lastUrl = url;
					return false;
				}
			}
		}
	}
}
