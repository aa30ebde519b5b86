package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * Starts watching the chat's layout once the keyboard had time to open.
 */
class LayoutCheckTask implements Runnable {
    private final ChatFragment fragment;

    LayoutCheckTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.chatRoot != null && fragment.isActivityAlive()) {
            fragment.chatRoot.getViewTreeObserver().addOnGlobalLayoutListener(fragment.layoutListener);
        }
    }
}
