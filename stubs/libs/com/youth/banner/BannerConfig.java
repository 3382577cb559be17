package com.youth.banner;

/**
 * Stand-in for the banner library's BannerConfig: the style and indicator-gravity constants this
 * app passes to {@link Banner}.
 */
public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int RIGHT = 7;
}
