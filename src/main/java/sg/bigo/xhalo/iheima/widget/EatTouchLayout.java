/*
 * A LinearLayout that still dispatches each touch event to its children but always reports the
 * event as consumed, so the event never falls back to a parent or to views beneath it.
 */
package sg.bigo.xhalo.iheima.widget;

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

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {

        // The children's result is ignored. Returning true also keeps the rest of the gesture
        // coming here even when no child took the down event.
        super.dispatchTouchEvent(ev);

        return true;
    }
}
