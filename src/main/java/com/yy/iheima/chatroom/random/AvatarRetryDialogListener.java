/*
 * Answers the retry dialog that follows a failed avatar save. Positive shows the uploading wait
 * dialog and sends the callback's url to updateHeadIcon again; negative only closes the dialog.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;

import com.yy.yymeet.R;

class AvatarRetryDialogListener implements View.OnClickListener {
    private final AvatarSaveCallback callback;

    AvatarRetryDialogListener(AvatarSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            callback.fragment.showWaitDialog(R.string.uploading_avatar);
            callback.fragment.updateHeadIcon(callback.url);
            callback.fragment.dismissDialog();
        }
        // The two ids differ, so at most one branch runs per click, and any other button does
        // nothing.
        if (v.getId() == R.id.btn_negative) {
            callback.fragment.dismissDialog();
        }
    }
}
