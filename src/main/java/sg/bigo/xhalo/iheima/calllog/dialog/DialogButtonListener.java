/*
 * Action-button click handler that dismisses the dialog and then triggers the callback if one was
 * given.
 */
package sg.bigo.xhalo.iheima.calllog.dialog;

import android.view.View;

class DialogButtonListener implements View.OnClickListener {

    final ContactDetailDialog dialog;
    final ContactDetailDialog.ButtonCallback callback;

    DialogButtonListener(ContactDetailDialog dialog, ContactDetailDialog.ButtonCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // A null callback is allowed and makes the button a plain close button.
        if (callback != null) {
            callback.onTriggered();
        }
    }
}
