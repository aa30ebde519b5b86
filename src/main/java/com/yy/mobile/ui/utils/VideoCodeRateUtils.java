package com.yy.mobile.ui.utils;

/**
 * The video qualities of a channel stream by code rate (0 smooth, 1 standard, 2 high, the order of
 * the quality choice): their names and button icons.
 */
public final class VideoCodeRateUtils {
    public static final int RATE_LOW = 0;
    public static final int RATE_NORMAL = 1;
    public static final int RATE_HIGH = 2;

    private VideoCodeRateUtils() {
    }

    /**
     * Any rate other than RATE_LOW or RATE_HIGH, unknown values included, gets the RATE_NORMAL
     * name. getCodeRateIcon falls back the same way, so a name and its icon always agree.
     */
    public static String getCodeRateName(int rate) {
        switch (rate) {
            case RATE_LOW:
                return "\u6d41\u7545";
            case RATE_HIGH:
                return "\u9ad8\u6e05";
            default:
                return "\u6807\u6e05";
        }
    }

    /** The quality button's icon for the rate. */
    public static int getCodeRateIcon(int rate) {
        // These are the platform's built-in drawables, not the app's own.
        switch (rate) {
            case RATE_LOW:
                return android.R.drawable.presence_video_away;
            case RATE_HIGH:
                return android.R.drawable.presence_video_online;
            default:
                return android.R.drawable.presence_video_busy;
        }
    }
}
