package com.dorsara.NivBibleTagalogLiteBible;

/**
 * When an interstitial's pending action runs, as InterstitialHelperBase.getState() gives it.
 */
public class CallbackTiming {
    /** At once, before the ad is looked at. */
    public static final int IMMEDIATE = 0;
    /** Right after showAd has checked whether an ad is available. */
    public static final int AFTER_CHECK = 1;
    /** When the ad is dismissed. */
    public static final int ON_DISMISS = 2;
    /** When the ad is dismissed or fails to show. */
    public static final int ON_DISMISS_OR_FAILURE = 3;
}
