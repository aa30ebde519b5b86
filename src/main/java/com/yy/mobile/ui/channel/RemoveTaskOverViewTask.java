package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * Takes a tip off the tip layer when its time is up.
 */
class RemoveTaskOverViewTask implements Runnable {
    private final ChatFragment fragment;
    private final View view;

    RemoveTaskOverViewTask(ChatFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        // Removes the view only while the layer is still its parent. A view already removed or
        // moved elsewhere is left alone.
        if (fragment.taskOverLayout != null && view.getParent() == fragment.taskOverLayout) {
            fragment.taskOverLayout.removeView(view);
        }
    }
}
