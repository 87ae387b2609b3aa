/*
 * Shows bundled HTML archive pages in a WebView and sends links with non-web schemes to other
 * apps. It also handles geolocation prompts, load errors and the WebView's lifecycle. onCreate
 * configures the WebView with ChromeClient and NavigationClient, then loads one of three things:
 * an asset page named by an intent extra, the saved WebView state, or a default URL from a string
 * resource. NavigationClient records currentUrl when a page starts and lastUrl when a link is
 * handled; refresh and retry rely on currentUrl, and about:blank replays lastUrl. A geolocation
 * prompt that needs runtime permission is parked in geoCallback and geoOrigin until
 * onRequestPermissionsResult answers it under request code 1.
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
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

public class Html29290 extends AndromoActivity
{
	/**
	 * Requested together under code 1; geolocation is allowed only if every entry in grantResults
	 * comes back granted.
	 */
	private static String [] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	
	/**
	 * Set in onCreate and cleared in onDestroy and onRenderProcessGone, so other methods check it
	 * for null before use.
	 */
	WebView webView;
	MenuItem refreshItem;
	int windowColor = -1;
	private int pendingId = -1;
	/**
	 * When true, handleUrl sends every non-local URL to an external app, and sms links skip
	 * launchIntent and take that external path too.
	 */
	private boolean externalSchemesOnly = false;
	/**
	 * Set true in onPageStarted and false in onPageFinished, so a menu created mid-load can still
	 * show the loading indicator.
	 */
	private boolean pageLoading = false;
	/**
	 * Last URL that started loading other than about:blank; refresh and Retry reload it because
	 * the view may be showing the blank page.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; the retry dialog is shown only while it is true.
	 */
	private boolean resumed;
	/**
	 * When false, every geolocation prompt is denied and WebView geolocation is not switched on.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives the five zoom and viewport settings applied in onCreate.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Holds a prompt's callback while a permission request or explanation dialog is pending; a
	 * newer prompt overwrites an older pending one.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	
	/**
	 * Calls a public no-argument WebView method by name; a null webView makes it a no-op, and
	 * errors thrown inside the method are swallowed too, since they arrive as
	 * InvocationTargetException.
	 */
	private void invokeWebViewMethod(String methodName)
	{
		if (webView != null)
		{
			try
			{
				WebView.class.getMethod(methodName).invoke(webView);
			}
			catch (NoSuchMethodException e) { }
			catch (IllegalAccessException e) { }
			catch (InvocationTargetException e) { }
		}
	}
	
	final class ChromeClient extends WebChromeClient
	{
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, 
			long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
		{
			// Grants twice the estimate, or twice the current quota when the estimate is not
			// positive: estimate 5 MB gives 10 MB, while estimate 0 with quota 2 MB gives 4 MB.
			quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
		{
			if (geolocationEnabled)
			{
				if (ContextCompat.checkSelfPermission(Html29290.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Html29290.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
				{
					// Both permissions already granted, so allow at once; the final false means
					// the decision is not retained and the origin is asked again next time.
					callback.invoke(origin, true, false);
				}
				else
				{
					geoCallback = callback;
					geoOrigin = origin;
					if (!ActivityCompat.shouldShowRequestPermissionRationale(Html29290.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Html29290.this, Manifest.permission.ACCESS_COARSE_LOCATION))
					{
						// This is the first attempt - no rationale present
						ActivityCompat.requestPermissions(Html29290.this, locationPermissions, 1);
					}
					else
					{
						// Show an explanation to the user... asynchronously -- don't block this thread waiting for the user's response, or you may get an ANR
						final String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(final DialogInterface dialog, final int which)
							{
								// OK re-requests the permissions so the answer arrives in
								// onRequestPermissionsResult; Cancel denies the stored prompt
								// immediately without retaining it.
								switch (which)
								{
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Html29290.this, locationPermissions, 1);
									break;
				
								case DialogInterface.BUTTON_NEGATIVE:
									geoCallback.invoke(geoOrigin, false, false);
									break;
								}
							}
						};
						
						AlertDialog.Builder adb = new AlertDialog.Builder(Html29290.this);
						adb.setMessage(message)
						.setPositiveButton(android.R.string.ok, handler)
						.setNegativeButton(android.R.string.cancel, handler)
						.setOnCancelListener(new DialogInterface.OnCancelListener()
						{
							// Dismissing the dialog without a button counts as a denial, so the
							// page's prompt still gets an answer.
							@Override
							public void onCancel(final DialogInterface dialogInterface)
							{
								geoCallback.invoke(geoOrigin, false, false);
							}
						});						
						adb.create().show();
					}
				}
			}
			else
			{
				// Geolocation disabled: every origin is refused.
				callback.invoke(origin, false, false);
			}
		}
	}
	
	final class NavigationClient extends WebViewClient
	{
		String lastUrl = "";

		/**
		 * Returns true when the URL is consumed (sent elsewhere, replayed or dropped) and false to
		 * let the WebView load it. Checks run in order: app links, tel, sms/smsto, mailto, geo,
		 * market, vnd.youtube, external-only mode, the webkit asset URL, about:blank, and finally
		 * anything else loads in place.
		 */
		private boolean handleUrl(final WebView view, final Uri uri)
		{
			final String scheme = uri.getScheme();
			final String url = uri.toString();
			
			if (UriUtils.isAppLink(uri))
			{
				if (!IntentHelper.openAppLink(Html29290.this, uri))
				{
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				
				// Even a failed app link is consumed and becomes lastUrl, so the WebView never
				// tries to load it.
				lastUrl = uri.toString();
				
				return true;
			}
			else if ("tel".equals(scheme))
			{
				// No permission needed
				startExternalIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}
			else if (!externalSchemesOnly && ("sms".equals(scheme) || "smsto".equals(scheme)))
			{
				// No permission needed - take the parameters from the URL and seed a message activity
				launchIntent(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			}
			else if ("mailto".equals(scheme))
			{
				startExternalIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}
			else if ("geo".equals(scheme))
			{
				startExternalIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			else if ("market".equals(scheme))
			{
				startExternalIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			else if ("vnd.youtube".equals(scheme))
			{
				startExternalIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}
			else if (externalSchemesOnly)
			{
				// Known external intent schemes were handled above; everything else goes to the external browser
				Uri externalUri = null;
				String urlString = null;
				boolean converted = false;
				
				try
				{
					// Local URLs stay in the WebView even in external-only mode.
					if (UriUtils.isLocalUrl(uri))
					{
						lastUrl = url;
						return false;
					}
					
					externalUri = IntentFactory.toExternalUri(uri);
					urlString = externalUri.toString();
					converted = true;
				}
				catch (Exception e)
				{
					// Fail silently here; we'll get Toasts below
				}
				
				// If no app handles the converted URL, a toast is shown but the URL is still
				// consumed and lastUrl becomes the converted string; any other exception falls to
				// the failure toasts below.
				if (converted)
				{
					try
					{
						try
						{
							IntentHelper.openUrl(view.getContext(), urlString);
						}
						catch (ActivityNotFoundException e)
						{
							Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}
						
						lastUrl = urlString;
						return true;
					}
					catch (Exception e)
					{
						// Fall through to the failure handling below
					}
				}
				
				// Every failure path shows a toast and still returns true; lastUrl becomes the
				// converted string when one exists, otherwise the original URL.
				if (UriUtils.isLocalUrl(uri))
				{
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
				}
				else if (externalUri != null)
				{
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
					lastUrl = urlString;
					return true;
				}
				else
				{
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				
				lastUrl = url;
				return true;
			}
			else if ("file:///android_asset/webkit/".equals(url))
			{
				// Allow the browser to handle this - i.e. return false
				return false;
			}
			else if ("about:blank".equalsIgnoreCase(url))
			{
				// Replay the last known URL
				final Uri lastUri = Uri.parse(lastUrl);
				// A blank page triggers a replay of lastUrl: schemes routed to apps are sent
				// through handleUrl again, so for example "tel:123" reopens the dialer, while
				// anything else, such as an https page, is loaded back into the view.
				boolean loadHistory = false;

				if (lastUri != null)
				{
					// We have a last known URL... what kind of URL is it?
					final String scheme2 = lastUri.getScheme();

					// Schemes that are handled specially instead of being loaded in the WebView
					loadHistory = ("andromo".equals(scheme2) || "tel".equals(scheme2) || "mailto".equals(scheme2) || "geo".equals(scheme2) || "market".equals(scheme2) || "vnd.youtube".equals(scheme2) || "sms".equals(scheme2) || "smsto".equals(scheme2));
				}
				
				if (loadHistory)
				{
					handleUrl(view, lastUri);
				}
				else
				{
					view.loadUrl(lastUrl);	// Rollback to internal URL
				}
					
				return true;
			}
			else
			{
				lastUrl = url;
				return false;
			}
		}

		/**
		 * lastUrl is updated before the attempt, so a failed launch still counts as the last URL;
		 * handleUrl ignores the return value and consumes the link either way.
		 */
		private boolean launchIntent(final Uri uri, final String scheme)
		{
			lastUrl = uri.toString();
			
			try
			{
				final Intent intent = IntentHelper.createSmsIntent(uri, scheme);
				startActivity(intent);
				return true;
			}
			catch (Exception e)
			{
				final Toast t = Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT);
				t.show();
				return false;
			}
		}

		/**
		 * An errorResId of 0 suppresses the failure toast; as with launchIntent, lastUrl is set
		 * whether or not an app starts.
		 */
		private boolean startExternalIntent(final String action, final Uri uri, int errorResId)
		{
			lastUrl = uri.toString();
			
			try
			{
				final Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			}				
			catch (Exception e)
			{
				if (errorResId != 0)
				{
					final Toast t = Toast.makeText(getApplicationContext(), errorResId, Toast.LENGTH_SHORT);
					t.show();
				}
			}
			
			return false;
		}

		/**
		 * Returning true tells the WebView the renderer loss was handled, so the app keeps
		 * running; with webView null afterwards, the lifecycle, back key and refresh code skip it.
		 */
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
		{
			// Release the WebView once its renderer process is gone
			if (webView != null)
			{
				webView.destroy();
				webView = null;
			}

			return true;
		}

		private void showRetryDialog(final WebView view, String failingUrl)
		{
			// Only a failure of the page's own URL triggers the dialog, so failing images or
			// scripts do not. Loading about:blank clears the error page, and onPageStarted ignores
			// about:blank so currentUrl survives for Retry.
			if (currentUrl != null && currentUrl.equals(failingUrl))
			{
				// Clear the current URL
				view.loadUrl("about:blank");
				
				// Present the retry dialog
				if (resumed && !isFinishing())
				{
					final AlertDialog.Builder builder = new AlertDialog.Builder(Html29290.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Reloads the remembered URL rather than the view's own, which is now
							// about:blank.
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
					
					final AlertDialog alert = builder.create();
					alert.show();
				}
			}
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request)
		{
			// API 24+ variant; both overloads share handleUrl, so routing rules apply identically.
			return handleUrl(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url)
		{
			// A null or empty URL is consumed and recorded as lastUrl, and nothing is loaded.
			if (url == null || url.equals(""))
			{
				// Nothing to load
				lastUrl = url;
				return true;
			}
			else
			{
				return handleUrl(view, Uri.parse(url));
			}
		}
		
		@Override
		public void onLoadResource(WebView view, String url)
		{
			// No-op
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			pageLoading = false;
			
			if (refreshItem != null)
			{
				// Undoes showLoadingIndicator by collapsing the refresh item's action view.
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			
			CookieSyncManager.getInstance().sync();  //must sync at the end of page loading for this to work
			
			if (url.equals("about:blank"))
			{
				// Clearing history here means the Back key cannot step onto the blank placeholder
				// or the failed page before it.
				view.clearHistory();
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{		
			if (!url.equals("about:blank"))
			{
				currentUrl = url;
			}
			
			pageLoading = true;
			// Runs for every page start, including about:blank, so the indicator appears even for
			// the blank placeholder.
			showLoadingIndicator();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			showRetryDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
		{
			error.getErrorCode();
			// Both error overloads end in showRetryDialog with the URL as a string; the error code
			// is not used.
			showRetryDialog(view, request.getUrl().toString());
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url)
		{
			return super.shouldInterceptRequest(view, url);
		}
	}

	private void showLoadingIndicator()
	{
		// A no-op until the menu exists; onCreateOptionsMenu catches up through pageLoading.
		if (refreshItem != null)
		{
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Html29290_activity_title);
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
	protected boolean isDetailActivity()
	{
		return false;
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
		
		// Resolved only once, so a windowColor set before onCreate is kept.
		if (windowColor == -1)
		{
			// Runs after super.onCreate, which the rest of this method also depends on: if
			// findViewById finds no webView1, the setWebChromeClient call below fails.
			windowColor = ThemeResolver.resolveWindowColor(this);
		}
		
		setToolbarTitle(R.string.Html29290_activity_title);
		
		// Support for browser-based cookies
		CookieSyncManager.createInstance(this);
		
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());

		if (geolocationEnabled)
		{
			webView.getSettings().setGeolocationEnabled(true);
		}
		
		// Both clients are attached before any loadUrl, so the first page's links and errors
		// already go through them.
		webView.setWebViewClient(new NavigationClient());
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		
		// Support for building offline content
		webView.getSettings().setDatabaseEnabled(true);
		// Web databases are kept under the app's own data directory, e.g.
		// /data/data/<package>/databases/.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);		
		
		// Support for browser-based cookies
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.setAcceptFileSchemeCookies(true);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// Lollipop and above can mix content
			webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		
		// Support for embedded plugins (Froyo and above)
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// Pinch zoom follows zoomEnabled, but the on-screen zoom buttons are always hidden.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
	    webView.setDownloadListener(new DownloadListener()
	    {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, 
				String mimeTypeStr, long contentLength)
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(url);
				// Downloads are handed to any app that can view the URL with its MIME type,
				// falling back to IntentHelper.openUrl when none exists.
				i.setDataAndType(uri, mimeTypeStr);
				try
				{
					Html29290.this.startActivity(i);
				} 
				catch(ActivityNotFoundException ex)
				{
					IntentHelper.openUrl(webView.getContext(), url);						
				}
			}
	    });	
	    
		String archiveHtml = "";
		
		Intent intent = getIntent();
		
		if (intent != null)
		{
			archiveHtml = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		}
		
		if ((null != archiveHtml) && !archiveHtml.equals(""))
		{
			String startUrl = "file:///android_asset/" + "Html29290" + archiveHtml;
			
			webView.loadUrl(startUrl);
		}
		else
		{
			// An explicit page extra wins over saved state; saved state is restored only when no
			// extra is present.
			if (savedInstanceState != null)
			{
				webView.restoreState(savedInstanceState);
			}
			else
			{
				String defaultWebViewContent = getString(R.string.Html29290_webview_content);
				webView.loadUrl(defaultWebViewContent);
			}
		}
		
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		// Kept so the page callbacks can expand and collapse its action view as a loading
		// indicator.
		refreshItem = menu.findItem(R.id.refresh);

		if (pageLoading)
		{
			showLoadingIndicator();
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		// (Re)load the content ad
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);	                							
	}

	@Override
	public void onDestroy()
	{
		if (webView != null)
		{
			// Destroyed before super.onDestroy and then nulled, so later callbacks skip the
			// WebView.
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back walks the WebView's history first and only falls to default activity handling at
		// the first page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();

		if (itemId == R.id.refresh)
		{
			if (webView != null)
			{
				// Loads currentUrl instead of reload(), because after an error the view holds
				// about:blank and reload would only reload that.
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
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		// Called by reflection so a WebView without the method is tolerated
		invokeWebViewMethod("onPause");
		
		// Stop sharing cookies with the browser
		CookieSyncManager.getInstance().stopSync();
		// Stops retry dialogs from opening while the activity is in the background.
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
	{
		// Only a code-1 result with a pending prompt is handled here; other codes go to super.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null)
		{
			boolean geoAllowed = false;
			
			// An empty result array, as when the request is interrupted, leaves geolocation
			// denied.
			if (grantResults.length > 0 )
			{
				geoAllowed = true;
				
				for (final int result : grantResults)
				{
					if (result != PackageManager.PERMISSION_GRANTED)
					{
						geoAllowed = false;
						break;
					}
				}
			}
			
			geoCallback.invoke(geoOrigin, geoAllowed, false);
			
			// Cleared after the single answer so a late or repeated result does not invoke the
			// callback again.
			geoCallback = null;
			geoOrigin = null;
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
		
		// Called by reflection so a WebView without the method is tolerated
		invokeWebViewMethod("onResume");
		
		// Start sharing cookies with the browser
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (webView != null)
		{
			// onCreate restores this state only when the intent carries no page extra.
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

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable()
	{
		// Uses the shared checker with the "material" argument to decide whether the parent
		// activity can be reached.
		return Html29290.parentChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		// The candidate parent activity class names come from a string-array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

}
