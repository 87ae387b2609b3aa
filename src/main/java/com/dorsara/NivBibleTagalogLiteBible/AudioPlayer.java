package com.dorsara.NivBibleTagalogLiteBible;

/**
 * The audio player's states, as its service broadcasts them.
 */
public class AudioPlayer {
    public enum PlaybackState {
        Playing,
        Paused,
        Stopped
    }
}
