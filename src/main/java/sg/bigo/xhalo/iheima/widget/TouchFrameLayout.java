/*
 * Passes every touch event that reaches this layout, and every interception check, to an optional
 * listener before the normal handling. The listener's return value is ignored, so dispatch and
 * interception behave exactly as in a plain FrameLayout.
 */
package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A {@link FrameLayout} that reports dispatched and intercepted touch events to listeners.
 */
public class TouchFrameLayout extends FrameLayout {
    
    private OnTouchListener touchListener;

    private OnInterceptTouchListener interceptListener;

    public TouchFrameLayout(Context context) {
        super(context);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (this.touchListener != null) {
            this.touchListener.onTouch(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.interceptListener != null) {
            this.interceptListener.onTouch(this, event);
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener l) {
    	this.interceptListener = l;
    }

    public void setOnTouchEvListener(OnTouchListener l) {
        this.touchListener = l;
    }


    /**
     * A separate type with the same callback, so the interception listener can be set apart from
     * the dispatch listener.
     */
    public interface OnInterceptTouchListener extends OnTouchListener {}
}
