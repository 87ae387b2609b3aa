package com.dorsara.NivBibleTagalogLiteBible;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as a person does: the launcher from its launcher intent, then a screen chosen in its list. */
final class Screens {
    static final String NAVIGATION_PAGE = "com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE";

    static ActivityController<MainActivity> launcher() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.dorsara.NivBibleTagalogLiteBible");
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static ListView list(Activity launcher) {
        return (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Chooses the screen at position in the launcher and returns the intent it started. */
    static Intent choose(MainActivity launcher, int position) {
        ListView list = list(launcher);
        list.performItemClick(list.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Opens the screen that intent names, with an optional NAVIGATION_PAGE. */
    @SuppressWarnings("unchecked")
    static ActivityController<AndromoActivity> open(Intent intent) {
        try {
            Class<AndromoActivity> type = (Class<AndromoActivity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<AndromoActivity> controller = Robolectric.buildActivity(type, intent).setup();
            ShadowLooper.idleMainLooper();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static WebView webView(Activity screen) {
        return screen.findViewById(R.id.webView1);
    }

    static WebViewClient client(Activity screen) {
        return shadowOf(webView(screen)).getWebViewClient();
    }
}
