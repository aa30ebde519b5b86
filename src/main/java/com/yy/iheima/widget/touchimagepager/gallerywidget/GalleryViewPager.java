/*
 * A ViewPager whose paging gives way to the zoomable image of the current page, which adapters
 * store in imageView during setPrimaryItem. While that image reports canParentTakeTouch() false,
 * onTouchEvent still passes every UP to the pager but returns false for MOVE and UP. In the same
 * state, onInterceptTouchEvent intercepts every event except a MOVE or UP with no horizontal
 * movement since DOWN. Both calls reach ViewPager through wrappers that swallow its exceptions.
 */
package com.yy.iheima.widget.touchimagepager.gallerywidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * A ViewPager that holds back horizontal drags from paging when imageView is set and
 * imageView.canParentTakeTouch() returns false.
 */
public class GalleryViewPager extends ViewPager {
    public SubsamplingScaleImageView imageView;

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public GalleryViewPager(Context context) {
        super(context);
    }
    
    public Bitmap getCurrentBitmap(){
        // Uses the image stored by the last setPrimaryItem.
        return imageView.getPreViewBitmap();
    }
    
    /**
     * Position of the first pointer at the last DOWN; the origin for every later delta.
     */
    PointF downPoint;
    private float[] computeDelta(MotionEvent ev) {
        // ACTION_MASK drops the pointer index, so secondary pointer events fall to the default
        // case and give null.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downPoint = new PointF(ev.getX(0), ev.getY(0));
                return null;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                PointF up = new PointF(ev.getX(0), ev.getY(0));
                float[] result = new float[2];
                // For example, DOWN at (100, 50) then MOVE at (60, 55) gives {-40, 5}, a leftward
                // drag.
                result[0] = up.x - downPoint.x;
                result[1] = up.y - downPoint.y;
                return result;
            default:
                return null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // UP always reaches ViewPager before the image check, whatever the image decides, so the
        // pager sees the end of every gesture.
        if (action == MotionEvent.ACTION_UP) {
            safeTouchEvent(event);
        }
        float[] delta = computeDelta(event);

        if (imageView != null && !imageView.canParentTakeTouch()) {
            // While canParentTakeTouch() is false, MOVE and UP are withheld from the pager; only DOWN and other
            // actions reach it.
            if (delta == null) {
                return safeTouchEvent(event);
            } else {
                return false;
            }
        } else {
            return safeTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP) {
            safeInterceptTouchEvent(event);
        }
        float[] delta = computeDelta(event);

        if (imageView != null && !imageView.canParentTakeTouch()) {
            // to handle page change
            if (delta != null && delta[0] < 0) { // 左滑
                return safeInterceptTouchEvent(event);
            } else if (delta != null && delta[0] > 0) { // 右滑
                return safeInterceptTouchEvent(event);
            } else if (delta == null) { // 其它
                return safeInterceptTouchEvent(event);
            } else {
                return false;
            }
        } else {
            // nigate with touch, need hand touch event
            return safeInterceptTouchEvent(event);
        }

    }

    private boolean safeInterceptTouchEvent(MotionEvent event) {
        // An exception from ViewPager is dropped and the event reported as intercepted.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            // do nothing
        }
        return true;
    }

    private boolean safeTouchEvent(MotionEvent event) {
        // As above, a throwing ViewPager.onTouchEvent counts as consumed.
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            // do nothing
        }
        return true;
    }

}
