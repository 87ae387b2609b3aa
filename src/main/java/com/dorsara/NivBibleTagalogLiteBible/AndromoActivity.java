package com.dorsara.NivBibleTagalogLiteBible;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

/**
 * Base of every screen: sets the screen's layout and title, shows Up when the parent screen can be
 * reached, and takes Up to the first class that getParentClassNamesArray() names.
 */
public abstract class AndromoActivity extends Activity {

    /**
     * Tells whether Up can reach an activity's parent: the first parent class must be an activity
     * of this app.
     */
    public static class ParentChecker {
        public boolean isReachable(Activity activity, String theme) {
            if (!(activity instanceof AndromoActivity))
                return false;
            String[] parents = ((AndromoActivity) activity).getParentClassNamesArray();
            if (parents == null || parents.length == 0)
                return false;
            try {
                activity.getPackageManager().getActivityInfo(new ComponentName(activity, parents[0]), 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null && isToolbarEnabled())
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("Analytics", getActivityTypeForAnalytics() + ": " + getActivityTitleForAnalytics());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            if (!isDetailActivity()) {
                Intent intent = new Intent();
                intent.setClassName(this, getParentClassNamesArray()[0]);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Sets the screen's layout; called from onCreate so views can be looked up right after it. */
    protected abstract void setContentView();

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    protected boolean isParentReachable() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /** Called once the ad network is ready, so a screen can load the banner it asked for early. */
    public void onDelayedAdLoad() {
    }
}
