package com.dorsara.NivBibleTagalogLiteBible;

/**
 * The largest bitmap a hardware canvas takes, as MaxTextureSizeLinearLayout read it on its first
 * draw; 0 until then.
 */
public class TextureLimits {
    public static int maxTextureWidth;
    public static int maxTextureHeight;
}
