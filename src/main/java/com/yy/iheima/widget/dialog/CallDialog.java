package com.yy.iheima.widget.dialog;

import android.content.Context;

/**
 * The call-choice dialog of the phone list: {@link ActionDialog2}, whose
 * {@link ActionDialog2.CallDialogListener} gets the free call, normal call or cancel.
 */
public class CallDialog extends ActionDialog2 {

    /**
     * Adds nothing to ActionDialog2; callers use it by this name.
     */
    public CallDialog(Context context) {
        super(context);
    }
}
