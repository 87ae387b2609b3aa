package com.dorsara.NivBibleTagalogLiteBible.ads;

/**
 * Where a banner is placed, as the ad network knows it.
 */
public class AdConfig {
    /** The banner at the foot of a screen's content. */
    public static final AdConfig DEFAULT = new AdConfig("content");

    public final String placement;

    public AdConfig(String placement) {
        this.placement = placement;
    }
}
