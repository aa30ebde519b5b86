package com.yy.iheima.login;

import android.content.DialogInterface;
import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.yymeet.R;

/**
 * The buttons of the avatar-upload-failed dialog of the name-and-avatar step: "retry" uploads
 * the same picture again (keeping it, so the dismiss does not drop it), "cancel" closes.
 */
class AvatarRetryClickListener implements View.OnClickListener {
    final FillNameAndAvatorActivity activity;
    final CommonDialog dialog;

    AvatarRetryClickListener(FillNameAndAvatorActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            // The dismiss listener is detached before dismissing; otherwise dismiss would clear
            // the avatar that the retry uploads again.
            dialog.setOnDismissListener((DialogInterface.OnDismissListener) null);
            dialog.dismiss();
            activity.uploadAvatarAndRegister();
            return;
        }
        // For any other button, the dismiss listener clears the avatar.
        dialog.dismiss();
    }
}
