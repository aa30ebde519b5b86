/*
 * Runnable that hides the friend chooser's progress indicator and shows a long generic failure
 * toast; being a Toast, it must run on the UI thread.
 */
package com.yy.iheima.chat;

import android.widget.Toast;

import com.yy.yymeet.R;

class FailureToastTask implements Runnable {
    final YFriendChooseActivity activity;

    FailureToastTask(YFriendChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.hideProgress();
        Toast.makeText(this.activity, R.string.error_failed, Toast.LENGTH_LONG).show();
    }
}
