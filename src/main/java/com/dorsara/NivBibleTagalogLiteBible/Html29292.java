/*
 * Shows an HTML archive of bundled pages in a WebView and routes any links it can't display to
 * other apps. onCreate configures the WebView and loads one page. It loads an asset page named by
 * the intent extra, or the saved WebView state, or the default content string, in that order.
 * PageWebViewClient tracks lastUrl and currentUrl as pages start and links are intercepted; the
 * refresh item, the retry dialog and the about:blank replay all read those fields back.
 * WebChromeHandler parks a geolocation callback in the pending fields until
 * onRequestPermissionsResult answers it with request code 1.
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
import android.support.v4.view.MenuItemCompat;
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
import java.lang.reflect.Method;

public class Html29292 extends AndromoActivity
{
	/**
	 * Shared by every instance; isParentReachable asks it whether the parent screen can be
	 * reached.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();;
	private static String[] locationPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

	WebView webView;
	MenuItem refreshItem;
	/**
	 * -1 means not yet resolved; onCreate fills it from the theme only in that case.
	 */
	int windowColor = -1;
	/**
	 * Last real page URL started; about:blank is never stored here, so refresh and retry return to
	 * the page that failed rather than the blank page.
	 */
	private String lastUrl;
	private int pendingId = -1;
	private boolean externalLinks = false;
	private boolean resumed;
	/**
	 * Set in onPageStarted and cleared in onPageFinished, so a menu created mid-load can still
	 * show the loading indicator.
	 */
	private boolean loading = false;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	/**
	 * Holds a WebView geolocation request while the runtime permission prompt is open;
	 * onRequestPermissionsResult answers it and clears both fields.
	 */
	private GeolocationPermissions.Callback pendingLocationCallback = null;
	private String pendingLocationOrigin = null;

	/**
	 * Calls a public no-argument WebView method by name through reflection. Does nothing once
	 * webView is null (after onDestroy or a render crash), and any lookup or invocation failure is
	 * ignored.
	 */
	private void invokeWebViewMethod(String pMethodName)
	{
		if (webView != null)
		{
			try
			{
				Method lMethod = WebView.class.getMethod(pMethodName);
				lMethod.invoke(webView);
			}
			catch (NoSuchMethodException e)
			{
			}
			catch (IllegalAccessException e)
			{
			}
			catch (InvocationTargetException e)
			{
			}
		}
	}

	/**
	 * Expands the refresh item's action view as the busy indicator; onPageFinished collapses it
	 * again.
	 */
	protected final void showLoadingIndicator()
	{
		if (refreshItem != null)
		{
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Html29292_activity_title);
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
		return parentChecker.isReachable(this, "material");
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

		if (windowColor == -1)
		{
			windowColor = ThemeResolver.resolveWindowColor(this);
		}

		setToolbarTitle(R.string.Html29292_activity_title);

		// Must run before the CookieSyncManager.getInstance calls in onResume, onPause and
		// onPageFinished.
		CookieSyncManager.createInstance(this);
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebChromeHandler());
		if (geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);
		webView.setWebViewClient(new PageWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager ckMan = CookieManager.getInstance();
		ckMan.setAcceptFileSchemeCookies(true);

		// Mixed-content mode and third-party cookies exist only from Lollipop on, so they are set
		// only there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Pinch zoom follows zoomEnabled, but the on-screen zoom buttons stay hidden.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads are handed to whichever app handles the URL with its MIME type; if none does,
		// IntentHelper.openUrl opens the URL instead.
		webView.setDownloadListener(new DownloadListener()
		{

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try
				{
					Html29292.this.startActivity(intent);
				}
				catch (ActivityNotFoundException anfe)
				{
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		String navPage = "";
		Intent intent = getIntent();
		if (intent != null)
		{
			// The extra is a path suffix inside the bundled asset folder.
			navPage = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		}

		if (navPage != null && !navPage.equals(""))
		{
			String url = "file:///android_asset/Html29292" + navPage;
			webView.loadUrl(url);
		}
		else if (savedInstanceState != null)
		{
			webView.restoreState(savedInstanceState);
		}
		else
		{
			webView.loadUrl(getString(R.string.Html29292_webview_content));
		}

		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		this.refreshItem = menu.findItem(R.id.refresh);
		// A page may have started before the menu existed, so the indicator is restored from the
		// loading flag.
		if (this.loading)
			showLoadingIndicator();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();

		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}

	/**
	 * The WebView is destroyed and nulled before super, so later null checks skip it.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back first walks the WebView history and leaves the activity only when no earlier page
		// remains.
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
		if (item.getItemId() == R.id.refresh)
		{
			// lastUrl is preferred over reload() because after a failed load the view shows
			// about:blank, and reload would only reload that blank page.
			if (webView != null)
				if (lastUrl != null)
				{
					webView.loadUrl(lastUrl);
				}
				else
				{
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
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Only request code 1, which the geolocation prompt uses, is handled here, and only while
		// a callback is pending.
		if (requestCode == 1 && pendingLocationCallback != null && pendingLocationOrigin != null)
		{
			boolean granted = true;
			// An empty result array is treated as a denial, as is any single denied permission.
			if (grantResults.length > 0)
			{
				for (int result : grantResults)
				{
					if (result != PackageManager.PERMISSION_GRANTED)
					{
						granted = false;
						break;
					}
				}
			}
			else
			{
				granted = false;
			}
			// The pending fields are cleared after answering, so a later result with code 1 falls
			// through to super.
			pendingLocationCallback.invoke(pendingLocationOrigin, granted, false);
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
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (webView != null)
		{
			// Restored in onCreate only when no navigation page extra is present.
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

	final class PageWebViewClient extends WebViewClient
	{
		String currentUrl = "";

		/**
		 * Acts only when the failing URL is the main page (lastUrl), so failed subresources are
		 * ignored. The page is blanked, and the dialog is shown only while the activity is resumed
		 * and not finishing.
		 */
		private void handleLoadError(final WebView view, String url)
		{
			if (Html29292.this.lastUrl != null && Html29292.this.lastUrl.equals(url))
			{
				view.loadUrl("about:blank");

				if (resumed && !isFinishing())
				{
					AlertDialog.Builder lBuilder = new AlertDialog.Builder(Html29292.this);
					lBuilder.setTitle("No Internet connection");
					lBuilder.setMessage("Please check your connection and try again.");
					lBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if (Html29292.this.lastUrl != null)
							{
								view.loadUrl(Html29292.this.lastUrl);
							}
						}
					});

					lBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
					lBuilder.create().show();
				}
			}
		}

		/**
		 * currentUrl is recorded before launching, so an about:blank navigation that follows can
		 * replay the same link.
		 */
		private boolean launchIntent(Uri uri, String originScheme)
		{
			currentUrl = uri.toString();
			try
			{
				Intent intent = IntentHelper.createSmsIntent(uri, originScheme);
				Html29292.this.startActivity(intent);
				return true;
			}
			catch (Exception e)
			{
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * A fallbackMessageId of 0 suppresses the toast when no activity accepts the intent.
		 */
		private boolean launchIntentWithFallback(String action, Uri uri, int fallbackMessageId)
		{
			currentUrl = uri.toString();

			try
			{
				Intent intent = new Intent(action, uri);
				Html29292.this.startActivity(intent);
				return true;
			}
			catch (Exception e1)
			{
				if (fallbackMessageId != 0)
					Toast.makeText(getApplicationContext(), fallbackMessageId, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		@Override
		public void onLoadResource(WebView view, String url)
		{
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			Html29292.this.loading = false;
			if (Html29292.this.refreshItem != null)
				MenuItemCompat.collapseActionView(Html29292.this.refreshItem);
			CookieSyncManager.getInstance().sync();
			// Clears history after the error blank page so Back doesn't land on it.
			if (url.equals("about:blank"))
				view.clearHistory();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// A load of about:blank still counts as loading but leaves lastUrl pointing at the
			// real page.
			if (!url.equals("about:blank"))
				Html29292.this.lastUrl = url;
			Html29292.this.loading = true;
			showLoadingIndicator();
		}

		@Override
		public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl)
		{
			handleLoadError(view, failingUrl);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error)
		{
			// Both error callbacks share handleLoadError; this newer form takes the URL from the
			// request.
			error.getErrorCode();
			handleLoadError(view, request.getUrl().toString());
		}

		/**
		 * Returning true keeps the app process alive after the renderer dies. The WebView is
		 * unusable by then, so it is destroyed and nulled, and later calls check for null.
		 */
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
		{
			if (webView != null)
			{
				webView.destroy();
				webView = null;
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
			return handleUrl(view, request.getUrl());
		}

		/**
		 * Checks run in a fixed order: app links, tel, sms (only when external links are off),
		 * mailto, geo, market, vnd.youtube, then the external-link branch, then about:blank.
		 * Returning true means the WebView must not load the URL itself.
		 */
		private boolean handleUrl(WebView view, Uri uri)
		{
			String scheme = uri.getScheme();

			String url = uri.toString();

			if (UriUtils.isAppLink(uri))
			{
				if (!IntentHelper.openAppLink(Html29292.this, uri))
				{
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT)
							.show();
				}
				currentUrl = uri.toString();
				return true;
			}

			if ("tel".equals(scheme))
			{
				launchIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 0x1538), R.string.dialer_not_available);
				return true;
			}

			// this allows for non-external link sms handling
			if (!externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme)))
			{
				launchIntent(IntentFactory.prepareUri(uri, 0x1538), scheme);
				return true;
			}

			if ("mailto".equals(scheme))
			{
				launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 0x152A), R.string.no_email_clients_configured);
				return true;
			}

			if ("geo".equals(scheme))
			{
				launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 0x152A), R.string.no_app_found_to_open_map_location);
				return true;
			}

			if ("market".equals(scheme))
			{
				launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 0x1538), R.string.no_app_found_to_open_market_link);
				return true;
			}

			if ("vnd.youtube".equals(scheme))
			{
				launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 0x1507), R.string.no_app_found_to_open_url);
				return true;
			}

			// With external links on, only local URLs stay in the WebView; every other URL is
			// converted and opened outside, and if that fails a toast is shown.
			if (Html29292.this.externalLinks)
			{
				Uri iUri = null;
				String iUrl = null;
				try
				{
					if (UriUtils.isLocalUrl(uri))
					{
						currentUrl = url;
						return false;
					}

					iUri = IntentFactory.toExternalUri(uri);
					iUrl = iUri.toString();

					try
					{
						IntentHelper.openUrl(view.getContext(), iUrl);
					}
					catch (ActivityNotFoundException e)
					{
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}

					currentUrl = iUrl;
					return true;
				}
				catch (Exception e)
				{
				}

				// if we've fallen through, let the user know
				if (UriUtils.isLocalUrl(uri))
				{
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))),
							Toast.LENGTH_SHORT).show();
				}
				else if (iUri != null)
				{
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(iUri)), Toast.LENGTH_SHORT).show();
					currentUrl = iUrl;
					return true;
				}
				else
				{
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}

				currentUrl = url;
				return true;
			}

			// This asset URL is left for the WebView to load without being recorded in currentUrl.
			if ("file:///android_asset/webkit/".equals(url))
			{
				return false;
			}

			// A blank navigation replays the last intercepted link. For example, if currentUrl is
			// tel:123, the URL goes back through handleUrl to the dialer. Any other URL is loaded
			// into the view instead.
			if ("about:blank".equalsIgnoreCase(url))
			{
				Uri myUri = Uri.parse(currentUrl);
				boolean isSpecial = false;
				if (myUri != null)
				{
					scheme = myUri.getScheme();
					isSpecial = "andromo".equals(scheme)
							|| "tel".equals(scheme)
							|| "mailto".equals(scheme)
							|| "geo".equals(scheme)
							|| "market".equals(scheme)
							|| "vnd.youtube".equals(scheme)
							|| "sms".equals(scheme)
							|| "smsto".equals(scheme)
					;
				}

				if (isSpecial)
				{
					handleUrl(view, myUri);
				}
				else
				{
					view.loadUrl(currentUrl);
				}
				return true;
			}

			currentUrl = url;
			return false;
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url)
		{
			// Null or empty URLs are swallowed rather than parsed.
			if (url == null || url.equals(""))
			{
				currentUrl = url;
				return true;
			}

			return handleUrl(view, Uri.parse(url));
		}
	}

	final class WebChromeHandler extends WebChromeClient
	{
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota,
				WebStorage.QuotaUpdater quotaUpdater)
		{
			// Grants twice the estimated size, or twice the current quota if there is no estimate.
			// For example, an estimate of 5 MB gives 10 MB; an estimate of 0 with a 1 MB quota
			// gives 2 MB.
			quotaUpdater.updateQuota((estimatedDatabaseSize > 0 ? estimatedDatabaseSize : quota) * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
		{
			// Both fine and coarse permission must already be granted to answer at once. Otherwise
			// the callback is parked and answered when the permission result arrives.
			if (geolocationEnabled)
			{
				if (ContextCompat.checkSelfPermission(Html29292.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(Html29292.this,
								Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
				{
					callback.invoke(origin, true, false);
				}
				else
				{
					pendingLocationCallback = callback;
					pendingLocationOrigin = origin;
					// The explanatory dialog is shown only when the system says a rationale is
					// due. OK then triggers the permission request, while Cancel or dismissing the
					// dialog denies the origin.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html29292.this,
							Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html29292.this,
							Manifest.permission.ACCESS_COARSE_LOCATION))
					{
						String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								switch (which)
								{
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Html29292.this, locationPermissions, 1);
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
								pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
							}
						};
						AlertDialog.Builder lBuilder = new AlertDialog.Builder(Html29292.this);
						lBuilder.setMessage(message);
						lBuilder.setPositiveButton(android.R.string.ok, listener);
						lBuilder.setNegativeButton(android.R.string.cancel, listener);
						lBuilder.setOnCancelListener(cancelListener);
						lBuilder.create().show();
					}
					else
					{
						ActivityCompat.requestPermissions(Html29292.this, locationPermissions, 1);
					}
				}
			}
			else
			{
				// With geolocation disabled, every origin is denied and the answer isn't retained.
				callback.invoke(origin, false, false);
			}
		}
	}
}
