package com.dorsara.NivBibleTagalogLiteBible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Every screen the launcher lists: opened from it, its pages, its own routing and its failed-page dialog. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void everyListedScreenOpensShowsItsPagesAndRoutesItsLinks() {
        MainActivity launcher = Screens.launcher().get();
        ListView list = Screens.list(launcher);
        assertTrue(list.getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            Intent chosen = Screens.choose(launcher, i);
            // A class in the app's package has a short name such as ".Html29236"; removing the
            // dots gives "Html29236", which is the key for the title string and the asset folder.
            String name = chosen.getComponent().getShortClassName().replace(".", "");
            // For Html29236 this looks up Html29236_activity_title; a missing string gives id 0,
            // and getString then throws, which fails the test.
            assertEquals(launcher.getString(launcher.getResources().getIdentifier(name + "_activity_title", "string", launcher.getPackageName())),
                    list.getItemAtPosition(i).toString());
            AndromoActivity screen = Screens.open(chosen).get();
            WebView webView = Screens.webView(screen);
            String start = "file:///android_asset/" + name + "/index.html";
            assertEquals(name, start, shadowOf(webView).getLastLoadedUrl());

            // Copying the intent leaves chosen unchanged; the page extra "/page2.html" is expected
            // to be joined to the screen's asset folder.
            AndromoActivity paged = Screens.open(new Intent(chosen).putExtra(Screens.NAVIGATION_PAGE, "/page2.html")).get();
            assertEquals(name, "file:///android_asset/" + name + "/page2.html", shadowOf(Screens.webView(paged)).getLastLoadedUrl());

            WebViewClient client = Screens.client(screen);
            assertTrue(name, client.shouldOverrideUrlLoading(webView, "andromo://Html29236/other.html"));
            // getNextStartedActivity removes the intent it returns, so the dial check below sees
            // only the tel: intent.
            Intent appLink = shadowOf(screen).getNextStartedActivity();
            assertEquals(name, Html29236.class.getName(), appLink.getComponent().getClassName());
            assertEquals(name, "/other.html", appLink.getStringExtra(Screens.NAVIGATION_PAGE));

            assertTrue(name, client.shouldOverrideUrlLoading(webView, "tel:555-1234"));
            Intent dial = shadowOf(screen).getNextStartedActivity();
            assertEquals(name, Intent.ACTION_DIAL, dial.getAction());
            assertEquals(name, "tel:555-1234", dial.getDataString());

            client.onPageStarted(webView, start, null);
            client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", start);
            // Idling the looper runs any posted work first, so the blank page and the dialog are
            // checked only after that work has run.
            ShadowLooper.idleMainLooper();
            assertEquals(name, "about:blank", shadowOf(webView).getLastLoadedUrl());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(name, dialog);
            assertTrue(name, dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(name, start, shadowOf(webView).getLastLoadedUrl());
            // Clears the recorded dialogs so that the next screen's check cannot pass on this
            // screen's dialog.
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void everyListedScreenReleasesItsWebViewAndLeavesOnBackWhenItsRendererIsGone() {
        MainActivity launcher = Screens.launcher().get();
        ListView list = Screens.list(launcher);
        for (int i = 0; i < list.getCount(); i++) {
            Intent chosen = Screens.choose(launcher, i);
            String name = chosen.getComponent().getShortClassName().replace(".", "");
            ActivityController<AndromoActivity> closed = Screens.open(chosen);
            WebView webView = Screens.webView(closed.get());
            // The lifecycle calls go in the framework's order; destroy must release the WebView
            // fetched before it.
            closed.pause().stop().destroy();
            assertTrue(name, shadowOf(webView).wasDestroyCalled());

            AndromoActivity screen = Screens.open(chosen).get();
            // Returning true tells WebView that the app handled the renderer loss; false would let
            // WebView end the app process.
            assertTrue(name, Screens.client(screen).onRenderProcessGone(Screens.webView(screen), null));
            // Activity runs its back handling on the up of a tracked down, so both events are
            // sent.
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(name, screen.isFinishing());
        }
    }
}
