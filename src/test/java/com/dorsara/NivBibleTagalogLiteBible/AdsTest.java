/*
 * Robolectric unit tests for the interstitial's pending-action timings, the banner that waits for
 * the ad network, and the audio broadcast receiver. A stub interstitial lets each test fix the
 * timing and whether an ad is there, and a counter records how often the pending action ran.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import adnetwork.AdNetwork;

/** The interstitial's timings, the delayed banner and the audio receiver. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** An interstitial whose timing and ad are set by the test. */
    static class Interstitial extends InterstitialHelperBase {
        /**
         * The CallbackTiming value that getState() hands back.
         */
        int state;
        /**
         * Whether an ad is there; it drives isAvailable, isLoaded and tryShow alike.
         */
        boolean available;

        @Override protected boolean isAvailable() { return available; }
        @Override protected boolean isLoaded() { return available; }
        @Override protected boolean isRequested() { return false; }
        @Override protected void load() { }
        @Override protected boolean tryShow(Activity activity) { return available; }
        @Override protected int getState() { return state; }
    }

    int runs;
    final Runnable action = new Runnable() {
        @Override
        public void run() {
            runs++;
        }
    };

    /**
     * Runs showAd once with the given timing and ad, checks that its result matches whether an ad
     * was there, and returns how many times the action ran by the time showAd returned. For
     * example, ON_DISMISS with an ad gives 0, as the action waits for the dismissal, but without
     * an ad gives 1.
     */
    private int runsAfterShow(int state, boolean available) {
        Interstitial ad = new Interstitial();
        ad.state = state;
        ad.available = available;
        runs = 0;
        assertEquals(available, ad.showAd(action));
        return runs;
    }

    @Test
    public void showAdRunsTheActionOnceAtItsTiming() {
        assertEquals(1, runsAfterShow(CallbackTiming.IMMEDIATE, true));
        assertEquals(1, runsAfterShow(CallbackTiming.IMMEDIATE, false));
        assertEquals(1, runsAfterShow(CallbackTiming.AFTER_CHECK, true));
        assertEquals(1, runsAfterShow(CallbackTiming.AFTER_CHECK, false));
        assertEquals(0, runsAfterShow(CallbackTiming.ON_DISMISS, true));
        assertEquals(1, runsAfterShow(CallbackTiming.ON_DISMISS, false));
        assertEquals(0, runsAfterShow(CallbackTiming.ON_DISMISS_OR_FAILURE, true));
        assertEquals(1, runsAfterShow(CallbackTiming.ON_DISMISS_OR_FAILURE, false));
    }

    @Test
    public void dismissalAndFailureRunThePendingActionAsTheTimingSays() {
        // With ON_DISMISS, a failure leaves the action pending, the first dismissal runs it, and a
        // second dismissal finds nothing left to run.
        Interstitial ad = new Interstitial();
        ad.available = true;
        ad.state = CallbackTiming.ON_DISMISS;
        runs = 0;
        ad.showAd(action);
        ad.onAdFailed();
        assertEquals(0, runs);
        ad.onAdDismissed();
        ad.onAdDismissed();
        assertEquals(1, runs);

        // With ON_DISMISS_OR_FAILURE, the failure alone runs the new pending action, taking the
        // count from 1 to 2.
        ad.state = CallbackTiming.ON_DISMISS_OR_FAILURE;
        ad.showAd(action);
        ad.onAdFailed();
        assertEquals(2, runs);
    }

    @Test
    public void theLauncherOpensAScreenThroughTheAppsInterstitial() {
        MainActivity launcher = Screens.launcher().get();
        assertEquals(Html29236.class.getName(),
                Screens.choose(launcher, launcher.screens.indexOf(Html29236.class.getName())).getComponent().getClassName());
        // Running the action used the interstitial, so the next one has been asked for.
        assertTrue(AdLoader.interstitial().isRequested());
    }

    @Test
    public void aBannerAskedForBeforeTheNetworkIsReadyLandsOnDelayedAdLoad() throws Exception {
        // Sets the network's private started and ready flags back to false, so the screen's banner
        // request must wait for initialization.
        for (String name : new String[] {"started", "ready"}) {
            Field field = AdNetwork.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, false);
        }
        Html29236 screen = Robolectric.buildActivity(Html29236.class).create().get();
        LinearLayout ads = screen.findViewById(R.id.contentAdLayout);
        // No banner yet: the screen was queued in AdLoader instead of getting one.
        assertEquals(0, ads.getChildCount());
        // Idling the main looper lets initialization finish and calls onDelayedAdLoad on the
        // queued screen, which then adds its banner.
        ShadowLooper.idleMainLooper();
        assertTrue(AdNetwork.isReady());
        assertEquals(1, ads.getChildCount());
    }

    @Test
    public void theAudioReceiverRecordsOnlyAnAwaitedPause() {
        InterstitialHelperBase.currentAudio = null;
        InterstitialHelperBase.awaitingAudio = true;
        // A Playing state is not the awaited pause, so awaitingAudio stays set.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("").putExtra("", "Playing"));
        ShadowLooper.idleMainLooper();
        assertTrue(InterstitialHelperBase.awaitingAudio);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("").putExtra("", "Paused"));
        ShadowLooper.idleMainLooper();
        assertFalse(InterstitialHelperBase.awaitingAudio);
        // The state and the item share one extra name, so the item read is what that extra holds.
        assertNull(InterstitialHelperBase.currentAudio);
    }
}
