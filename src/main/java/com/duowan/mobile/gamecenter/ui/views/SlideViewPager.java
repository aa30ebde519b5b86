/*
 * A ViewPager that pages itself on a timer and turns short taps into item clicks. Auto-scroll is
 * driven by message 1 on an AutoScrollHandler bound to this pager: startAutoScroll posts it
 * interval ms ahead and stopAutoScroll removes it. A touch stops it, and lifting or cancelling
 * restarts it. Because this pager intercepts every touch event, children never receive them, and a
 * tap is reported through OnAutoScrollListener.onItemClick with the current item.
 */
package com.duowan.mobile.gamecenter.ui.views;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SlideViewPager extends ViewPager {

    /**
     * Delay in milliseconds before the auto-scroll message is delivered.
     */
    int interval = 3000;

    private boolean scheduled = false;

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private PointF downPoint = new PointF();
    private PointF lastPoint = new PointF();
    private SlideViewPager.OnAutoScrollListener onAutoScrollListener;
    private Handler handler = new AutoScrollHandler(this);


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting always routes the whole gesture to onTouchEvent, which is why taps are
        // detected there rather than by child click listeners.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // lastPoint is updated for every action, so on ACTION_UP it holds the lift-off point.
        lastPoint.x = ev.getX();
        lastPoint.y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                downPoint.x = ev.getX();
                downPoint.y = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                lastPoint.x = ev.getX();
                lastPoint.y = ev.getY();
                stopAutoScroll();
                float x = Math.abs(lastPoint.x - downPoint.x);
                float y = Math.abs(lastPoint.y - downPoint.y);
                // a mostly vertical drag (steeper than 60 degrees) goes back to the parent
                if (x != 0 && (y / x) > 1.732) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                float dx = Math.abs(downPoint.x - lastPoint.x);
                float dy = Math.abs(downPoint.y - lastPoint.y);
                float sum = dx * dx + dy * dy;
                // A tap moves under 10 px on both axes; it is reported and consumed, so ViewPager
                // never sees this up event.
                if (dx < 10 && dy < 10) {
                    notifyListener();
                    return true;
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    public void notifyListener() {
        if (onAutoScrollListener != null && getAdapter() != null) {
            int cur = getCurrentItem();
            onAutoScrollListener.onItemClick(cur);
        }
    }

    public void setOnAutoScrollListener(OnAutoScrollListener listener) {
        this.onAutoScrollListener = listener;
    }

    /**
     * 开启自动滚动
     */
    public void startAutoScroll() {
        // The flag keeps at most one message pending from this method.
        if (scheduled == false) {
            scheduled = true;
            handler.sendEmptyMessageDelayed(1, interval);
        }
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        if (scheduled == true) {
            scheduled = false;
            handler.removeMessages(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any pending message once the view leaves the window.
        stopAutoScroll();
    }

    public interface OnAutoScrollListener {

        public void onItemClick(int position);
    }
}
