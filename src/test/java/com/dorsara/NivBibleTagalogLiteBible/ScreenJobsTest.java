/*
 * Robolectric tests for what an archive screen does, run on Html29236 opened the way a person
 * opens it, from the launcher's list. The setup step keeps the controller, the screen, its WebView
 * and the WebViewClient. Each test drives the client, the chrome client, the menu or the lifecycle
 * directly, and checks the started intents, toasts and loaded addresses through Robolectric
 * shadows.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import adnetwork.BannerView;

/** The jobs of an archive screen, through Html29236 opened from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {
    /**
     * Drives the screen's lifecycle, as in pausing it before an error arrives.
     */
    ActivityController<AndromoActivity> controller;
    AndromoActivity screen;
    WebView webView;
    WebViewClient client;

    /**
     * Finds Html29236's place in the launcher list, clicks it, and opens the screen from the
     * intent the click started, so the launcher's interstitial path runs before every test.
     */
    @Before
    public void openFromLauncher() {
        MainActivity launcher = Screens.launcher().get();
        int position = launcher.screens.indexOf(Html29236.class.getName());
        controller = Screens.open(Screens.choose(launcher, position));
        screen = controller.get();
        webView = Screens.webView(screen);
        client = Screens.client(screen);
    }

    /**
     * Asserts the client took the link away from the WebView, and returns the intent it started,
     * or null when it started none.
     */
    private Intent route(String url) {
        assertTrue(url, client.shouldOverrideUrlLoading(webView, url));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void linksGoToTheAppsForTheirSchemes() {
        assertEquals(Intent.ACTION_VIEW, route("mailto:a@example.org").getAction());
        assertEquals("geo:1,2", route("geo:1,2").getDataString());
        assertEquals("market://details?id=x", route("market://details?id=x").getDataString());
        assertEquals("vnd.youtube:abc", route("vnd.youtube:abc").getDataString());
        // The link is 20 + 6000 = 6020 characters long and comes out cut to its first 5432.
        String longLink = "market://details?id=" + "x".repeat(6000);
        assertEquals(longLink.substring(0, 5432), route(longLink).getDataString());
        assertEquals(Intent.ACTION_VIEW, route("sms:555").getAction());
        Intent smsto = route("smsto:555");
        assertEquals(Intent.ACTION_SENDTO, smsto.getAction());
        assertEquals("smsto:555", smsto.getDataString());
        // about:blank after a handed-off link sends that link out again.
        assertEquals("smsto:555", route("about:blank").getDataString());
        // The app's own pages and plain web pages return false, so the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/Html29236/next.html"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.org/"));
    }

    @Test
    public void aLinkNoAppTakesShowsItsToast() {
        // From here a start that no activity resolves throws ActivityNotFoundException, so each
        // link below falls into its no-app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        route("tel:555");
        assertEquals(screen.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
        route("mailto:a@example.org");
        assertEquals(screen.getString(R.string.no_email_clients_configured), ShadowToast.getTextOfLatestToast());
        route("sms:555");
        assertEquals(screen.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
        // No screen named Nowhere exists; the toast shows the address with %20 decoded to a space.
        route("andromo://Nowhere/a%20page.html");
        assertEquals(screen.getString(R.string.failed_to_open_url, "andromo://Nowhere/a page.html"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedPageWhilePausedIsBlankedWithoutDialogAndOtherFailuresAreIgnored() {
        String start = shadowOf(webView).getLastLoadedUrl();
        client.onPageStarted(webView, start, null);
        // A load error for another address, such as an image, leaves the page in place.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.org/image.png");
        assertEquals(start, shadowOf(webView).getLastLoadedUrl());
        // Once the screen is paused, an error for the page itself replaces it with about:blank and
        // shows no dialog.
        controller.pause();
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", start);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refreshShowsLoadingAndReloadsTheLastRealPage() {
        MenuItem refresh = shadowOf(screen).getOptionsMenu().findItem(R.id.refresh);
        // The refresh item's expanded action view stands for loading: it opens when a page starts
        // and closes when the page finishes.
        client.onPageStarted(webView, "file:///android_asset/Html29236/index.html", null);
        assertTrue(refresh.isActionViewExpanded());
        client.onPageFinished(webView, "file:///android_asset/Html29236/index.html");
        assertFalse(refresh.isActionViewExpanded());
        // about:blank is not a real page, so refresh reloads the last page that was, not the blank
        // one.
        webView.loadUrl("about:blank");
        client.onPageStarted(webView, "about:blank", null);
        assertTrue(screen.onOptionsItemSelected(refresh));
        assertEquals("file:///android_asset/Html29236/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksTheHistoryFirst() {
        // With no history the back key calls goBack zero times; with two entries it goes back once
        // and consumes the key.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).pushEntryToHistory("file:///android_asset/Html29236/index.html");
        shadowOf(webView).pushEntryToHistory("file:///android_asset/Html29236/next.html");
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void theLocationPromptIsDenied() {
        final Object[] answer = new Object[3];
        // The chrome client answers any location prompt with allow false and retain false, so the
        // origin is neither granted nor remembered.
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.org", new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                answer[0] = origin;
                answer[1] = allow;
                answer[2] = retain;
            }
        });
        assertEquals("https://example.org", answer[0]);
        assertEquals(false, answer[1]);
        assertEquals(false, answer[2]);
    }

    @Test
    public void aDownloadOpensInAViewerElseAsAnAddress() {
        // With activity checks off, the typed viewer intent starts at once, carrying the MIME type
        // and the address.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://example.org/a.pdf", "ua", "", "application/pdf", 10);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        assertEquals("https://example.org/a.pdf", viewer.getDataString());

        // Now only a browser filter for https views with no data type is installed, so the typed
        // intent has no taker and the screen falls back to the bare address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("browser", "browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(webView).getDownloadListener().onDownloadStart("https://example.org/a.pdf", "ua", "", "application/pdf", 10);
        Intent fallback = shadowOf(screen).getNextStartedActivity();
        assertNull(fallback.getType());
        assertEquals("https://example.org/a.pdf", fallback.getDataString());
    }

    @Test
    public void oneBannerLandsInTheAdLayout() {
        LinearLayout ads = screen.findViewById(R.id.contentAdLayout);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof BannerView);
        // A second delayed load still leaves exactly one banner in the layout.
        screen.onDelayedAdLoad();
        assertEquals(1, ads.getChildCount());
    }

    @Test
    public void upReturnsToTheLauncher() {
        // Nonzero display options mean the action bar was set up with Up; choosing Up starts
        // MainActivity and finishes the screen.
        assertTrue(screen.getActionBar().getDisplayOptions() != 0);
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent up = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theFirstHardwareDrawRecordsTheTextureLimits() {
        MaxTextureSizeLinearLayout root = (MaxTextureSizeLinearLayout) webView.getParent();
        // The canvas reports hardware acceleration and a 4096 by 2048 limit; the first draw copies
        // both into TextureLimits and switches the layout's own drawing off.
        root.onDraw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 4096;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 2048;
            }
        });
        assertEquals(4096, TextureLimits.maxTextureWidth);
        assertEquals(2048, TextureLimits.maxTextureHeight);
        assertTrue(root.willNotDraw());
    }

    @Test
    public void theWindowColourIsOnlyAPlainColourThatTheThemeGives() {
        // The default theme gives the opaque 0xfffafafa. After the manifest entry is switched to
        // Theme_Light and the screen is reopened, the background is not a colour value, and
        // windowColor falls back to TRANSPARENT.
        assertEquals(0xfffafafa, ((Html29236) screen).windowColor);
        for (ActivityInfo activity : shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(screen.getPackageName()).activities)
            if (activity.name.equals(Html29236.class.getName()))
                activity.theme = android.R.style.Theme_Light;
        Html29236 drawn = (Html29236) Screens.open(screen.getIntent()).get();
        assertEquals(Color.TRANSPARENT, drawn.windowColor);
    }

    @Test
    public void webViewRules() {
        final long[] quota = new long[1];
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // An estimated need of 5,000,000 bytes is granted a quota of 10,000,000.
        chrome.onExceededDatabaseQuota("u", "db", 0, 5_000_000, 0, new WebStorage.QuotaUpdater() {
            @Override
            public void updateQuota(long newQuota) {
                quota[0] = newQuota;
            }
        });
        assertEquals(10_000_000, quota[0]);

        // A gone render process is reported as handled and the screen drops its WebView; refresh
        // and the full lifecycle down to destroy must then run without it.
        assertTrue(client.onRenderProcessGone(webView, null));
        assertNull(((Html29236) screen).webView);
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(R.id.refresh)));
        controller.pause().stop().destroy();
    }
}
