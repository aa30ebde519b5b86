package com.yy.iheima.util;

import android.content.res.Resources;

/**
 * The largest size of the small rounded pictures (avatars in lists): 45 dp a side, in pixels of
 * this screen. A bitmap at least that large on both sides is drawn at this size.
 */
public final class ImageLimits {

    /** Side of the picture, in dp. */
    static final float SIDE_DP = 45f;

    public static final int maxWidth;
    public static final int maxHeight;

    static {
        // Computed once, when the class loads, from the system display density, then truncated. At
        // density 2.0 this gives 90 pixels, at 1.5 it gives 67.
        int side = (int) (SIDE_DP * Resources.getSystem().getDisplayMetrics().density);
        maxWidth = side;
        maxHeight = side;
    }

    private ImageLimits() {
    }
}
