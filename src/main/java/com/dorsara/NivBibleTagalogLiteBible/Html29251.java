/*
 * Hosts a WebView that shows a bundled HTML page or a configured start URL. The page comes from an
 * intent extra, from saved state, or from a string resource. NavigationWebViewClient decides which
 * links stay in the WebView and which are handed to other apps as intents. It records lastUrl and
 * currentUrl so that failed loads, blank pages and the refresh item can reload the right address.
 * GeolocationChromeClient answers location prompts and may start a runtime permission request; it
 * keeps the pending geoCallback and geoOrigin until onRequestPermissionsResult answers them. The
 * lifecycle methods pause and resume the WebView, start and stop cookie syncing, and track whether
 * the activity is resumed.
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

public class Html29251 extends AndromoActivity {
	WebView webView;
	MenuItem refreshItem;

	/**
	 * Starts as white so that onCreate can tell it has not been set yet and replace it with the
	 * theme's window color.
	 */
	int windowColor = Color.WHITE;
	private int savedId = -1;
    /**
     * When true, handleUrl sends non-local links to an external app instead of the WebView, and
     * sms links use that same path. It is false here and never changed.
     */
    private boolean openExternally = false;
    private boolean loading = false;

    /**
     * While false, every geolocation prompt is denied at once and geolocation is never turned on
     * in the WebView settings.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives all five zoom and viewport settings applied in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Holds the WebView's geolocation callback and its origin while a permission request is in
     * progress. onRequestPermissionsResult answers the callback and then clears both fields.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    /**
     * Requested with request code 1, the only code onRequestPermissionsResult handles itself.
     */
    private static String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

	/**
	 * Looks up a public no-argument WebView method by name through reflection and calls it. If the
	 * method does not exist on the running platform, the call fails silently. Does nothing when
	 * webView is null, for example after the render process has gone.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				Method m = WebView.class.getMethod(methodName);
				m.invoke(webView);
			} catch (NoSuchMethodException e1) {
				// Not available in this version of Android - do nothing.
			} catch (IllegalAccessException e1) {
				// Shouldn't happen (should be public).
			} catch (InvocationTargetException e1) {
			}
		}
	}

    /**
     * Expanding the refresh item's action view serves as the loading indicator; onPageFinished
     * collapses it again. Called from onPageStarted, and from onCreateOptionsMenu when the menu is
     * built while a load is already running.
     */
    protected final void updateRefreshItem()
    {
        if (refreshItem != null)
        {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Html29251_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "HTML Archive";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a string array resource, not from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Uses the shared static navHelper declared at the end of the class.
        return navHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	final class GeolocationChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier,
				long currentQuota, long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the page's estimate, or twice the current quota when there is no
			// estimate. For example, an estimate of 5 MB gives 10 MB, and an estimate of 0 with a
			// 2 MB quota gives 4 MB.
			quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
		}

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29251.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        android.support.v4.content.ContextCompat.checkSelfPermission(Html29251.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Both permissions are already held, so the origin is allowed. The final false
                    // means the WebView does not remember the decision.
                    callback.invoke(origin, true, false);
                } else {
                    // Kept in fields because the answer arrives later, either from the dialog
                    // below or from onRequestPermissionsResult.
                    geoCallback = callback;
                    geoOrigin = origin;
                    // Shows an explanation first if the system says a rationale is needed for
                    // either permission. Otherwise it requests the permissions directly.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html29251.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Html29251.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog, int which){
                                // OK starts the permission request, and its result is delivered
                                // later. Cancel denies the origin straight away so the page is not
                                // left waiting.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // request permissions
                                        ActivityCompat.requestPermissions(Html29251.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // no button clicked, return false (via the callback)
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        // Dismissing the dialog with back or an outside tap also denies, so every
                        // path through the dialog ends with the callback being answered or the
                        // permission request being started.
                        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // permission request cancelled, return false (via callback)
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(Html29251.this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).setOnCancelListener(onCancelListener).create().show();
                    } else {
                        ActivityCompat.requestPermissions(Html29251.this, locationPermissions, 1);
                    }
                }
            } else {
                // Geolocation is off for this screen, so every origin is refused.
                callback.invoke(origin, false, false);
            }
        }
	}

    final class NavigationWebViewClient extends WebViewClient {
		/**
		 * Last URL passed through handleUrl or the launch helpers. The about:blank branch of
		 * handleUrl reloads it or dispatches it again.
		 */
		String lastUrl = "";

		/**
		 * Returns false if starting the activity throws for any reason. The toast is shown only
		 * when errorMessageId is non-zero.
		 */
		private boolean launchIntent(String action, Uri uri, int errorMessageId) {
			boolean handled = true;
			lastUrl = uri.toString();
			try {
				final Intent intent = new Intent(action, uri);
				startActivity(intent);
			} catch (Exception ex) {
				handled = false;
				if (errorMessageId != 0) {
					Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
				}
			}
			return handled;
		}

        /**
         * Same pattern as launchIntent, but the intent is built by IntentHelper from the URI and
         * its scheme, and a failure always shows the generic no-app toast.
         */
        private boolean launchIntentForUri(Uri url, String scheme) {
            boolean handled = true;

            lastUrl = url.toString();
            try {
                final Intent intent = IntentHelper.createSmsIntent(url, scheme);
                startActivity(intent);
            } catch (Exception ex) {
                handled = false;
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }

            return handled;
        }

        /**
         * Comparing the failing URL with currentUrl filters out errors from images, scripts and
         * other subresources. The Retry button reads currentUrl when it is clicked, not when the
         * dialog was built.
         */
        private void handleLoadError(WebView view, String url)
        {
            // Only handle errors in the main page, not for embedded resources.
            if (currentUrl != null && currentUrl.equals(url))
            {
                // Clear the view so that no incomplete content is visible to the user
                view.loadUrl("about:blank");

                // Show an error message so that the user knows what has happened
                // If the activity is not resumed, ignore this
                // It is possible that the activity could be finishing
                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(Html29251.this);
                    alertDialog.setTitle("No Internet connection");
                    alertDialog.setMessage("Please check your connection and try again.");
                    alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Reload
                            if (currentUrl != null)
                                view.loadUrl(currentUrl);
                        }
                    });
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.create().show();
                }
            }
        }

        /**
         * Returns true when the link has been consumed here, and false to let the WebView load it.
         * Branch order matters: app links and the special schemes are checked before the
         * openExternally branch, so they never open as ordinary external URLs.
         */
        private boolean handleUrl(final WebView view, Uri uri) {
            final String scheme = uri.getScheme();
            final String url = uri.toString();
            if (UriUtils.isAppLink(uri)) {
                boolean handled = IntentHelper.openAppLink(Html29251.this, uri);
                if (!handled) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in instead of placing the
                // call.
                launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (openExternally) {
                Uri originalUri = uri;
                try {
                    if (UriUtils.isLocalUrl(uri)) {
                        lastUrl = url;
                        return false;
                    }
                    String newUri = null;
                    try {
                        uri = IntentFactory.toExternalUri(uri);
                        newUri = uri.toString();
                        IntentHelper.openUrl(view.getContext(), newUri);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = newUri;
                    return true;
                } catch (Exception ex) {
                    if (UriUtils.isLocalUrl(originalUri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(originalUri))), Toast.LENGTH_SHORT).show();
                    } else if (uri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                        lastUrl = uri.toString();
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(originalUri)), Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = url;
                    return true;
                }
            } else if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
                Uri lastUri = Uri.parse(lastUrl);
                if (lastUri != null) {
                    String lastUriScheme = lastUri.getScheme();
                    boolean isSpecialUri = ("andromo".equals(lastUriScheme) || "tel".equals(lastUriScheme) ||
                            "mailto".equals(lastUriScheme) || "geo".equals(lastUriScheme) ||
                            "market".equals(lastUriScheme) || "vnd.youtube".equals(lastUriScheme) ||
                            "sms".equals(lastUriScheme) || "smsto".equals(lastUriScheme));
                    if (isSpecialUri) {
                        handleUrl(view, lastUri);
                        return true;
                    }
                }
                // load the last thing
                view.loadUrl(lastUrl);
                return true;
            } else {
                // Ordinary web links are recorded and left to the WebView.
                lastUrl = url;
                return false;
            }
        }

        @Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
            // Clears the loading state, collapses the indicator and flushes cookies to storage.
            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
			CookieSyncManager.getInstance().sync();
			// Clearing history at the blank page makes canGoBack false, so the back key in
			// onKeyDown leaves the activity instead of stepping through the failed page.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is not recorded, so currentUrl keeps the real page for Retry and for the
			// refresh item.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
            loading = true;
            updateRefreshItem();
		}

        @Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			handleLoadError(view, failingUrl);
		}

        @TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			handleLoadError(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
		{
			// Destroys the dead WebView and clears the field. Returning true tells the system the
			// app has handled the crash, so the app process is not killed. The other methods
			// null-check webView because of this.
			if(webView != null) {
				webView.destroy();
			}
			webView = null;
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
			// Newer overload; it passes the request's URI straight to handleUrl.
			Uri url = request.getUrl();
			return handleUrl(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed and never loaded.
			if (url != null && !url.equals("")) {
				Uri uri = Uri.parse(url);
				return handleUrl(view, uri);
			} else {
				lastUrl = url;
				return true;
			}
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the color only while it still holds the initial white.
		if (windowColor == Color.WHITE) {
			windowColor = ThemeResolver.resolveWindowColor(this);
		}
		setToolbarTitle(R.string.Html29251_activity_title);
	    // Must run before CookieSyncManager.getInstance() is used in onResume, onPause and
	    // onPageFinished.
	    CookieSyncManager.createInstance(this);
	    webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new GeolocationChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new NavigationWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Database storage for the page lives under the app's own data directory.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName()+ "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        // Mixed-content mode and third-party cookies exist only from Lollipop onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

		// setPluginState exists from API level 8 onward, hence the check.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

        // With zoomEnabled true, pinch zoom works without on-screen buttons, and pages are laid
        // out on a wide viewport zoomed out to fit.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Set up the download listener
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					// Since we can't handle the MIME type - send off to a real browser
                    IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		String pageToLoad = "";

		// If we have a file to load, do it first...
		Intent launchIntent = getIntent();
		if (launchIntent != null) {
			pageToLoad = launchIntent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
		}

		if (pageToLoad != null && !pageToLoad.equals(""))
		{
			pageToLoad = "file:///android_asset/Html29251" + pageToLoad;
			webView.loadUrl(pageToLoad);
		}
		else if (savedInstanceState != null)
		{
			webView.restoreState(savedInstanceState);
		}
		else
		{
			webView.loadUrl(getString(R.string.Html29251_webview_content));
		}

		// The banner goes into contentAdLayout from the layout; onDelayedAdLoad repeats the same
		// call.
		LinearLayout layout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, layout, AdConfig.DEFAULT, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
        // If a page load started before the menu existed, the indicator is expanded now.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading)
        {
            updateRefreshItem();
        }
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		LinearLayout layout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, layout, AdConfig.DEFAULT, false);
	}

	@Override
	public void onDestroy() {
		// The WebView is destroyed before super.onDestroy, and the field is cleared so later null
		// checks skip it.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history and leaves the activity only when there is no
		// history left.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
        // Reloads currentUrl rather than the page on screen, so after an error that blanked the
        // view, refresh retries the failed page. Falls back to reload() when no URL has been
        // recorded yet.
        if (item.getItemId() == R.id.refresh)
        {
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
        }
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		// Setting resumed to false stops handleLoadError from showing its dialog while the
		// activity is in the background.
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

    /**
     * Set in onResume and cleared in onPause; read by handleLoadError.
     */
    private boolean resumed;
    /**
     * Last non-blank URL whose load started. Used to filter load errors, and by Retry and refresh.
     */
    private String currentUrl;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:     // We know this is for the location permission
                if (geoCallback != null && geoOrigin != null) {
                    // If request is cancelled, the result arrays are empty.
                    boolean granted = true;
                    // An empty result array means the request was cancelled, so the origin is
                    // denied. Any single denial also denies: [GRANTED, DENIED] gives false.
                    if (grantResults.length > 0) {
                        for (int result : grantResults) {
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                granted = false;
                                break;
                            }
                        }
                    } else {
                        granted = false;
                    }
                    geoCallback.invoke(geoOrigin, granted, false);
                    // Cleared so that a later result with code 1 and no pending prompt is passed
                    // to the superclass.
                    geoCallback = null;
                    geoOrigin = null;
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        // Reverses onPause: it resumes the WebView, restarts cookie syncing and allows error
        // dialogs again.
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// This saved state is what onCreate restores when no page extra is given.
		super.onSaveInstanceState(savedInstanceState);
		if (webView != null) {
			webView.saveState(savedInstanceState);
		}
	}

    @Override
    protected void setContentView() {
        // The layout must provide webView1 and contentAdLayout, which onCreate looks up by id.
        setContentView(R.layout.webview_main);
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
     * Static, so one checker is shared by every instance of this activity.
     */
    private static AndromoActivity.ParentChecker navHelper = new AndromoActivity.ParentChecker();
}
