/*
 * Builds the launcher's list from the app's own manifest and opens the chosen activity only
 * through the shared interstitial from AdLoader. Class names and labels are gathered side by side,
 * so a list position indexes screens directly. The click handler hands the start of the activity
 * to the interstitial as a pending action, and asks it to show an ad when showAd reports one.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists every archive screen of the manifest by its title, and opens the one chosen
 * through the app's interstitial.
 */
public class MainActivity extends Activity {
    /**
     * Class names of the listed activities, in list order; tests read it to find a screen's
     * position.
     */
    final List<String> screens = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<CharSequence> titles = new ArrayList<>();
        try {
            PackageManager pm = getPackageManager();
            for (ActivityInfo info : pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).activities)
                if (!info.name.equals(getClass().getName())) {
                    screens.add(info.name);
                    titles.add(info.loadLabel(pm));
                }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Intent screen = new Intent().setClassName(MainActivity.this, screens.get(position));
                if (AdLoader.interstitial().showAd(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(screen);
                    }
                }))
                    AdLoader.interstitial().tryShow(MainActivity.this);
            }
        });
        setContentView(list);
    }
}
