package com.yy.iheima.chat.call.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that tells a recycling background drawable when it is shown and when it is
 * dropped, so the bitmap can be recycled once nothing uses it.
 */
public class RecyclingFrameLayout extends FrameLayout {

    public RecyclingFrameLayout(Context context) {
        super(context);
    }

    public RecyclingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the background lowers its display count, so its bitmap can be recycled once the
        // cache drops it too.
        setViewBackground(this, null);
        super.onDetachedFromWindow();
    }

    /**
     * Sets the background of any view and updates the display counts of the old and the new
     * drawable.
     */
    @SuppressWarnings("deprecation")
    public static void setViewBackground(View view, Drawable drawable) {
        Drawable previous = view.getBackground();
        view.setBackgroundDrawable(drawable);
        // The new drawable is counted before the old one is released. Setting the same drawable
        // again therefore goes +1 then -1 and never reaches zero in between.
        notifyDrawable(drawable, true);
        notifyDrawable(previous, false);
    }

    /**
     * A null drawable, or any other type, is left alone.
     */
    static void notifyDrawable(Drawable drawable, boolean isDisplayed) {
        if (drawable instanceof RecyclingBitmapDrawable) {
            ((RecyclingBitmapDrawable) drawable).setIsDisplayed(isDisplayed);
        } else if (drawable instanceof LayerDrawable) {
            // A TransitionDrawable is a LayerDrawable: each of its layers is counted.
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
                // Recursion also reaches layers nested inside layers.
                notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
            }
        }
    }
}
