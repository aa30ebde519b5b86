package com.yy.iheima.community;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Watches the detail screen's height: when the keyboard opens for a reply, the tapped comment is
 * scrolled to sit just above the input.
 */
class FeedDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FeedDetailActivity activity;
    /** Tallest visible height seen: the screen without keyboard. */
    int fullHeight;

    FeedDetailLayoutListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The keyboard counts as open while the visible height is under three quarters of the full
     * one; once it has opened, replies scroll at once (pendingScroll).
     */
    @Override
    public void onGlobalLayout() {
        // The listener runs on every layout pass of the window, so each step here must be cheap
        // and safe to repeat.
        FeedDetailActivity a = activity;
        if (a.rootView == null) {
            return;
        }
        Rect frame = new Rect();
        a.rootView.getWindowVisibleDisplayFrame(frame);
        int height = frame.height();
        // fullHeight only ever grows, so the first layout without the keyboard becomes the
        // baseline for every later comparison.
        if (height > fullHeight) {
            fullHeight = height;
        }
        // With a full height of 1600 px the threshold is 1200; a visible height of 900 counts as
        // open, 1400 does not.
        boolean keyboardOpen = height < fullHeight * 3 / 4;
        if (keyboardOpen && a.commentClickInfo != null) {
            CommunityUtils.CommentCallback info = a.commentClickInfo;
            // Cleared before scrolling so later layouts while the keyboard stays open don't scroll
            // to the same comment again.
            a.commentClickInfo = null;
            a.listView.setSelectionFromTop(info.position + 1, a.listView.getHeight() - info.y);
        }
        a.pendingScroll = keyboardOpen;
    }
}
