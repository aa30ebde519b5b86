/*
 * On any click, passes the stored pinTemplate and the two byte arrays to confirmRegisteredPhone,
 * then dismisses the dialog. The values are fixed when the listener is created, so the
 * confirmation uses the data that existed when the dialog was built.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.Dialog;
import android.view.View;

class SubmitPhotoClickListener implements View.OnClickListener {
    final Dialog dialog;
    final String pinTemplate;
    final byte[] photoData;
    final byte[] photoExtra;
    final SignupSmsVerifyUserInfoSecondActivity activity;

    SubmitPhotoClickListener(SignupSmsVerifyUserInfoSecondActivity activity, String pinTemplate, byte[] photoData, byte[] photoExtra, Dialog dialog) {
        this.activity = activity;
        this.pinTemplate = pinTemplate;
        this.photoData = photoData;
        this.photoExtra = photoExtra;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.activity.confirmRegisteredPhone(this.pinTemplate, this.photoData, this.photoExtra);
        this.dialog.dismiss();
    }
}
