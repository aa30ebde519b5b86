package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * After the keyboard went away: the chat leaves the full-screen input.
 */
class DelayLayoutRefreshTask implements Runnable {
    private final ChatFragment fragment;

    DelayLayoutRefreshTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isActivityAlive()) {
            fragment.exitFullScreen();
        }
    }
}
