package com.yy.iheima.settings;

import android.app.Dialog;
import android.content.Context;

import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.sdk.util.DebugFlags;
import com.yy.yymeet.R;

/**
 * Holds the dialog that switches the debug mode; its buttons go to DialogClickListener, which
 * switches on "OK" and closes the dialog.
 */
class DialogWrapper {
    final Dialog dialog;

    DialogWrapper(Dialog dialog) {
        this.dialog = dialog;
    }

    /** Shows the switch, asking for the mode the app is not in. */
    static DialogWrapper show(Context context) {
        CommonDialog dialog = new CommonDialog(context);
        // The holder exists before the listener so the listener can close the dialog through it.
        DialogWrapper holder = new DialogWrapper(dialog);
        DialogClickListener listener = new DialogClickListener(holder);
        // Asks for the mode opposite to the current DebugFlags.debugEnabled.
        dialog.setMessageRes(DebugFlags.debugEnabled ? R.string.setting_nicemeet_for_switch_to_release_mode
                : R.string.setting_nicemeet_for_switch_to_debug_mode);
        dialog.setPositiveButton(context.getText(R.string.ok), listener);
        // Both buttons share one listener, which tells them apart.
        dialog.setNegativeButton(context.getText(R.string.cancel), listener);
        dialog.showDialog();
        return holder;
    }
}
