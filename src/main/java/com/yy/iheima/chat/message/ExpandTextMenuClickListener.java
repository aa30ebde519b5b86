package com.yy.iheima.chat.message;

import android.app.AlertDialog;
import android.widget.TextView;

import com.yy.iheima.datatypes.YYMessage;

/**
 * The rich text menu: delete, copy, reply.
 */
class ExpandTextMenuClickListener extends TextMenuClickListener {

    ExpandTextMenuClickListener(TimelineMessageAdapter adapter, TextView deleteView, YYMessage message,
            TextView copyView, TextView replyView, AlertDialog dialog) {
        // The parent takes copy before delete, the reverse of this constructor. Its fourth view is
        // null, as this menu has none.
        super(adapter, message, copyView, deleteView, null, replyView, dialog);
    }
}
