/*
 * TextView that scrolls as a marquee without holding real focus. isFocused reports the
 * marqueeEnabled flag, and losses of view or window focus are not passed to TextView, so scrolling
 * does not stop when focus moves away.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 实现跑马灯效果的TextView.
 */
public class MarqueeTextView extends TextView {

    private boolean marqueeEnabled = true;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }

    @Override
    public boolean isFocused() {
        return marqueeEnabled;
    }

    /**
     * Switches focusability and horizontal scrolling on or off together with the flag that
     * isFocused reports.
     */
    public void setMarquee(boolean enabled) {
        marqueeEnabled = enabled;
        setFocusable(marqueeEnabled);
        setFocusableInTouchMode(marqueeEnabled);
        setHorizontallyScrolling(marqueeEnabled);
    }

}
