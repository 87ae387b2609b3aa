package com.dorsara.NivBibleTagalogLiteBible;

import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * Prepares the addresses that are handed to other apps.
 */
public class IntentFactory {
    /** The address cut to at most maxLength characters, as other apps take it. */
    public static Uri prepareUri(Uri uri, int maxLength) {
        String text = uri.toString();
        return text.length() <= maxLength ? uri : Uri.parse(text.substring(0, maxLength));
    }

    /**
     * The address to open outside the app: an intent: address gives the data it carries, any
     * other address stays as it is.
     *
     * @throws IllegalArgumentException when an intent: address cannot be read
     */
    public static Uri toExternalUri(Uri uri) {
        if (!"intent".equals(uri.getScheme()))
            return uri;
        try {
            Uri data = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).getData();
            if (data == null)
                throw new IllegalArgumentException("No address in " + uri);
            return data;
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
