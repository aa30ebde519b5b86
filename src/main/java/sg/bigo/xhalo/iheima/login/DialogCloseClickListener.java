/*
 * Closes the activity's alert on any click and, when the OK button was the one clicked, also
 * finishes the activity before closing the alert.
 */
package sg.bigo.xhalo.iheima.login;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class DialogCloseClickListener implements View.OnClickListener {
    final SignupSmsVerifyUserInfoSecondActivity activity;

    DialogCloseClickListener(SignupSmsVerifyUserInfoSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == DialogButtonIds.okButtonId) {
            this.activity.finish();
        }
        this.activity.closeAlert();
    }
}
