/*
 * Base for interstitial ad helpers: showAd stores a callback and runs it at the point getState()
 * selects, either at once, after the availability check, on dismissal, or on dismissal or failure.
 * Subclasses report outcomes through onAdDismissed and onAdFailed. The callback runs at most once,
 * because runPendingAction clears it after running it. The class also holds static audio state
 * that a broadcast receiver updates.
 */
package com.dorsara.NivBibleTagalogLiteBible;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

	protected abstract boolean isAvailable();
	
	protected abstract boolean isLoaded();
	
	protected abstract boolean isRequested();
	
	protected abstract void load();
	
	protected abstract boolean tryShow(Activity activity);

	protected abstract int getState();
	
	public String getPlacement() {
		return "developer_forgot_about_this_one";
	}
	
	/**
	 * Stores the callback and runs it right away unless it has to wait for the ad.
	 * @return true if an interstitial ad is available
	 */
	public final boolean showAd(final Runnable callback) {
		pendingAction = callback;
		if (getState() == CallbackTiming.IMMEDIATE){
			runPendingAction();
			AdLoader.reset();
		}
		boolean retval = isAvailable();
		// An unavailable ad is never dismissed, so the callback runs here instead; under IMMEDIATE
		// it has already run, and nothing is pending.
		if (false == retval || getState() == CallbackTiming.AFTER_CHECK) {
			runPendingAction();
			AdLoader.reset();
		}
		return retval;
	}
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}
	
	protected final void onAdDismissed() {
		if (getState() == CallbackTiming.ON_DISMISS || getState() == CallbackTiming.ON_DISMISS_OR_FAILURE) {
			runPendingAction();
		}
		AdLoader.reset();
	}
	
	protected final void onAdFailed() {
		if (getState() == CallbackTiming.ON_DISMISS_OR_FAILURE) {
			runPendingAction();
		}
		AdLoader.reset();
	}
	
	boolean shouldShow = true;
	
	private Runnable pendingAction;

    static AudioItem currentAudio;
    static Context appContext;
    static AudioServiceReceiver audioReceiver;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static boolean awaitingAudio;
    /**
     * When the broadcast reports Paused while awaitingAudio is set, stores the broadcast's audio
     * item in currentAudio and clears the flag; other states are ignored.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    String state = intent.getStringExtra("");
                    AudioPlayer.PlaybackState playbackState = AudioPlayer.PlaybackState.valueOf(state);
                    switch (playbackState) {
                        case Paused:
                            if (awaitingAudio) {
                                currentAudio = intent.getParcelableExtra("");
                                awaitingAudio = false;
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }
}
