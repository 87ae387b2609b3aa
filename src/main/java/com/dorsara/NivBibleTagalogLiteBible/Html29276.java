/*
 * Activity that shows HTML content in a WebView under a toolbar. onCreate configures JavaScript,
 * storage, cookies and zoom, then loads one of three things: an asset page named by the
 * NAVIGATION_PAGE intent extra, a saved WebView state, or a default URL from resources.
 * WebPageClient checks every navigation. It sends tel, sms, mailto, geo, market, vnd.youtube and
 * app links to other apps through intents and lets ordinary pages load in place, tracking lastUrl
 * and reloadUrl for blank-page recovery, the refresh menu and the retry dialog. WebChromeHandler
 * answers storage-quota and geolocation prompts; location answers are completed in
 * onRequestPermissionsResult through the pending callback fields. Lifecycle methods pause, resume,
 * save and destroy the WebView and cookie syncing, and webView can become null after a renderer
 * crash, so later users check it.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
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
import java.net.URI;
import java.net.URISyntaxException;

public class Html29276 extends AndromoActivity
{
	/*
	 * Sets the activity's main layout.
	 */
	@Override
	protected void setContentView()
	{
		// The inflated layout must supply the R.id.webView1 view and the R.id.contentAdLayout
		// container that onCreate and onDelayedAdLoad look up by id.
		setContentView(R.layout.webview_main);
	}
	
    /*
	 * isToolbarEnabled()
	 * returns true to enable the toolbar, or false to disable it.
	 */
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
	
	/*
	 * getActivityTitleForAnalytics()
	 * returns a 'Screen Name' to be used in analytics
	 */
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Html29276_activity_title);
	}
	
	/*
	 * getActivityTypeForAnalytics()
	 * returns a 'Screen Type' for use with analytics
	 */
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "HTML Archive";
	}
	
	/*
	 * Sets up the parent activity hierarchy
	 */
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	/*
	 * Checks if the parent activity is reachable.
	 */
	private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();
	@Override
	protected boolean isParentReachable()
	{
		// Delegates to a ParentChecker shared by every instance of this class through a static
		// field.
		return helper.isReachable(this, "material");
	}
	
	/**
	 * Color.WHITE is the int -1 (0xFFFFFFFF), so the -1 check in onCreate matches and the window
	 * color is resolved from the theme when the activity is created.
	 */
	int windowColor = Color.WHITE;
	
   /*
	 * isDetailActivity() returns true for activities that are in the 'detail' portion of a master/detail layout.
	 */
	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}
	
	/*
	 * getHandleCustomWindowColor() returns true for activities that want to do something custom during color changes
	 */
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	
	/*
	 * The main thing that this activity does
	 */
	WebView webView;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
				
		/*
		 * Resolve the window color as defined in ThemeResolver
		 */
		if (windowColor == -1)
			windowColor = ThemeResolver.resolveWindowColor(this);
		
		setToolbarTitle(R.string.Html29276_activity_title);

		// Stays empty unless the asset-page branch below builds a URL.
		String url = "";
    // Creates the cookie sync singleton before anything asks for it; onPageFinished, onPause and
    // onResume all call CookieSyncManager.getInstance(), which needs this to have run first.
    CookieSyncManager.createInstance(this);
    
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebChromeHandler());
		// With locationEnabled false as initialized, geolocation is not switched on here, and
		// WebChromeHandler refuses location prompts.
		if (locationEnabled)
			webView.getSettings().setGeolocationEnabled(true);
		webView.setWebViewClient(new WebPageClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		

		webView.getSettings().setLightTouchEnabled(true);
		// Plugin state is only set on versions newer than ECLAIR_MR1.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

    webView.getSettings().setDatabaseEnabled(true);
    // Stores WebView databases under the app's private data directory, for example
    // "/data/data/<package>/databases/".
    webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
    webView.getSettings().setDomStorageEnabled(true);
    CookieManager.getInstance().setAcceptCookie(true);
    CookieManager.getInstance().setAcceptFileSchemeCookies(true);
    
    // Mixed-content mode and third-party cookie settings exist only from Lollipop on, so older
    // devices skip both calls.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
    	webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    	CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
    
		// All zoom-related settings follow zoomEnabled; display zoom controls stay off, so zooming
		// works by gesture without on-screen buttons.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		/*
		 * Downloads
		 */
		webView.setDownloadListener(new DownloadListener()
		{
			// Hands the download to any app that views this URL with this MIME type; if no
			// activity matches that pair, it falls back to opening the bare URL through
			// IntentHelper.
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
		        i.setDataAndType(Uri.parse(url), mimetype);
		        try
		        {
		        	startActivity(i);		            
				}
		        catch (ActivityNotFoundException ex)
		        {
		          	IntentHelper.openUrl(webView.getContext(), url);
		        }
			}
		});
		
		/*
		 * Load the content!
		 */
		String navPage = "";
		Intent intent = getIntent();
		if (intent != null)
			navPage = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		// Load order is: a valid NAVIGATION_PAGE extra first, then saved state, then the default
		// content string. The extra is accepted only if its asset path stays inside the Html29276
		// folder. For example, "/../x.html" normalizes to "/android_asset/x.html" and is rejected,
		// so the saved state or the default page loads instead.
		if (navPage != null && !navPage.equals("") && isWithinAssetFolder("file:///android_asset/Html29276" + navPage, "/android_asset/Html29276"))
		{
			url = "file:///android_asset/Html29276" + navPage;
			webView.loadUrl(url);
		}
		else if (savedInstanceState != null)
			webView.restoreState(savedInstanceState);
		else
			webView.loadUrl(getString(R.string.Html29276_webview_content));
			
			
		// Loads the default ad into the content ad container; onDelayedAdLoad repeats this same
		// call later.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}
	
	/**
	 * Returns true only when the URL parses, has a path, and that path, once normalized, begins
	 * with basePath. Any URISyntaxException, such as one caused by an unescaped space, yields
	 * false.
	 */
	private static boolean isWithinAssetFolder(String url, String basePath)
	{
		try
		{
			String path = new URI(url).getPath();
			if (path == null)
				return false;
			// Rebuilding a URI from the path alone lets normalize() remove "." and ".." segments,
			// so the prefix test sees the path that would actually be loaded.
			String normalized = new URI(null, null, path, null).normalize().getPath();
			return normalized != null && normalized.startsWith(basePath);
		}
		catch (URISyntaxException e)
		{
			return false;
		}
	}
	
	/**
	 * Both location permissions are requested together under request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = new String[] {
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION
	};
	
	private int lastRequestCode = -1;
	/**
	 * While false, as initialized, sms and smsto links go through launchIntentForUri and other
	 * plain links load inside the WebView. When true, sms links fall through to the external
	 * branch, and non-local URLs open outside the app.
	 */
	private boolean handleExternally = false;
	
	/**
	 * Decides for each navigation whether the WebView loads it or another app handles it. It also
	 * drives the refresh item, the retry dialog and cookie syncing as pages start, finish or fail.
	 */
	final class WebPageClient extends WebViewClient
	{	
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url)
		{
			return super.shouldInterceptRequest(view, url);
		}
		
		/*
		 * Resource onload callback, intentionally empty
		 */
		@Override
		public void onLoadResource(WebView view, String url)
		{
		}
		
		/**
		 * Records lastUrl before trying, so the about:blank branch can replay it. Any exception
		 * shows a toast and returns false, but callers ignore the result and still report the URL
		 * as handled.
		 */
		private boolean launchIntentForUri(Uri uri, String inProtocol)
		{
			lastUrl = uri.toString();
			try
			{
				Intent intent = IntentHelper.createSmsIntent(uri, inProtocol);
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
		 * The last URL handled or let through. When the WebView is sent to about:blank,
		 * handleUrlOverride revisits this value.
		 */
		String lastUrl = "";
		/**
		 * Returning true stops the WebView from loading the URL; returning false lets it load.
		 * Checks run in a fixed order: app links, then the special schemes, then external
		 * handling, then the default in-WebView case.
		 */
		private boolean handleUrlOverride(WebView view, Uri uri)
		{
			/*
			 * Check for protocol to send to phone
			 */
			String protocol = uri.getScheme();
			String url = uri.toString();
			
			// App links are always treated as handled, even when opening fails, so the WebView
			// never loads them itself.
			if (UriUtils.isAppLink(uri))
			{
				
				if (!IntentHelper.openAppLink(Html29276.this, uri))
				{
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}
			
			if ("tel".equals(protocol))
			{
				// ACTION_DIAL opens the dialer with the number filled in, without placing the
				// call.
				Uri phoneUri = IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432);
				launchIntent(Intent.ACTION_DIAL, phoneUri, R.string.dialer_not_available);
				return true;
			}
			else if ((!handleExternally) && (("sms".equals(protocol) || ("smsto".equals(protocol)))))
			{
				Uri smsUri = IntentFactory.prepareUri(uri, 5432);
				launchIntentForUri(smsUri, protocol);
				return true;
			}
			else if ("mailto".equals(protocol))
			{
				/*
				 * Send Email
				 */
				Uri emailUri = IntentFactory.prepareUri(uri, 5418);
				launchIntent(Intent.ACTION_VIEW, emailUri, R.string.no_email_clients_configured);
				return true;
			}
			else if ("geo".equals(protocol))
			{
				/*
				 * Display a map, or send directions to a map application
				 */
				Uri mapUri = IntentFactory.prepareUri(uri, 5418);
				launchIntent(Intent.ACTION_VIEW, mapUri, R.string.no_app_found_to_open_map_location);
				return true;
			}
			else if ("market".equals(protocol))
			{
				/*
				 * Open market link on device
				 */
				Uri marketUri = IntentFactory.prepareUri(uri, 5432);
				launchIntent(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
				return true;
			}
			else if ("vnd.youtube".equals(protocol))
			{
				/*
				 * Open a youtube video
				 */
				Uri youtubeUri = IntentFactory.prepareUri(uri, 5383);
				launchIntent(Intent.ACTION_VIEW, youtubeUri, R.string.no_app_found_to_open_url);
				return true;
			}
			else if (handleExternally)
			{
				/*
				 * Handle a url externally
				 */
				Uri externalUri = null;
				try
				{
					// Even in external mode, local URLs keep loading in the WebView, and the
					// method returns before any conversion.
					if (UriUtils.isLocalUrl(uri))
					{
						/*
						 * Allow internal URLs to continue handling within the webview and proceed no further
						 */
						lastUrl = url;
						return false;
					}
					
					externalUri = IntentFactory.toExternalUri(uri);
					url = externalUri.toString();
					try
					{
						IntentHelper.openUrl(view.getContext(), url);
					}
					catch (ActivityNotFoundException e)
					{
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = url;
					return true;
				}
				catch (Exception e) // catch failure to parse the protocol
				{
					// Chooses what the failure toast shows: a formatted local URI, otherwise the
					// converted external URI if the conversion got that far, otherwise the raw
					// URI.
					if (UriUtils.isLocalUrl(uri))
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					else if (externalUri != null)
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = url;
				return true;
			}
			else
			{
				/*
				 * Let the webview handle the url itself
				 */
				if ("file:///android_asset/webkit/".equals(url))
					return false;
				else if ("about:blank".equalsIgnoreCase(url))
				{
					// A navigation to about:blank is cancelled and replaced by revisiting lastUrl.
					// If its scheme is one of the listed special schemes, the link is dispatched
					// through this method again (a geo lastUrl reopens the map intent); otherwise
					// the WebView reloads it.
					Uri lastUrlUri = Uri.parse(lastUrl);
					boolean handleOverride = false;
					if (lastUrlUri != null)
					{
						String lastUrlScheme = lastUrlUri.getScheme();
						if ("andromo".equals(lastUrlScheme) || "tel".equals(lastUrlScheme) || "mailto".equals(lastUrlScheme) || "geo".equals(lastUrlScheme) || "market".equals(lastUrlScheme) || "vnd.youtube".equals(lastUrlScheme) || "sms".equals(lastUrlScheme) || "smsto".equals(lastUrlScheme))
							handleOverride = true;
					}
					if (handleOverride)
						handleUrlOverride(view, lastUrlUri);
					else
						view.loadUrl(lastUrl);
					return true;
				}
				// An ordinary URL is recorded and left to the WebView to load.
				lastUrl = url;
				return false;
			}
		}
		
		/**
		 * Records lastUrl first, so a later about:blank navigation can re-dispatch the intent. A
		 * failureToastId of 0 suppresses the toast; any exception makes the method return false.
		 */
		private boolean launchIntent(String action, Uri uri, int failureToastId)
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
				if (failureToastId != 0)
					Toast.makeText(getApplicationContext(), failureToastId, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/*
		 * Alternative redirect callback
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
			/*
			 * Check for protocol to send to phone
			 */
			return handleUrlOverride(view, request.getUrl());
		}
		
		/*
		 * Redirect callback
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Nothing to load for a missing or empty url
			if (url == null || url.equals(""))
			{
				// A null or empty URL cancels the load, and lastUrl takes that same value.
				lastUrl = url;
				return true;
			}
			
			return handleUrlOverride(view, Uri.parse(url));
		}
		
		/**
		 * Acts only when the failing URL equals reloadUrl, the last non-blank page that started,
		 * so failures of other URLs do not raise the dialog. Blanking the view does not change
		 * reloadUrl, so Retry reloads the failed page.
		 */
		private void showRetryDialog(final WebView view, String failedUrl)
		{
			if (reloadUrl != null && reloadUrl.equals(failedUrl))
			{
				/*
				 * Blank out the webview to prevent it from refreshing after user taps retry.
				 */
				view.loadUrl("about:blank");
				
				// The dialog is built only while the activity is resumed and not finishing;
				// otherwise the view is blanked and no dialog appears.
				if (resumed && !isFinishing())
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(Html29276.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							// reloadUrl is read when the button is tapped, not when the dialog is
							// built.
							if (reloadUrl != null)
								view.loadUrl(reloadUrl);
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});				
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			// Both error callbacks share showRetryDialog, so older and newer API levels behave
			// alike.
			showRetryDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
		{
			int errorCode = error.getErrorCode();
			
			// The request URL is compared with reloadUrl inside showRetryDialog, so the dialog
			// appears only for the page that last started.
			showRetryDialog(view, request.getUrl().toString());
		}

		@Override
		   public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
		{
			// Destroys the crashed WebView and clears the field. Returning true reports the crash
			// as handled, so the app process is not killed. Later code such as onKeyDown,
			// onSaveInstanceState, onOptionsItemSelected and callWebViewMethod checks for null
			// before touching webView.
			if (webView != null)
			{
				webView.destroy();
				webView = null;
			}
			return true; // The app continues executing.
		}
		
		@Override
		public void onPageFinished(WebView inView, String url)
		{
			/*
			 * A page has completed loading - if the page was cleared, then clear the webview history as well
			 */
			pageLoading = false;
			// Collapses the refresh item that updateRefreshItem expanded when the page started.
			if (refreshItem != null)
				MenuItemCompat.collapseActionView(refreshItem);
			// Cookies are synced after every finished page, in addition to the periodic sync
			// started in onResume.
			CookieSyncManager.getInstance().sync();
			// Clearing history here makes canGoBack false, so the back key in onKeyDown leaves the
			// activity instead of returning to the blank page.
			if (url.equals("about:blank"))
			{
				inView.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView inView, String inUrl, Bitmap inFavicon)
		{
			/*
			 * If we have a blank url, then dont override the previous reloadUrl
			 */
			if (!inUrl.equals("about:blank"))
				reloadUrl = inUrl;
			// pageLoading lets onCreateOptionsMenu expand the refresh item if the menu is built
			// after the page has already started.
			pageLoading = true;
			updateRefreshItem();
		}
	}
	
	/*
	 * Geolocation
	 */
	private boolean locationEnabled = false;
	/*
	 * WebChrome Handler
	 */
	final class WebChromeHandler extends WebChromeClient
	{		
		/*
		 * Html5 LocalStorage
		 */
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
		{
		    // Grant twice the estimated size
		    quotaUpdater.updateQuota(2 * (estimatedSize > 0 ? estimatedSize : currentQuota));
		}
		

		/**
		 * When location is enabled, the request is granted at once if both permissions are already
		 * held. Otherwise the callback is parked, and the answer comes from the rationale dialog
		 * or onRequestPermissionsResult. With location disabled, the page is always refused.
		 */
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback cb)
		{
			if (locationEnabled)
			{
				if ((ContextCompat.checkSelfPermission(Html29276.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
					(ContextCompat.checkSelfPermission(Html29276.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
				{
					cb.invoke(origin, true, false);
				}
				else
				{
					// Parked so a later callback can answer this prompt; a second prompt before
					// then replaces the earlier callback and origin.
					pendingLocationCallback = cb;
					pendingOrigin = origin;
					
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html29276.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html29276.this,
                                    Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        // Explain why the permission is needed before requesting it again.
                    	String msg = getString(R.string.location_permission_request);
                    	
                    	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                    	{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								switch (which)
								{
								case DialogInterface.BUTTON_POSITIVE:
									// Request code 1 routes the result to the location case in
									// onRequestPermissionsResult.
									ActivityCompat.requestPermissions(Html29276.this, locationPermissions, 1);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									// Choosing cancel refuses location to the waiting page without
									// requesting permissions.
									pendingLocationCallback.invoke(pendingOrigin, false, false);
									break;
								}
								
							}
						};
						
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
						{
							
							@Override
							public void onCancel(DialogInterface dialog)
							{
								// Dismissing the dialog counts as a refusal, the same as the
								// cancel button.
								pendingLocationCallback.invoke(pendingOrigin, false, false);
								
							}
						};
						
						AlertDialog.Builder builder = new AlertDialog.Builder(Html29276.this);
						builder.setMessage(msg);
						builder.setPositiveButton(android.R.string.ok, listener);
						builder.setNegativeButton(android.R.string.cancel, listener);
						builder.setOnCancelListener(cancelListener);
						AlertDialog alert = builder.create();
						alert.show();
						
						
                    } else {

                        // No explanation needed, we can request the permission.
                    	ActivityCompat.requestPermissions(Html29276.this, locationPermissions, 1);
                    }
				}
			}
			else
			{
				/*
				 * Never allow geolocation
				 */
				cb.invoke(origin, false, false);
			}
		}
	}
	
	/**
	 * True between onPageStarted and onPageFinished.
	 */
	private boolean pageLoading = false;
	/**
	 * Expands the refresh action view when it exists; onPageFinished collapses it again. If the
	 * menu is not built yet, onCreateOptionsMenu repeats this call.
	 */
	protected final void updateRefreshItem()
	{
		if (refreshItem != null)
			MenuItemCompat.expandActionView(refreshItem);

	}
	
	private GeolocationPermissions.Callback pendingLocationCallback = null;
	private String pendingOrigin = null;
	
	/**
	 * Completes a geolocation prompt parked by WebChromeHandler. When no prompt is waiting, the
	 * result is passed to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        case 1: { // webview location request
	            if (pendingLocationCallback != null && pendingOrigin != null) {
		            // If request is cancelled, the result arrays are empty.
		            boolean granted = grantResults.length > 0;
		            // Location counts as granted only when the array is non-empty and every entry
		            // is PERMISSION_GRANTED. For example, [GRANTED, DENIED] gives false, and an
		            // empty array from a cancelled request also gives false.
		            for (int result : grantResults)
		                if (result != PackageManager.PERMISSION_GRANTED)
		                    granted = false;
		            if (granted) {
		                // All location permissions were granted.
		            	pendingLocationCallback.invoke(pendingOrigin, true, false);
		            	// Clearing the pending pair means a later result that has no prompt
		            	// waiting goes to the superclass.
		            	pendingLocationCallback = null;
		            	pendingOrigin = null;
		            	
		            } else {
	
		                // Permission denied, refuse geolocation to the page.
		            	pendingLocationCallback.invoke(pendingOrigin, false, false);
		            	pendingLocationCallback = null;
		            	pendingOrigin = null;
		            }
	            } else {
	            	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	            }
	            return;
	        }
	
	        default:
	        	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	/*
	 * onCreateOptionsMenu()
	 */
	MenuItem refreshItem;
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// Kept so updateRefreshItem and onPageFinished can expand and collapse it.
		refreshItem = menu.findItem(R.id.refresh);
		if (pageLoading)
			updateRefreshItem();
		return super.onCreateOptionsMenu(menu);
	}
	
	/*
	 * onOptionsItemSelected(MenuItem)
	 */
    private String reloadUrl;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
    {
    	switch (item.getItemId())
    	{    	
    	// Reloads the last non-blank page that started. After the retry dialog has blanked the
    	// view, that is still the failed page and not about:blank.
    	case R.id.refresh:
    		if (webView != null)
    			if (reloadUrl != null)
    				webView.loadUrl(reloadUrl);
    			else
    				webView.reload(); // Usually wont get executed, because reloadUrl gets created when a page loads.
    		return true;
    	}
    	return super.onOptionsItemSelected(item);
    }
    
    /**
     * Looks up a public no-argument WebView method by name and calls it. Missing methods and call
     * failures are ignored, and nothing happens when webView is null.
     */
    private void callWebViewMethod(String methodName)
    {
    	if (webView != null)
    	{
    		try {
    			Method method = WebView.class.getMethod(methodName);
    			method.invoke(webView);
    		}
    		catch (NoSuchMethodException e) { }
    		catch (IllegalAccessException e) { }
    		catch (InvocationTargetException e) { }
    	}
    }
	
	/**
	 * Field initializers run before onCreate, so the zoom settings there read true.
	 */
	private boolean zoomEnabled = true;
	@Override
	public void onStart()
	{
		super.onStart();

	}
	
	
	/**
	 * Set in onResume and cleared in onPause. showRetryDialog checks it before building a dialog.
	 */
	private boolean resumed;
	@Override
	public void onPause()
	{
		super.onPause();
		// Pauses the WebView and stops cookie syncing; onResume undoes both.
		callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
	}

	@Override
	public void onStop()
	{
		super.onStop();
		
	}

	@Override
	public void onDestroy()
	{
		// The WebView is destroyed and released before the superclass teardown runs.
		if (webView != null)
		{
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The saved state is restored in onCreate only when no valid NAVIGATION_PAGE extra is
        // present.
        if (webView != null)
        	webView.saveState(outState);
    }
	
	/*
	 * Return key/back button handler
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back first steps through the WebView's own history and leaves the activity only when no
		// earlier page remains.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	/*
	 * onDelayedAdLoad() - runs after any delayed ad loads are finished looking for this activity
	 */
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		// Retries the ad in the same container that onCreate used.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}

}
