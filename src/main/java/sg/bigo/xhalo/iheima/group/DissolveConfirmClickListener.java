/*
 * Handles the dissolve confirmation alert: the group is dissolved only when the positive button is
 * pressed and the fragment's input passes isInputValid(); the alert closes on every click.
 */
package sg.bigo.xhalo.iheima.group;

import android.view.View;

import sg.bigo.xhalo.R;

class DissolveConfirmClickListener implements View.OnClickListener {
    final DissolveDialogListener listener;

    DissolveConfirmClickListener(DissolveDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive && listener.fragment.isInputValid()) {
            listener.fragment.dissolveGroup();
        }
        listener.fragment.hideCommonAlert();
    }
}
