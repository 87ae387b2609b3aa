/*
 * Hosts a WebView that shows either a bundled HTML page named by an intent extra or a configured
 * start URL, and routes every navigation through one URL dispatcher. The dispatcher opens dial,
 * message, mail, map, store and video links in other apps and leaves ordinary pages to the
 * WebView. Page start, page finish and load errors share state: the current page URL, the last
 * handled URL and a loading flag that drives the refresh menu item. A failed main-page load is
 * replaced by a blank page and, while the activity is resumed, a retry dialog. Location prompts
 * from pages are answered directly or parked in a stored callback until the runtime permission
 * result arrives under request code 1.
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

public class Html29256 extends AndromoActivity {
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	/**
	 * Both location permissions are requested together under request code 1, the code
	 * onRequestPermissionsResult matches to answer a parked geolocation prompt.
	 */
	private static String[] locationPermissions = {
		    Manifest.permission.ACCESS_FINE_LOCATION,
		    Manifest.permission.ACCESS_COARSE_LOCATION,
	};

	/*
	 * Members.
	 */
	int windowColor = -1;	
	WebView webView;
	/**
	 * Last page URL other than about:blank; refresh and the error dialog's retry reload it after
	 * an error page has replaced the content.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; the connection-error dialog is shown only while this is
	 * set.
	 */
	private boolean resumed;
	private int lastIndex = -1;
    /**
     * When false, sms and smsto links go through openSchemeIntent and the external fallback block
     * in handleUrl is skipped.
     */
    private boolean externalHandling = false;
    MenuItem refreshItem;
	/**
	 * Set by onPageStarted and cleared by onPageFinished so a menu created mid-load can still show
	 * the loading state.
	 */
	private boolean pageLoading = false;
    /**
     * While false, every page geolocation prompt is denied and the WebView setting is not enabled
     * in onCreate.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;

    /**
     * Pending prompt answer and its origin, held while a runtime permission request is
     * outstanding.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * Looks up a public no-argument WebView method by name and calls it on the current view;
     * lookup or call failures are swallowed, so an unavailable method is skipped without error.
     */
    private void invokeWebViewMethod(String name) {
        if (webView != null) {
            Method method;
            try {
                method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
            }
        }
    }

	/**
	 * Expands the refresh item's action view to mark a load in progress; onPageFinished collapses
	 * it again.
	 */
	protected final void updateRefreshItem() {
	    if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
	    }
	}

    @Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html29256_activity_title);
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
        return this.getResources().getStringArray(R.array.activity_000_classes);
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

	/**
	 * Lifecycle Events.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// -1 means not yet resolved, so the theme is queried only once per instance.
		if (windowColor == -1) {
			windowColor = ThemeResolver.resolveWindowColor(this);
		}

		setToolbarTitle(R.string.Html29256_activity_title);

		// The sync manager must exist before onResume and onPause call getInstance on it.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);

		webView.setWebChromeClient(new ChromeClient());
        // Geolocation is switched on only when the flag allows it, matching the prompt handling in
        // ChromeClient.
        if (geolocationEnabled) {
    		webView.getSettings().setGeolocationEnabled(true);
        }
		webView.setWebViewClient(new PageWebViewClient());

		// Configure JavaScript.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);

		// Configure Web Storage.
		webView.getSettings().setDatabaseEnabled(true);
		// Web databases are stored under the app's own data directory, built from the package
		// name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		
		// Accept cookies.
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);

		// Enable mixed content.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		
		// Enable plugins.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		// Configure zoom.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
	    // Pinch zoom stays available when zoomEnabled is set, but the on-screen zoom buttons are
	    // hidden.
	    webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		// Download handler.
	    webView.setDownloadListener(new DownloadListener() {

	    	@Override
	    	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {			
				// Use platform default.
	    		Intent i = new Intent(Intent.ACTION_VIEW);
	    		i.setDataAndType(Uri.parse(url), mimetype);
				try { 
					startActivity(i);
				} catch (ActivityNotFoundException notfound) {
				    IntentHelper.openUrl(webView.getContext(), url);
				}
	        }
	     });

	    // Load page.
	    String page = "";
	    Intent intent = getIntent();
	    if (intent != null) {
	    	page = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
	    }
	    
	    // An intent page takes precedence over saved state, so restoreState runs only when no page
	    // extra is present. The configured start URL is used when neither exists.
	    if (page != null && !page.equals("")) {
	        String assetName = "file:///android_asset/Html29256" + page;
	        webView.loadUrl(assetName);
	    }
	    else if (savedInstanceState != null) {
	        webView.restoreState(savedInstanceState);
	    }
	    else {
	        webView.loadUrl(getString(R.string.Html29256_webview_content));
	    }

		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu with the custom menu options.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// If a load started before the menu existed, the refresh item is expanded now to catch up.
		refreshItem = menu.findItem(R.id.refresh);
		if (pageLoading) {
			updateRefreshItem();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first and leaves the activity only when there is
        // nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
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
				// currentUrl is preferred over reload() because after an error the WebView holds
				// about:blank, and reloading that would not retry the failed page.
				if (currentUrl != null) {
					webView.loadUrl(currentUrl);
				}
				else {
					webView.reload();
				}
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pauses the WebView through reflection, then stops cookie syncing and clears the flag
		// that allows error dialogs.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean granted;
		switch (requestCode) {
			case 1:
				if (geoCallback != null && geoOrigin != null) {
					// Granted only if there is at least one result and every result is granted.
					// For example, [GRANTED, DENIED] gives false, and an empty array from a
					// cancelled request also gives false.
					granted = grantResults.length > 0;
					for (int v: grantResults) {
						if (v != PackageManager.PERMISSION_GRANTED) {
							granted = false;
							break;
						}
					}
					// The third argument is false, so the WebView does not retain the decision and
					// the origin will prompt again next time.
					geoCallback.invoke(geoOrigin, granted, false);

					// Clearing the pair ensures a later result for code 1 with no pending prompt
					// falls through to the superclass.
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
		super.onResume();
		
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    if (webView != null) {
	        webView.saveState(outState);
	    }
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/*
	 * Overrides.
	 */
	@Override
	protected void setContentView() {
		this.setContentView(R.layout.webview_main);		
	}

	/*
	 * Support functions.
	 */
	final class ChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, 
                long currentQuota, long estimatedSize, long totalUsedQuota,
                WebStorage.QuotaUpdater quotaUpdater) {
            // The new quota is twice the estimate, or twice the current quota when there is no
            // estimate. For example, estimate 5 MB gives 10 MB, and estimate 0 with current 2 MB
            // gives 4 MB.
            quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // Both fine and coarse permissions must already be held to answer yes at once;
                // otherwise the prompt is parked and a request is made.
                if (ContextCompat.checkSelfPermission(Html29256.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Html29256.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Already granted.
                    callback.invoke(origin, true, false);
                } else {
                    // Record callback.
                    geoCallback = callback;
                    geoOrigin = origin;
                    // If the system says a rationale is due for either permission, a dialog
                    // explains it first, and the request is made only after OK.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html29256.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Html29256.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String message = getString(R.string.location_permission_request);

                        DialogInterface.OnClickListener rationaleListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK starts the runtime request, whose result arrives in
                                // onRequestPermissionsResult; Cancel denies the parked prompt
                                // immediately.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html29256.this, locationPermissions, 1);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing the dialog without a button also denies the parked
                                // prompt.
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };

                        new android.support.v7.app.AlertDialog.Builder(Html29256.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, rationaleListener)
                                .setNegativeButton(android.R.string.cancel, rationaleListener)
                                .setOnCancelListener(cancelListener)
                                .create()
                                .show();
                    } else {
                        // No rationale is needed, so the request is made straight away.
                        ActivityCompat.requestPermissions(Html29256.this, locationPermissions, 1);
                    }
                }
            } else {
                // Geolocation is disabled, so the page is refused without asking the user.
                callback.invoke(origin, false, false);
            }
        }
	}

	final class PageWebViewClient extends WebViewClient {
        /**
         * Most recent URL handled or loaded. A navigation to about:blank replays it.
         */
        String lastUrl = ""; 

        private void showConnectionError(final WebView view, String url) {
            // Only errors for the main page, whose URL matches currentUrl, are handled; failures
            // of other URLs leave the page as it is.
            if (currentUrl != null && currentUrl.equals(url)) {
                // Replacing the content with about:blank lets onPageFinished clear history, so
                // Back cannot return to the failed page.
                view.loadUrl("about:blank");
                // The dialog is skipped while paused or finishing, when showing a window could
                // fail; the blank page still replaces the failed one.
                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html29256.this);

                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");

                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            // currentUrl still names the failed page because onPageStarted ignores
                            // about:blank.
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                }
            }
        }

        private boolean openSchemeIntent(Uri uri, String scheme) {
            // The URL is recorded before launching, so it is kept even when no app is found and
            // false is returned after the toast.
            lastUrl = uri.toString();
            try {
                Intent intent = IntentHelper.createSmsIntent(uri, scheme);
                startActivity(intent);
                return true;
            }
            catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        /**
         * Returns true when the URL is consumed here (handed to another app or reported with a
         * toast), and false to let the WebView load it itself. App links are always opened outside
         * the WebView.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();

            // App links are checked before any scheme, so they are opened outside even if their
            // scheme also matches a later branch.
            if (UriUtils.isAppLink(uri)) {
                if (!IntentHelper.openAppLink(Html29256.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // Dial, message and store links pass 5432 to prepareUri, mail and map links pass
                // 5418, and video links pass 5383.
                Uri dialUri = IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432);
                launchIntentWithCode(Intent.ACTION_DIAL, dialUri, R.string.dialer_not_available);
                return true;
            } else if (!externalHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                Uri preparedUri = IntentFactory.prepareUri(uri, 5432);
                openSchemeIntent(preparedUri, scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                Uri preparedUri = IntentFactory.prepareUri(uri, 5418);
                launchIntentWithCode(Intent.ACTION_VIEW, preparedUri, R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                Uri preparedUri = IntentFactory.prepareUri(uri, 5418);
                launchIntentWithCode(Intent.ACTION_VIEW, preparedUri, R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                Uri preparedUri = IntentFactory.prepareUri(uri, 5432);
                launchIntentWithCode(Intent.ACTION_VIEW, preparedUri, R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                Uri preparedUri = IntentFactory.prepareUri(uri, 5383);
                launchIntentWithCode(Intent.ACTION_VIEW, preparedUri, R.string.no_app_found_to_open_url);
                return true;
            } else {
                // local URIs are left to the WebView. Other URIs are turned into a fallback URI
                // and opened elsewhere. Any exception consumes the navigation and shows a toast
                // naming the most specific URI known at that point.
                if (externalHandling) {
                    Uri fallbackUri = null;
                    String fallbackUrl = null;
                    try {
                        // Local URLs stay in the WebView even in external mode.
                        if (UriUtils.isLocalUrl(uri)) {
                            lastUrl = url;
                            return false;
                        } else {
                            // Non-local URLs are converted and opened in another app; a missing
                            // handler gives a toast, but the navigation is still consumed.
                            fallbackUri = IntentFactory.toExternalUri(uri);
                            fallbackUrl = fallbackUri.toString();
                        }
                        try {
                            IntentHelper.openUrl(view.getContext(), fallbackUrl);
                        } catch (ActivityNotFoundException notfound) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = fallbackUrl;
                        return true;
                    } catch (Exception e) {
                        if (UriUtils.isLocalUrl(uri)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                            lastUrl = url;
                            return true;
                        }
                        // The toast names the converted URI if conversion succeeded before the
                        // failure, otherwise the original one.
                        if (fallbackUri != null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(fallbackUri)), Toast.LENGTH_SHORT).show();
                            lastUrl = fallbackUrl;
                            return true;
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                            lastUrl = url;
                            return true;
                        }
                    }
                }
                // This asset directory URL is loaded in place without updating lastUrl.
                if ("file:///android_asset/webkit/".equals(url)) {
                    return false;
                } else if ("about:blank".equalsIgnoreCase(url)) {
                    // about:blank is not shown; the last URL is replayed instead.
                    Uri lastUri = Uri.parse(lastUrl);
                    String lastScheme;
                    boolean isLastHandled = false;
                    // The scheme is read once into lastScheme and compared against each scheme
                    // this dispatcher sends to other apps.
                    if (lastUri != null && ("andromo".equals(lastScheme = lastUri.getScheme())
                            || "tel".equals(lastScheme)
                            || "mailto".equals(lastScheme)
                            || "geo".equals(lastScheme)
                            || "market".equals(lastScheme)
                            || "vnd.youtube".equals(lastScheme)
                            || "sms".equals(lastScheme)
                            || "smsto".equals(lastScheme))) {
                        isLastHandled = true;
                    }

                    if (isLastHandled) {
                        // Re-dispatching an external scheme relaunches its app rather than loading
                        // it in the WebView.
                        handleUrl(view, lastUri);
                    } else {
                        // Any other last URL is loaded into the WebView directly.
                        view.loadUrl(lastUrl);
                    }
                    return true;
                } else {
                    // Ordinary pages are recorded and left to the WebView.
                    lastUrl = url;
                    return false;
                }
            }
        }

        private boolean launchIntentWithCode(String action, Uri uri, int errorResid) {
            // As in openSchemeIntent, lastUrl is updated even if the launch then fails.
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            }
            catch (Exception e) {
                // An errorResid of 0 suppresses the toast; false is still returned.
                if (errorResid != 0) {
                    Toast.makeText(getApplicationContext(), errorResid, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        @Override
		public void onLoadResource(WebView view, String url) {
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
        	// Ends the loading state started in onPageStarted and collapses the refresh item if
        	// the menu exists.
        	pageLoading = false;
    	 	if (refreshItem != null) {
    		 android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
        	}
    	 	 
    	 	// Cookies set by the finished page are flushed to storage.
    	 	CookieSyncManager.getInstance().sync();

    	 	// Clear the back button.
    	 	if (url.equals("about:blank")) {
    	 		// Wipes all back history when the error page loads, so Back leaves the activity
    	 		// instead of revisiting the failed page.
    	 		view.clearHistory();
    	 	}
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is excluded so currentUrl keeps pointing at the real page for refresh
            // and retry.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
        	pageLoading = true;
        	updateRefreshItem();
        }

        @SuppressWarnings("deprecation")
		@Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older error callback; it covers the same case as the overload below and uses the
            // same handler.
            showConnectionError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The error code is read but not used; both overloads go through showConnectionError,
            // which filters by URL.
            int errorCode = error.getErrorCode();
            String url = request.getUrl().toString();
            showConnectionError(view, url);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // After the renderer dies, the WebView is destroyed and the field is nulled; the null
            // checks in other methods then skip it.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            // Returning true reports the crash as handled, so the system does not end the app's
            // process.
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();

            // Newer callback; the same dispatcher handles both overloads.
            return handleUrl(view, uri);
		}
		
        @SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed so the WebView does not try to load it, and lastUrl
            // is set to that value.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }

            return handleUrl(view, Uri.parse(url));
		}
	}
}
