package com.yy.iheima.community;

import java.util.TimerTask;

/**
 * Brings the keyboard back to the publish editor a moment after a picker was cancelled.
 */
class DelayedKeyboardTask extends TimerTask {
    final PublishActivity activity;

    DelayedKeyboardTask(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // TimerTask runs on the timer's thread; views may only be touched on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The screen may have closed during the delay.
                if (!activity.isFinishing()) {
                    activity.editText.requestFocus();
                    activity.showKeyboard();
                }
            }
        });
    }
}
