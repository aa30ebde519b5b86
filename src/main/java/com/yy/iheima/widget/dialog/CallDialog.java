package com.yy.iheima.widget.dialog;

import android.content.Context;

/**
 * The call-choice dialog of the phone list: {@link CallChoiceDialog}, whose
 * {@link CallChoiceDialog.CallDialogListener} gets the free call, normal call or cancel.
 */
public class CallDialog extends CallChoiceDialog {

    /**
     * Adds nothing; everything comes from CallChoiceDialog.
     */
    public CallDialog(Context context) {
        super(context);
    }
}
