/*
 * Touch listener that lets a video view be dragged around its FrameLayout by changing its margins.
 * Each move is limited to the bounds of the video view's root layout. The down position, last
 * position and a moved flag carry state between the down, move and up events of one gesture. A
 * drag that passes a few pixels returns true on up, which keeps that touch from also acting as a
 * tap on the view.
 */
package com.yy.iheima.chat.call.view;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

class VideoDragListener implements View.OnTouchListener {
    final YYVideoView videoView;
    /**
     * Integer.MIN_VALUE means no gesture has been recorded; these fields are reset to it on up.
     */
    private int lastX;
    private int lastY;
    private int downX;
    private int downY;
    /**
     * Set once the finger has strayed more than 5 px on either axis from the down point.
     */
    private boolean moved;

    VideoDragListener(YYVideoView view) {
        this.videoView = view;

        this.lastX = Integer.MIN_VALUE;
        this.lastY = Integer.MIN_VALUE;
        this.downX = Integer.MIN_VALUE;
        this.downY = Integer.MIN_VALUE;

        moved = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        // The parent is checked for null because a detached view has no parent to ask.
        final ViewParent p = v.getParent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (p != null) {
                    // Stops ancestors from intercepting the rest of the gesture, so a scrolling
                    // parent cannot take over the drag; the request is undone on up.
                    p.requestDisallowInterceptTouchEvent(true);
                }

                // Raw screen coordinates are used because the view itself moves under the finger,
                // and view-relative coordinates would shift with it.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();

                downX = lastX;
                downY = lastY;

                moved = false;
                // Down returns false, so the view's own touch handling still sees the start of the
                // gesture.
                break;
            case MotionEvent.ACTION_MOVE:
                int curX = (int) event.getRawX();
                int curY = (int) event.getRawY();

                // A move with no recorded down only stores the position; the next move then has a
                // base to measure from.
                if (lastX != Integer.MIN_VALUE) {
                    int dx = curX - lastX;
                    int dy = curY - lastY;

                    int pWidth = videoView.rootLayout.getWidth();
                    int pHeight = videoView.rootLayout.getHeight();
                    int vWidth = v.getWidth();
                    int vHeight = v.getHeight();
                    int vLeft = v.getLeft();
                    int vTop = v.getTop();

                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                    // NO_GRAVITY makes the margins count from the top-left corner of the
                    // FrameLayout, instead of from a gravity anchor.
                    lp.gravity = Gravity.NO_GRAVITY;
                    // The new position is the view's current edges plus the finger's movement
                    // since the last event.
                    lp.leftMargin = vLeft + dx;
                    lp.topMargin = vTop + dy;

                    // Keep the dragged view inside the root layout's bounds.
                    if (lp.leftMargin > pWidth - vWidth) {
                        lp.leftMargin = pWidth - vWidth;
                    }

                    if (lp.topMargin > pHeight - vHeight) {
                        lp.topMargin = pHeight - vHeight;
                    }

                    if (lp.leftMargin < 0) {
                        lp.leftMargin = 0;
                    }

                    if (lp.topMargin < 0) {
                        lp.topMargin = 0;
                    }

                    v.setLayoutParams(lp);
                }

                // Positions are updated after every move event, so each step moves the view only
                // by the change since the previous event.
                lastX = curX;
                lastY = curY;

                // Either axis passing 5 px counts as moved, so a purely horizontal or vertical
                // drag is recognized.
                if (!moved && (Math.abs(downX - lastX) > 5 || Math.abs(downY - lastY) > 5)) {
                    moved = true;
                }

                // Move events are always consumed, so the view does not also handle them as
                // scrolling or pressing.
                consumed = true;
                break;
            case MotionEvent.ACTION_UP:
                if (p != null) {
                    p.requestDisallowInterceptTouchEvent(false);
                }

                // Returning true after a drag keeps the up event from the view's own handling, so
                // a drag does not count as a click.
                consumed = moved;

                if (!consumed && Math.abs(downX - lastX) > 5
                        && Math.abs(downY - lastY) > 5) {
                    consumed = true;
                }

                // All positions go back to the sentinel, so the next gesture starts fresh.
                lastX = Integer.MIN_VALUE;
                lastY = Integer.MIN_VALUE;

                downX = Integer.MIN_VALUE;
                downY = Integer.MIN_VALUE;

                moved = false;
                break;
        }

        return consumed;
    }
}
