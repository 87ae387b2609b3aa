/*
 * Prints the launcher's title and its list, opens Html29236 from that list, and prints the text of
 * the page its WebView loaded, read back from the app's assets.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The start: runs the app from its launcher intent under Robolectric, opens Html29236 from its list
 * and prints what they show. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity launcher = Screens.launcher().get();
        ListView list = Screens.list(launcher);
        System.out.println("== " + launcher.getTitle() + " lists " + list.getCount() + " screens:");
        for (int i = 0; i < list.getCount(); i++)
            System.out.println("  " + list.getItemAtPosition(i));
        // indexOf gives -1 if Html29236 is not among the launcher's screens.
        Intent chosen = Screens.choose(launcher, launcher.screens.indexOf(Html29236.class.getName()));
        AndromoActivity screen = Screens.open(chosen).get();
        String url = shadowOf(Screens.webView(screen)).getLastLoadedUrl();
        System.out.println("== opened " + screen.getTitle() + ", showing " + url + ":");
        try (InputStream page = screen.getAssets().open(Uri.parse(url).getPath().substring("/android_asset/".length()));
             Scanner text = new Scanner(page).useDelimiter("\\A")) {
            // Tags become spaces and runs of whitespace become one space, which leaves readable
            // text.
            System.out.println(text.next().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        }
    }
}
