package com.yy.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A {@link FrameLayout} that shows every touch passing through it to a handler first; when the
 * handler consumes an event (a recognised gesture) the children lose the rest of it.
 */
public class TouchFrameLayout extends FrameLayout {

    /** Sees the touches of the layout; returns true when it consumed the event. */
    public interface TouchHandler {
        boolean onTouch(View v, MotionEvent event);
    }

    private TouchHandler touchHandler;

    public TouchFrameLayout(Context context) {
        super(context);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchHandler(TouchHandler handler) {
        this.touchHandler = handler;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The handler sees each event before any child does. Returning true here takes the
        // gesture: the child gets ACTION_CANCEL, and later events of the gesture go to
        // onTouchEvent.
        if (touchHandler != null && touchHandler.onTouch(this, event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After an intercept, the rest of the gesture reaches the handler here. So do events that
        // no child took.
        if (touchHandler != null && touchHandler.onTouch(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
