/*
 * Runnable that hides the timeline's right multi layout with View.GONE, so it also gives up its
 * layout space.
 */
package com.yy.iheima.chat;

import android.view.View;

class ViewHideTask implements Runnable {
    final TimelineActivity activity;

    ViewHideTask(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.rightMultiLayout.setVisibility(View.GONE);
    }
}
