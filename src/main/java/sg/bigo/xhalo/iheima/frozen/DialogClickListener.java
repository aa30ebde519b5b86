/*
 * Click handler for a dialog button: it first dismisses the dialog, then forwards the click to an
 * optional inner listener.
 */
package sg.bigo.xhalo.iheima.frozen;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.CustomDialog;

final class DialogClickListener implements  android.view.View.OnClickListener {

    final CustomDialog dialog;
    final View.OnClickListener listener;

    DialogClickListener(CustomDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the inner listener runs after dismiss has been called.
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
