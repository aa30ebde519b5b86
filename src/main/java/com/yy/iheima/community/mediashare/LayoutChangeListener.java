package com.yy.iheima.community.mediashare;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Watches the comments screen's height: once the keyboard is open, replies scroll at once, and a
 * reply tapped before it opened is scrolled to sit just above the input.
 */
class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MediaShareDetailAllCommentsActivity activity;
    /** Tallest visible height seen: the screen without keyboard. */
    int fullHeight;

    LayoutChangeListener(MediaShareDetailAllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        MediaShareDetailAllCommentsActivity a = activity;
        if (a.rootView == null) {
            return;
        }
        Rect frame = new Rect();
        a.rootView.getWindowVisibleDisplayFrame(frame);
        int height = frame.height();
        if (height > fullHeight) {
            fullHeight = height;
        }
        // The keyboard counts as open below three quarters of the full height: with 1920 full,
        // below 1440.
        boolean keyboardOpen = height < fullHeight * 3 / 4;
        if (keyboardOpen && a.pendingReplyInfo != null) {
            CommentAdapter.ReplyTarget target = a.pendingReplyInfo;
            // Cleared before scrolling, so a pending reply is scrolled to only once.
            a.pendingReplyInfo = null;
            // The row after target.position is placed target.bottom pixels above the list's bottom
            // edge.
            a.listView.setSelectionFromTop(target.position + 1, a.listView.getHeight() - target.bottom);
        }
        // Recomputed on every layout, so it turns false again once the keyboard closes.
        a.scrollToReply = keyboardOpen;
    }
}
