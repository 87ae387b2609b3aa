/* Stand-in for the support library's MenuItemCompat: shows and hides a menu item's action view, handing on to the framework. */
package android.support.v4.view;

import android.view.MenuItem;

public class MenuItemCompat {
    /** Loading finished: collapses the item's action view. */
    public static boolean collapseActionView(MenuItem item) {
        return item.collapseActionView();
    }

    /** Loading started: expands the item's action view. */
    public static boolean expandActionView(MenuItem item) {
        return item.expandActionView();
    }
}
