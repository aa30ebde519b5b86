/*
 * On a yellow page recognition result, posts a refresh to the call log list view. Nothing is
 * posted when the activity is destroyed or finishing or has no list yet, and the telephoneInfo
 * argument is never read.
 */
package com.yy.iheima.calllog;

import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.yy.sdk.velroto.OnRecognitionCallback;

class RecognitionListener implements OnRecognitionCallback {
    final CallLogActivity.LoadTask owner;

    RecognitionListener(CallLogActivity.LoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onRecognized(RecognitionTelephone telephoneInfo) {
        if (owner.activity.isActivityDestroyed() || owner.activity.isFinishing()) {
            return;
        }
        if (owner.activity.callLogList == null) {
            return;
        }
        // Posting through the list view runs the refresh on the UI thread.
        owner.activity.callLogList.post(new OuterRefreshRunnable(this));
    }
}
