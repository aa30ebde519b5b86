/*
 * Confirms deleting a message from a dialog. Only a tap on the given confirm view removes the
 * message from the database and then deletes its local image, and every tap dismisses the dialog.
 */
package com.yy.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.datatypes.YYMessage;

class MessageDeleteConfirmListener implements View.OnClickListener {
    final AlertDialog dialog;
    final YYMessage message;
    final TimelineMessageAdapter adapter;
    final TextView textView;

    MessageDeleteConfirmListener(TimelineMessageAdapter adapter, TextView view, YYMessage message, AlertDialog dialog) {
        this.adapter = adapter;
        this.textView = view;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This is a reference comparison, so the listener must be set on the exact TextView passed
        // to the constructor.
        if(v == textView){
            adapter.removeFromDatabase(message);
            adapter.deleteLocalImage(message);
        }
        dialog.dismiss();
    }
}
