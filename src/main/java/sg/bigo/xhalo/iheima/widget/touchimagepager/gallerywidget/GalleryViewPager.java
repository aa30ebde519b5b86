/*
 * ViewPager that shares drag gestures with a zoomable image on the current page. Adapters store
 * that page's GalleryTouchImageView in touchImageView from setPrimaryItem. While the image does
 * not allow its parent to intercept, the pager handles a drag only when the image is at a
 * horizontal edge and the finger moves toward the neighbouring page. Exceptions thrown by
 * ViewPager's own handling are caught and the event is reported as handled.
 */
package sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import sg.bigo.xhalo.iheima.widget.touchimagepager.touchview.GalleryTouchImageView;

public class GalleryViewPager extends ViewPager {

    /**
     * Position of the first pointer at the last ACTION_DOWN; deltas are measured from here, not
     * from the previous move.
     */
    PointF lastPoint;
    public GalleryTouchImageView touchImageView;

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryViewPager(Context context) {
        super(context);
    }

    private float[] computeDelta(MotionEvent ev) {
        // Returns null for DOWN and for actions other than MOVE and UP. For those two it returns
        // the x/y offset from the down point. For example, a down at x=300 and a move to x=250
        // give delta[0] = -50, a leftward drag.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        PointF point;
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            lastPoint = new PointF(ev.getX(0), ev.getY(0));
            return null;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            point = new PointF(ev.getX(0), ev.getY(0));
            float[] delta = new float[2];
            delta[0] = point.x - lastPoint.x;
            delta[1] = point.y - lastPoint.y;
            return delta;
        default:
            return null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_UP always reaches ViewPager, whatever the checks below decide, so a drag in
        // progress can settle on a page.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            callSuperTouch(ev);
        }
        float[] delta = computeDelta(ev);
        boolean handleTouch = false;
        if (touchImageView != null && !touchImageView.isParentInterceptAllowed()) {
            // At the right edge, a leftward drag (negative x delta) pages forward; at the left
            // edge, a rightward drag pages back. Other drags stay with the image.
            if (delta != null && touchImageView.atRightEdge && delta[0] < 0.0f) {
                handleTouch = callSuperTouch(ev);
            } else if (delta != null && touchImageView.atLeftEdge && delta[0] > 0.0f) {
                handleTouch = callSuperTouch(ev);
            } else if (delta == null && (touchImageView.atLeftEdge || touchImageView.atRightEdge)) {
                handleTouch = callSuperTouch(ev);
            }
        } else {
            // Without an image view, or when the image allows parent intercept, the pager behaves
            // like a plain ViewPager.
            handleTouch = callSuperTouch(ev);
        }

        return handleTouch;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Same edge rules as onTouchEvent, applied to the decision to take the gesture away from
        // the child image.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            callSuperIntercept(ev);
        }
        float[] delta = computeDelta(ev);
        boolean handleTouch = false;
        if (touchImageView != null && !touchImageView.isParentInterceptAllowed()) {
            if (delta != null && touchImageView.atRightEdge && delta[0] < 0.0f) {
                handleTouch = callSuperIntercept(ev);
            } else if (delta != null && touchImageView.atLeftEdge && delta[0] > 0.0f) {
                handleTouch = callSuperIntercept(ev);
            } else if (delta == null && (touchImageView.atLeftEdge || touchImageView.atRightEdge)) {
                handleTouch = callSuperIntercept(ev);
            }
        } else {
            handleTouch = callSuperIntercept(ev);
        }
        return handleTouch;
    }

    private boolean callSuperIntercept(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // Returning true after an exception means the pager claims the gesture instead of
            // passing it to the child.
            return true;
        }
    }

    private boolean callSuperTouch(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {

            // The event is reported as consumed so the gesture continues instead of the exception
            // propagating.
            return true;
        }
    }

}
