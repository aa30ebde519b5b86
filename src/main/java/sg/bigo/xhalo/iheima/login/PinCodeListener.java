package sg.bigo.xhalo.iheima.login;

import android.view.View;

/** The other button of the "you were logged out" message on the log-in shell: closes both too. */
final class PinCodeListener implements View.OnClickListener {
    final LoginActivity activity;

    PinCodeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The message is closed before the finish, so no dialog stays attached to a finishing
        // window.
        activity.hideCommonAlert();
        activity.finish();
    }
}
