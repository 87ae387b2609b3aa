package com.dorsara.NivBibleTagalogLiteBible;

import android.app.Activity;
import android.widget.LinearLayout;

import com.dorsara.NivBibleTagalogLiteBible.ads.AdConfig;

import java.util.ArrayList;
import java.util.List;

import adnetwork.AdNetwork;
import adnetwork.BannerView;
import adnetwork.NetworkInterstitial;

/**
 * Puts banners into screens. The ad network starts on first use; a screen that asked before it
 * was ready gets onDelayedAdLoad() once it is, and loads its banner again there. Holds the app's
 * interstitial.
 */
public class AdLoader {
    private static final List<AndromoActivity> waiting = new ArrayList<>();
    private static InterstitialHelperBase interstitial;

    static InterstitialHelperBase interstitial() {
        if (interstitial == null)
            interstitial = new NetworkInterstitial();
        return interstitial;
    }

    /** Once an interstitial has been used, asks for the next unless one is loaded or asked for. */
    static void reset() {
        InterstitialHelperBase next = interstitial();
        if (!next.isLoaded() && !next.isRequested())
            next.load();
    }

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
