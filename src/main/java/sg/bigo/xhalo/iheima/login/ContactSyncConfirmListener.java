package sg.bigo.xhalo.iheima.login;

import android.view.View;

/**
 * OK of the "you were logged out" message on the log-in shell (the app signs in itself): the
 * message and the shell close.
 */
final class ContactSyncConfirmListener implements View.OnClickListener {
    final LoginActivity activity;

    ContactSyncConfirmListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The message is hidden before finishing, so no dialog stays attached to a closing
        // activity.
        activity.hideCommonAlert();
        activity.finish();
    }
}
