package com.yy.mobile.ui.channel;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the chat's window while the full-screen input is open: when the keyboard has gone and
 * no emoticon panel is shown, the input closes.
 */
class ChatLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /** The keyboard counts as gone once the visible part is this share of the screen. */
    static final float KEYBOARD_GONE_SHARE = 0.8f;

    private final ChatFragment fragment;

    ChatLayoutListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        View root = fragment.chatRoot;
        // Runs on every layout pass; it returns early once views are gone or full screen has
        // ended.
        if (root == null || !fragment.isActivityAlive() || !fragment.fullScreen) {
            return;
        }
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getRootView().getHeight();
        // E.g. a 2000 px screen: keyboard gone once 1600 px or more are visible. A 0 height counts
        // as keyboard shown.
        boolean keyboardGone = screenHeight > 0 && visible.height() >= screenHeight * KEYBOARD_GONE_SHARE;
        boolean panelShown = fragment.emotionLayout != null && fragment.emotionLayout.getVisibility() == View.VISIBLE;
        // The input also stays open while the emoticon panel shows or noblePropagandaMode is set.
        if (keyboardGone && !panelShown && !fragment.noblePropagandaMode) {
            // Removed first, so the layout passes that closing causes do not run this again.
            fragment.removeLayoutListener();
            fragment.exitFullScreen();
        }
    }
}
