package com.yy.iheima.chat.call.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that drops its recycling background when it leaves the window.
 */
public class RecyclingRelativeLayout extends RelativeLayout {

    public RecyclingRelativeLayout(Context context) {
        super(context);
    }

    public RecyclingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // As in RecyclingFrameLayout: the background is dropped before the detach so its display
        // count falls and its bitmap may be recycled.
        RecyclingFrameLayout.setViewBackground(this, null);
        super.onDetachedFromWindow();
    }
}
