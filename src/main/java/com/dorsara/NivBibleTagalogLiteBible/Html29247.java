/*
 * Shows one web screen in a WebView and decides, link by link, whether a URL loads inside it or is
 * handed to another app. onCreate configures the view and loads one of three things: a bundled
 * asset page named by an intent extra, the saved WebView state, or a default URL from resources.
 * PageWebViewClient tracks URLs in two places, its own lastUrl and the activity's currentUrl. When
 * the page being loaded fails, handleLoadError swaps in about:blank, and handleUrl turns an
 * about:blank navigation back into lastUrl. ChromeWebClient keeps a pending geolocation callback
 * in geoCallback and geoOrigin, and onRequestPermissionsResult answers it under request code 1.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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

public class Html29247 extends AndromoActivity {

    WebView webView;
    MenuItem refreshItem;
    private boolean isResumed;
    /**
     * Both location permissions are requested together under request code 1, and
     * onRequestPermissionsResult requires every entry to be granted.
     */
    private static final String[] locationPermissions = new String[] {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private static final ParentChecker parentChecker = new ParentChecker();

    /**
     * -1 means the colour has not been read yet, so onCreate reads it from the theme only once.
     */
    int windowColor = -1;
    @Override
    protected void setContentView() {

        super.setContentView(R.layout.webview_main);
    }

    /**
     * Calls a public no-argument WebView method by name through reflection. If webView is null,
     * the method is missing, or the call throws, nothing happens. onPause and onResume use this to
     * forward lifecycle events to the view.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
            }
        }
    }

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (windowColor == -1) {
            windowColor = ThemeResolver.resolveWindowColor(this);
        }
        setToolbarTitle(R.string.Html29247_activity_title);

        // The shared CookieSyncManager must exist before onPause, onResume and onPageFinished call
        // getInstance() on it.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);

        webView.setWebChromeClient(new ChromeWebClient());

        // locationEnabled is a field set to false when the activity is built. While it stays
        // false, geolocation is off here and ChromeWebClient denies every prompt.
        if (locationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

		webView.setWebViewClient(new PageWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Stores the database files under this app's own data directory, with the path built from
		// the package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);

        // Both of these settings need API 21 or later, so older devices keep their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Use compatibility mode for mixed content on Lollipop and above
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

		// The plugin setting is applied only on API levels above ECLAIR_MR1.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

        // Zoom settings
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // On-screen zoom buttons stay hidden, so when zoom is enabled it works only by pinching.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Hands each download to whichever app can view that URL and MIME type. If no app can, the
		// URL goes to IntentHelper.openUrl instead.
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

        Intent intent;
        String page = "";

        intent = getIntent();
        if (intent != null) {
            page = intent.getStringExtra("com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE");
        }

        if (page != null && !page.equals("")) {
            String fileUrl = "file:///android_asset/Html29247" + page;
            webView.loadUrl(fileUrl);
        } else {
            // Saved state is used only when no page extra was given, so an explicit page always
            // wins over restoring.
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html29247_webview_content));
            }
        }

        // Create the adView
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Keeps the refresh item so startRefreshAnimation can reach it. If a page began loading
        // before the menu existed, isPageLoading is already true and the indicator starts here.
        refreshItem = menu.findItem(R.id.refresh);
        if (isPageLoading) {
            startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Reloads currentUrl rather than calling reload(). After a failure the view shows
            // about:blank, while currentUrl still holds the failed page because onPageStarted
            // skips about:blank. reload() is used only before any page has started.
            case R.id.refresh:
                if (webView != null) {
                    if (currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    } else {
                        webView.reload();
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history. Only when there is none does the key reach
        // the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

	@Override
	public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Create the adView
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.DEFAULT, false);
	    
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html29247_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {

        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        Resources resources = getResources();
        return resources.getStringArray(R.array.activity_000_classes);
    }

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * The last URL that started loading, never about:blank. Refresh, handleLoadError's match and
     * the retry button all read it.
     */
    private String currentUrl;

    /**
     * Expands the refresh item's action view as the loading indicator, and onPageFinished
     * collapses it. Before the menu is created this does nothing.
     */
    protected final void startRefreshAnimation() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        // Pairs with startSync in onResume. Setting isResumed to false stops handleLoadError from
        // showing its dialog while in the background.
        CookieSyncManager.getInstance().stopSync();
    	isResumed = false;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on the request code used by ChromeWebClient and only while a geolocation
        // answer is pending. Any other result goes to the superclass.
        if (requestCode == 1
                && geoCallback != null
                && geoOrigin != null) {
            // An empty grantResults, such as from an interrupted request, counts as denied. So
            // does a single denial: [GRANTED, DENIED] gives false.
            boolean allGranted = false;

            if (grantResults.length > 0) {
                allGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }
            // The third argument false tells WebView not to remember the decision. The fields are
            // then cleared so the callback is answered only once.
            geoCallback.invoke(geoOrigin, allGranted, false);
            geoCallback = null;
            geoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        isResumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // webView can be null here because onRenderProcessGone and onDestroy null it.
        if (webView != null) {
            webView.saveState(savedInstanceState);
        }
    }


    @Override
    public void onDestroy() {

        // The view is destroyed before super.onDestroy, and the field is nulled so later null
        // checks skip it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

	private int savedIndex = -1;
	/**
	 * With externalLinks false, handleUrl keeps http(s) and other unrecognised links inside the
	 * WebView, and sms links go through openExternalIntent.
	 */
	private boolean externalLinks = false;
    private boolean isPageLoading = false;
    private boolean locationEnabled = false;
    private boolean zoomEnabled = true;

    /**
     * Holds the pending geolocation request between ChromeWebClient asking for permission and
     * onRequestPermissionsResult answering it.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
	
	final class PageWebViewClient extends WebViewClient {
		/**
		 * The last URL handleUrl loaded or handed off, used to recover when about:blank is
		 * requested. It starts empty.
		 */
		String lastUrl = "";

		/**
		 * Starts an activity for the action and URI and returns whether it started. On any
		 * exception it shows errorString as a toast, unless errorString is 0. lastUrl is set
		 * before the attempt, so the about:blank recovery in handleUrl can replay the same intent.
		 */
		private boolean launchIntent(String action, Uri uri, int errorString) {
			Context context = Html29247.this;
			
			lastUrl = uri.toString();
			
	        try {
	            Intent i = new Intent(action, uri);
	            startActivity(i);
	            return true;
	        } catch (Exception ex) {
		    	if (errorString != 0) {
		            Toast.makeText(
	                    context.getApplicationContext(),
	                    errorString, Toast.LENGTH_SHORT).show();
		    	}
	        }
	        
	        return false;
		}

		/**
		 * Builds the intent with IntentHelper.createSmsIntent for the given sms or smsto scheme.
		 * Any failure shows the generic no-app toast and returns false.
		 */
		private boolean openExternalIntent (Uri uri, String protocol) {

			Intent intent;
			Context context = Html29247.this;

			lastUrl = uri.toString();
			try {
				intent = IntentHelper.createSmsIntent(uri, protocol);
				startActivity(intent);
				return true;
			}
			catch (Exception ignored) {
	            Toast.makeText( context.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}

			return false;
		}

		/**
		 * Returns true when the URL was handled here, so the WebView must not load it, and false
		 * to let the WebView load it. Checks run in order: app links first, then tel, sms and
		 * smsto, mailto, geo, market and vnd.youtube, then the externalLinks branch, and finally
		 * in-view loading. For example, "mailto:" goes to launchIntent with ACTION_VIEW and
		 * returns true, while an https link with externalLinks false updates lastUrl and returns
		 * false.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
	        Context context = Html29247.this;

	        String protocol = uri.getScheme();
	        String uriString = uri.toString();

	        if (UriUtils.isAppLink(uri)) {
	            // Even when opening fails the method returns true, after a toast, so the WebView
	            // never tries to load an app link itself.
	            if (!IntentHelper.openAppLink(Html29247.this, uri)) {
	                Toast.makeText( context.getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
	            }
	            lastUrl = uri.toString();
	            return true;
	        } else if ("tel".equals(protocol)) {
	            Uri telUri = UriUtils.getDialUri(uri);
	            // ACTION_DIAL opens the dialer with the number filled in but does not place the
	            // call.
	            launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(telUri, 5432), R.string.dialer_not_available);
	            return true;

	        } else if (!externalLinks && ("sms".equals(protocol) || "smsto".equals(protocol))) {
	            openExternalIntent(IntentFactory.prepareUri(uri, 5432), protocol);
	            return true;

	        } else if ("mailto".equals(protocol)) {
	            launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
	            return true;

	        } else if ("geo".equals(protocol)) {
	            launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
	            return true;

	        } else if ("market".equals(protocol)) {
	            launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
	            return true;

	        } else if ("vnd.youtube".equals(protocol)) {
	            launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
	            return true;

	        } else if (externalLinks) {
	            Uri externalUri = null;
	            String externalUrl = null;
	            try {
	                if (UriUtils.isLocalUrl(uri)) {
	                    lastUrl = uriString;
	                    return false;
	                }
	                externalUri = IntentFactory.toExternalUri(uri);
	                externalUrl = externalUri.toString();
	                try {
	                    IntentHelper.openUrl(view.getContext(), externalUrl);
	                } catch (ActivityNotFoundException e) {
	                    Toast.makeText( getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
	                }
	                lastUrl = externalUrl;
	                return true;
	            } catch (final Exception e) {
	                if (UriUtils.isLocalUrl(uri)) {
	                    Toast.makeText( getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
	                } else if (externalUri != null) {
	                    Toast.makeText( getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
	                    lastUrl = externalUrl;
	                    return true;
	                } else {
	                    Toast.makeText( getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
	                }
	                lastUrl = uriString;
	                return true;
	            }
	        } else {
	            // This asset base URL loads in the view without changing lastUrl.
	            if ("file:///android_asset/webkit/".equals(uriString)) {
	                return false;
	            } else if ("about:blank".equalsIgnoreCase(uriString)) {
	                // about:blank replaces a failed page; go back to the last URL
	                Uri webUri = Uri.parse(lastUrl);
	                if (webUri != null) {
	                    String scheme = webUri.getScheme();
	                    boolean isIntent = false;
	                    // If lastUrl used one of these non-web schemes, it is sent back through
	                    // handleUrl to relaunch its intent, because loading it in the view would
	                    // fail. Any other lastUrl is reloaded in the WebView.
	                    if ("andromo".equals(scheme)
	                            || "tel".equals(scheme)
	                            || "mailto".equals(scheme)
	                            || "geo".equals(scheme)
	                            || "market".equals(scheme)
	                            || "vnd.youtube".equals(scheme)
	                            || "sms".equals(scheme)
	                            || "smsto".equals(scheme)) {
	                        isIntent = true;
	                    }
	                    if (isIntent) {
	                        handleUrl(view, webUri);
	                    } else {
	                        view.loadUrl(lastUrl);
	                    }
	                } else {
	                    view.loadUrl(lastUrl);
	                }
	                // Returning true stops about:blank itself from loading.
	                return true;
	            } else {
	                // An ordinary link: record it and let the WebView load it.
	                lastUrl = uriString;
	                return false;
	            }
	        }
	    }

        @Override
		public void onPageFinished(WebView view, String url) {
            // Clears the loading flag, stops the indicator and flushes cookies to storage.
            isPageLoading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            // Once the blank placeholder has loaded, the back history is wiped so Back cannot step
            // onto it. Earlier entries are lost as well.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
		}

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so currentUrl keeps the failed page for retry and refresh.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            isPageLoading = true;
            startRefreshAnimation();
        }

        /**
         * The API 24 and later overload. Both overloads reduce to a Uri and share handleUrl.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();
			return handleUrl(view, uri);
		}
		
        @SuppressWarnings("deprecation")
        @Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
			
			// A null or empty URL is consumed without loading, and lastUrl takes that value.
			if (urlString == null || urlString.equals("")) {
				lastUrl = urlString;
				return true;
			}

			Uri uri = Uri.parse(urlString);

            return handleUrl(view, uri);
		}

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
		public void onLoadResource(WebView view,String url) {
		}

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
            // Both error overloads pass the failing URL string to handleLoadError.
            handleLoadError(view, failingUrl);
		}

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view,
                                    WebResourceRequest request,
                                    WebResourceError error) {
            error.getErrorCode();
            Uri failingUri = request.getUrl();
            String failingUrl = failingUri.toString();
            handleLoadError(view, failingUrl);
        }

        /**
         * The crashed renderer leaves the view unusable, so it is destroyed and nulled. Returning
         * true tells the system the app has handled the loss, so the app process is not ended with
         * the renderer.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {

            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        /**
         * Reacts only when the failing URL equals currentUrl, and errors for any other URL are
         * ignored. The failed page is replaced with about:blank. The dialog appears only while the
         * activity is resumed and not finishing.
         */
        private void handleLoadError(final WebView view, String failingUrl) {
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                // Show alert if resumed and not finishing
                if (isResumed && !isFinishing()) {
                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Html29247.this);
                    dialogBuilder.setTitle("No Internet connection");
                    dialogBuilder.setMessage("Please check your connection and try again.");
                    dialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Retry reloads currentUrl, which still names the failed page because
                            // onPageStarted never stores about:blank.
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.create().show();
                }
            }
        }
	}

    final class ChromeWebClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants double the estimated size, or double the current quota when no estimate is
            // given. An estimate of 5 MB gives 10 MB; an estimate of 0 with a current quota of 2
            // MB gives 4 MB.
            quotaUpdater.updateQuota((estimatedSize > 0 ? estimatedSize : currentQuota) * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Answers at once when location is disabled (deny) or when both permissions are
            // already held (allow). Otherwise the answer arrives later.
            if (!locationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }

            if (android.support.v4.content.ContextCompat.checkSelfPermission(Html29247.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    android.support.v4.content.ContextCompat.checkSelfPermission(Html29247.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        callback.invoke(origin, true, false);
                        return;
                    }

            // Stored before any dialog or request, because onRequestPermissionsResult acts only
            // while both fields are non-null.
            geoCallback = callback;
            geoOrigin = origin;

            // When Android says a rationale should be shown, the user sees an explanation first.
            // Otherwise the permissions are requested directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(Html29247.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(Html29247.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)) {

                    String message = Html29247.this.getString(R.string.location_permission_request);
                    // Prompt the user to see if they want to allow location access
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        // Cancel denies straight away. OK requests the permissions, and the answer
                        // then arrives in onRequestPermissionsResult.
                        public void onClick(DialogInterface dialog, int id) {
                            switch (id) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Cancelled
                                    geoCallback.invoke(geoOrigin, false, false);
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Request permissions
                                    ActivityCompat.requestPermissions(Html29247.this, locationPermissions, 1);
                                    return;
                            }
                        }
                    };
                    // Dismissing the dialog with Back or an outside tap counts as a denial.
                    DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            geoCallback.invoke(geoOrigin, false, false);
                        }
                    };

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Html29247.this);
                    dialogBuilder.setMessage(message);
                    dialogBuilder.setPositiveButton(android.R.string.ok, listener);
                    dialogBuilder.setNegativeButton(android.R.string.cancel, listener);
                    dialogBuilder.setOnCancelListener(onCancelListener);
                    dialogBuilder.create().show();

            } else {
                ActivityCompat.requestPermissions(Html29247.this, locationPermissions, 1);
            }
        }

    }
}
