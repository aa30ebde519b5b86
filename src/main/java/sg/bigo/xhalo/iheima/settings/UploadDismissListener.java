package sg.bigo.xhalo.iheima.settings;

import android.content.DialogInterface;

/** The upload failure message was closed: the pending submit is dropped. */
final class UploadDismissListener implements DialogInterface.OnDismissListener {

    private final CompleteUserInfoActivity activity;

    UploadDismissListener(CompleteUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs however the dialog is closed, including through its own buttons.
        activity.submitPending = false;
    }
}
