/*
 * Key listener for the activation-code field that submits the current text when Enter is pressed.
 */
package com.yy.iheima.settings.dialbackfee;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final ActivationCodeActivity activity;

    EnterKeyListener(ActivationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only the key-down event submits, so one Enter press does not send the code twice.
        if (keyCode == KeyEvent.KEYCODE_ENTER &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.sendActivationCode(activity.codeEditText.getText().toString());
            // Returning true consumes the Enter key, so the EditText does not handle it itself.
            consumed = true;
        }
        return consumed;
    }
}
