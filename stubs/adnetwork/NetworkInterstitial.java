/*
 * Stand-in for the ad network's interstitial, which is not rebuilt here: it asks for an ad, but
 * none ever arrives, so it never has one to show and a pending action runs at once.
 */
package adnetwork;

import android.app.Activity;

import com.dorsara.NivBibleTagalogLiteBible.CallbackTiming;
import com.dorsara.NivBibleTagalogLiteBible.InterstitialHelperBase;

public class NetworkInterstitial extends InterstitialHelperBase {
    private boolean requested;

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isRequested() {
        return requested;
    }

    @Override
    protected void load() {
        requested = true;
    }

    @Override
    protected boolean tryShow(Activity activity) {
        return false;
    }

    @Override
    protected int getState() {
        return CallbackTiming.ON_DISMISS;
    }
}
