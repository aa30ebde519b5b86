package com.yy.iheima.widget.dialog;

import android.content.Context;

/**
 * The reply bar of a friend request ({@link ReplyInputDialog}), made with its listener.
 */
public class InputDialog extends ReplyInputDialog {

    private InputDialog(Context context) {
        super(context);
    }

    /**
     * The only way to make one: the listener is set before the dialog is returned.
     */
    public static InputDialog create(Context context, ReplyInputListener listener) {
        InputDialog dialog = new InputDialog(context);
        dialog.setReplyInputListener(listener);
        return dialog;
    }
}
