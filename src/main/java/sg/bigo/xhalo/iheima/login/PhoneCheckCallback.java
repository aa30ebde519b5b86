package sg.bigo.xhalo.iheima.login;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs just after the log-in screen resumes: the dialog prepared for it is not needed when the
 * screen is already going; otherwise the input to fill (the account, or the password of a saved
 * account) takes the focus and the keyboard opens.
 */
final class PhoneCheckCallback implements Runnable {
    final LoginActivity activity;
    final Dialog dialog;

    PhoneCheckCallback(LoginActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The dialog is closed before the finishing check, so it is never left showing over a
        // screen that is going.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (activity.isFinishing() || activity.accountInput == null) {
            return;
        }
        // An empty account takes the focus; once it holds text, the password is the field left to
        // fill.
        android.widget.EditText target = TextUtils.isEmpty(activity.accountInput.getText())
                ? activity.accountInput : activity.passwordInput;
        target.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no input service, the focus still moves but no keyboard is asked for.
        if (imm != null) {
            imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
