package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.yy.mobile.image.RecycleImageView;

/**
 * A picture that darkens while pressed, so a tappable picture shows the touch.
 */
public class RecyleImageVIewWithSelector extends RecycleImageView {
    /** The shade laid over the picture while pressed. */
    static final int PRESSED_SHADE = Color.argb(0x55, 0, 0, 0);

    public RecyleImageVIewWithSelector(Context context) {
        super(context);
    }

    public RecyleImageVIewWithSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyleImageVIewWithSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This runs on each press and release, so the shade follows the pressed state. SRC_ATOP tints
     * only the picture's own pixels, so transparent parts stay clear. Releasing clears any color
     * filter set from elsewhere as well.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            setColorFilter(PRESSED_SHADE, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
