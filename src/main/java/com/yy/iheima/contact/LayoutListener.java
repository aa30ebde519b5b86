package com.yy.iheima.contact;

import android.view.ViewTreeObserver;

/**
 * Fits the pager of a chat-room member's page to the screen once the first layout has given the
 * views their real heights, then stops listening.
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatRoomContactDetailActivity activity;

    LayoutListener(ChatRoomContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // A height of 0 means layout hasn't happened yet, so keep listening.
        if (this.activity.viewPager.getHeight() == 0) {
            return;
        }
        this.activity.fitViewPagerMinHeight2();
        // Removed after the first real fit, so the pager is sized only once.
        this.activity.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
