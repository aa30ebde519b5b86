/*
 * Floating-window close handler that sets RESULT_OK on the friend chooser and finishes it, so its
 * caller sees a successful result rather than a cancel.
 */
package com.yy.iheima.chat;

import android.app.Activity;
import android.view.View;

import com.yy.iheima.floatwindow.FloatingClickListener;

class CloseClickListener implements FloatingClickListener {
    final YFriendChooseActivity activity;

    CloseClickListener(YFriendChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
