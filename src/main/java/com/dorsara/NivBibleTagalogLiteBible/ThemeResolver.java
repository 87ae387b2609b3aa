package com.dorsara.NivBibleTagalogLiteBible;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * Reads colours from an activity's theme.
 */
public class ThemeResolver {
    /** The theme's window background colour, or Color.TRANSPARENT when the background is not a plain colour. */
    public static int resolveWindowColor(Activity activity) {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT)
            return value.data;
        return Color.TRANSPARENT;
    }
}
