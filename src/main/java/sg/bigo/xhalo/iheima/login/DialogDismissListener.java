package sg.bigo.xhalo.iheima.login;

import android.content.DialogInterface;

/** Marks the upload failure message as gone. */
final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final EnterUserInfoActivity activity;

    DialogDismissListener(EnterUserInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Fires on any dismissal, whether by back key, outside touch or a button.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.dismissed = true;
    }
}
