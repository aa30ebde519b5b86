/*
 * Turns a dialog cancel into a call to the given dismiss listener, passing the stored AlertDialog
 * rather than the interface it receives. A null listener is allowed, and cancels then do nothing.
 */
package sg.bigo.xhalo.iheima.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    final DialogInterface.OnDismissListener listener;
    final AlertDialog dialog;
    DismissOnCancelListener(DialogInterface.OnDismissListener onDismissListener, AlertDialog dlg) {
        this.listener = onDismissListener;
        this.dialog = dlg;
    }

    @Override
    public void onCancel(DialogInterface di) {
        if (listener != null) {
            listener.onDismiss(dialog);
        }

    }
}
