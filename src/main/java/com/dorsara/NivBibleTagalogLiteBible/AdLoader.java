package com.dorsara.NivBibleTagalogLiteBible;

import android.app.Activity;
import android.widget.LinearLayout;

import com.dorsara.NivBibleTagalogLiteBible.ads.AdConfig;

import java.util.ArrayList;
import java.util.List;

import adnetwork.AdNetwork;
import adnetwork.BannerView;

/**
 * Puts banners into screens. The ad network starts on first use; a screen that asked before it
 * was ready gets onDelayedAdLoad() once it is, and loads its banner again there.
 */
public class AdLoader {
    private static final List<AndromoActivity> waiting = new ArrayList<>();

    /** Adds a banner to layout; a layout that holds one keeps it unless forceReload. */
    public static void loadAd(Activity activity, LinearLayout layout, AdConfig config, boolean forceReload) {
        if (!AdNetwork.isReady()) {
            if (activity instanceof AndromoActivity && !waiting.contains(activity))
                waiting.add((AndromoActivity) activity);
            AdNetwork.initialize(new Runnable() {
                @Override
                public void run() {
                    for (AndromoActivity waitingActivity : waiting)
                        if (!waitingActivity.isDestroyed())
                            waitingActivity.onDelayedAdLoad();
                    waiting.clear();
                }
            });
            return;
        }
        if (layout == null || (layout.getChildCount() > 0 && !forceReload))
            return;
        layout.removeAllViews();
        layout.addView(new BannerView(activity, config.placement));
    }
}
