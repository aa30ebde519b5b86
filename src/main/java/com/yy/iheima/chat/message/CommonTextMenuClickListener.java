package com.yy.iheima.chat.message;

import android.app.AlertDialog;
import android.widget.TextView;

import com.yy.iheima.datatypes.YYMessage;

/**
 * The plain text menu: copy, forward, reply, delete.
 */
class CommonTextMenuClickListener extends TextMenuClickListener {

    CommonTextMenuClickListener(TimelineMessageAdapter adapter, TextView copyView, YYMessage message,
            TextView deleteView, TextView forwardView, TextView replyView, AlertDialog dialog) {
        // The super constructor takes the message before the copy view, unlike this one's
        // parameter order.
        super(adapter, message, copyView, deleteView, forwardView, replyView, dialog);
    }
}
