package com.yy.iheima.chat.message;

import android.app.AlertDialog;
import android.widget.TextView;

import com.yy.iheima.datatypes.YYMessage;

/**
 * The menu of a message that can only be deleted (copy is hidden).
 */
class SimpleTextMenuClickListener extends TextMenuClickListener {

    SimpleTextMenuClickListener(TimelineMessageAdapter adapter, TextView deleteView, YYMessage message,
            TextView copyView, AlertDialog dialog) {
        // This constructor takes deleteView first, while the parent takes it after copyView.
        // Forward and reply are null, so those items never match.
        super(adapter, message, copyView, deleteView, null, null, dialog);
    }
}
