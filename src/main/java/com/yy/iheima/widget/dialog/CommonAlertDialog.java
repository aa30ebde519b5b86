package com.yy.iheima.widget.dialog;

import android.content.Context;

/**
 * The alert of the pay and reminder screens: the app's message dialog ({@link CommonDialog})
 * with a title, a message and up to two buttons.
 */
public class CommonAlertDialog extends CommonDialog {

    /**
     * Adds nothing to CommonDialog; callers construct it by this name.
     */
    public CommonAlertDialog(Context context) {
        super(context);
    }
}
