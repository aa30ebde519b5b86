/*
 * Dismisses the dialog given at construction on any click; CallPopups attaches it to the red
 * packet dialog's button.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
