package com.yy.mobile.ui.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Small view helpers: where a view lies on the screen, and greying pictures out (and back).
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** The view's bounds in screen coordinates. */
    public static Rect getLocationRect(View view) {
        // location receives x, then y, of the top-left corner. Example: a 100x50 view at (20, 300)
        // gives Rect(20, 300, 120, 350). Before layout, width and height are 0 and the rect is
        // empty.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** A filter that draws in shades of grey. */
    static ColorMatrixColorFilter grayFilter() {
        // Saturation 0 maps every colour to a grey and keeps alpha. Each call builds a new filter.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        return new ColorMatrixColorFilter(matrix);
    }

    public static void grayImage(ImageView view) {
        if (view != null) {
            view.setColorFilter(grayFilter());
        }
    }

    public static void grayDrawable(Drawable drawable) {
        if (drawable != null) {
            // mutate() gives this drawable its own state, so the grey does not spread to other
            // drawables loaded from the same resource.
            drawable.mutate().setColorFilter(grayFilter());
        }
    }

    /** Takes the grey (or any) filter off the drawable. */
    public static void restoreDrawable(Drawable drawable) {
        if (drawable != null) {
            // This clears any colour filter, including one that grayDrawable did not set.
            drawable.clearColorFilter();
        }
    }
}
