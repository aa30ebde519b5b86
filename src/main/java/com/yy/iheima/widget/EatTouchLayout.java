/*
 * A linear layout that lets its children handle touches as usual but always reports every event as
 * consumed. The event stops here even when no child takes it, and the layout keeps receiving the
 * rest of the gesture.
 */
package com.yy.iheima.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class EatTouchLayout extends LinearLayout {

    public EatTouchLayout(Context context) {
        super(context);
    }

    public EatTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public EatTouchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return true;
    }

}
