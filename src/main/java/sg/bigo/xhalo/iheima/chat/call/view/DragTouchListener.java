/*
 * Lets the user drag a view around inside the video view's main container by rewriting its
 * top-left margins, while still letting a plain tap reach the view's click listener. ACTION_DOWN
 * records the start point and stops the parent from intercepting. Each ACTION_MOVE shifts the view
 * by the finger's raw delta and clamps it inside the container. ACTION_UP releases the parent,
 * resets every coordinate to Integer.MIN_VALUE and reports whether the gesture counted as a drag.
 */
package sg.bigo.xhalo.iheima.chat.call.view;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

class DragTouchListener implements View.OnTouchListener {

    /**
     * Raw screen position from the previous event; Integer.MIN_VALUE means no gesture is in
     * progress.
     */
    private int lastRawX;
    private int lastRawY;

    /**
     * Raw position at ACTION_DOWN, kept to measure total travel against the 5 px drag threshold.
     */
    private int downRawX;
    private int downRawY;

    final YYVideoView videoView;
    private boolean dragged;

    DragTouchListener(YYVideoView videoView) {

        this.videoView = videoView;
        lastRawX = Integer.MIN_VALUE;
        lastRawY = Integer.MIN_VALUE;

        downRawX = Integer.MIN_VALUE;
        downRawY = Integer.MIN_VALUE;

        dragged = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        boolean ret = false;
        int rawX;
        int rawY;
        int deltaX;
        int deltaY;
        // Returning false lets View.onTouchEvent see DOWN and UP, so a tap without a drag fires
        // the click listener. Returning true on MOVE, and on UP after a drag, keeps those events
        // from it and suppresses the click.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downRawX = lastRawX;
                downRawY = lastRawY;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                // A MOVE with no prior DOWN only records its position, so that first jump is not
                // applied.
                if (lastRawX != Integer.MIN_VALUE) {
                    deltaX = rawX - lastRawX;
                    deltaY = rawY - lastRawY;
                    int pW = videoView.mainContainer.getWidth();
                    int pH = videoView.mainContainer.getHeight();
                    int width = v.getWidth();
                    int height = v.getHeight();
                    int curL = v.getLeft();
                    int curT = v.getTop();
                    // Margins count from the container's top-left only once gravity is cleared.
                    // Upper bounds are applied before zero, so a view wider than the container
                    // ends at 0. Example: pW 1080, width 300, left 900, deltaX 50 gives 950, which
                    // is clamped to 780.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v
                            .getLayoutParams();
                    lp.gravity = Gravity.NO_GRAVITY;
                    lp.leftMargin = curL + deltaX;
                    lp.topMargin = curT + deltaY;
                    if (lp.leftMargin > pW - width) {
                        lp.leftMargin = pW - width;
                    }
                    if (lp.topMargin > pH - height) {
                        lp.topMargin = pH - height;
                    }
                    if (lp.leftMargin < 0) {
                        lp.leftMargin = 0;
                    }
                    if (lp.topMargin < 0) {
                        lp.topMargin = 0;
                    }
                    v.setLayoutParams(lp);
                }
                lastRawX = rawX;
                lastRawY = rawY;
                if (!dragged) {
                    // Either axis moving over 5 px counts as dragged, so a purely horizontal or
                    // vertical drag is recognized.
                    if (Math.abs(downRawX - lastRawX) > 5 || Math.abs(downRawY - lastRawY) > 5) {
                        dragged = true;
                    }
                }
                ret = true;
                break;
            case MotionEvent.ACTION_UP:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                ret = dragged;
                if (!ret) {
                    if (Math.abs(downRawX - lastRawX) > 5 && Math.abs(downRawY - lastRawY) > 5){
                        ret = true;
                    }
                }
                lastRawX = Integer.MIN_VALUE;
                lastRawY = Integer.MIN_VALUE;
                downRawX = Integer.MIN_VALUE;
                downRawY = Integer.MIN_VALUE;
                dragged = false;
                break;
        }
        return ret;
    }
}
