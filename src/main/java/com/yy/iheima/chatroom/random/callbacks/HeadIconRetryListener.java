/*
 * Handles the retry alert shown after a head icon update fails. The positive button shows upload
 * progress and calls updateHeadIcon again with the failed callback's stored fields. Any click
 * closes the alert.
 */
package com.yy.iheima.chatroom.random.callbacks;

import android.view.View;

import com.yy.yymeet.R;

class HeadIconRetryListener implements View.OnClickListener {

    final HeadIconUpdateCallback callback;

    HeadIconRetryListener(HeadIconUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            if (callback.activity != null) {
                callback.activity.showProgress(R.string.uploading_avatar);
            }
            callback.owner.updateHeadIcon(callback.activity, callback.fragment, callback.photoGrid, callback.avatarPath);
        }
        // Runs for every button, cancel included, so the alert is always dismissed.
        if (callback.activity != null) {
            callback.activity.hideAlert();
        }
    }
};
