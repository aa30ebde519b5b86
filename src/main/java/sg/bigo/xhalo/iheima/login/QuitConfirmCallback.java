package sg.bigo.xhalo.iheima.login;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/** "Leave the phone rebinding?": yes closes the screen. */
final class QuitConfirmCallback implements View.OnClickListener {
    final RebindPhoneBySmsActivity activity;

    QuitConfirmCallback(RebindPhoneBySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideCommonAlert();
        if (v.getId() == DialogButtonIds.positiveId) {
            // Stopped before finishing, so the countdown does not keep running for a screen that
            // is gone.
            activity.cancelCountdown();
            activity.finish();
        }
    }
}
