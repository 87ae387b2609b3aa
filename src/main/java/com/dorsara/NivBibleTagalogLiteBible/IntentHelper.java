package com.dorsara.NivBibleTagalogLiteBible;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the activities that a screen's links lead to.
 */
public class IntentHelper {
    static final String NAVIGATION_PAGE = "com.dorsara.NivBibleTagalogLiteBible.NAVIGATION_PAGE";

    /**
     * Opens the screen that an app link names, andromo://Html29236/page.html, with the link's
     * page as its NAVIGATION_PAGE. False when the link names no screen of this app.
     */
    public static boolean openAppLink(Activity activity, Uri uri) {
        String screen = uri.getHost();
        if (screen == null || screen.isEmpty())
            return false;
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + screen);
        if (intent.resolveActivityInfo(activity.getPackageManager(), 0) == null)
            return false;
        String page = uri.getPath();
        if (page != null && !page.isEmpty())
            intent.putExtra(NAVIGATION_PAGE, page);
        activity.startActivity(intent);
        return true;
    }

    /** The intent that opens messaging for an sms: or smsto: address. */
    public static Intent createSmsIntent(Uri uri, String scheme) {
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * Opens the address in another app.
     *
     * @throws android.content.ActivityNotFoundException when no app takes it
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
