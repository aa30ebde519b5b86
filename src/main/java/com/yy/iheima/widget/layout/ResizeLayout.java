/*
 * Forwards each size change of this LinearLayout to one optional listener, passing the new and old
 * width and height after the base class has handled the change.
 */
package com.yy.iheima.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {
    /**
     * Null until set; only one listener is held, so each call to the setter replaces the previous
     * one.
     */
    private OnResizeListener resizeListener;

    public void setOnResizeListener(OnResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (resizeListener != null) {
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }

    public static interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }
}
