package com.dorsara.NivBibleTagalogLiteBible;

import android.net.Uri;

/**
 * Tells the kinds of addresses a screen routes apart, and writes them as a person reads them.
 */
public class UriUtils {
    static final String LOCAL_PREFIX = "file:///android_asset/";

    /** An app link, andromo://ScreenName/page, opens one of this app's screens. */
    public static boolean isAppLink(Uri uri) {
        return "andromo".equals(uri.getScheme());
    }

    /** The app's own pages, which stay in the WebView. */
    public static boolean isLocalUrl(Uri uri) {
        return uri.toString().startsWith(LOCAL_PREFIX);
    }

    /** The address with its escapes decoded. */
    public static String toDisplayString(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /** A local page named by its place among the app's pages, without the asset prefix. */
    public static String formatForDisplay(String text) {
        return text.startsWith(LOCAL_PREFIX) ? text.substring(LOCAL_PREFIX.length()) : text;
    }

    /** The tel: address the dialer gets, holding only the number. */
    public static Uri getDialUri(Uri uri) {
        return Uri.fromParts("tel", uri.getSchemeSpecificPart(), null);
    }
}
