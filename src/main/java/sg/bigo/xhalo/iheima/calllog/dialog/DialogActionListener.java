/*
 * Free-call button click handler that dismisses the owning dialog first and then runs the
 * free-call callback.
 */
package sg.bigo.xhalo.iheima.calllog.dialog;

import android.view.View;

class DialogActionListener implements View.OnClickListener {

    final ContactDetailDialog dialog;
    final ContactDetailDialog.FreeCallCallback callback;

    DialogActionListener(ContactDetailDialog dialog, ContactDetailDialog.FreeCallCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // There is no null check here; ContactDetailDialog attaches this listener only when the
        // callback is non-null.
        callback.onFreeCall();
    }
}
