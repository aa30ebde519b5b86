/*
 * Performs the same steps as the delete-confirm handler. Only a tap on the given view removes the
 * database row and then the local image, and the dialog is dismissed on every tap.
 */
package com.yy.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.datatypes.YYMessage;

class MessageRemoveConfirmListener implements View.OnClickListener {
    final AlertDialog dialog;
    final YYMessage message;
    final TextView textView;
    final TimelineMessageAdapter adapter;

    MessageRemoveConfirmListener(TimelineMessageAdapter adapter, TextView view, YYMessage message, AlertDialog dialog) {
        this.adapter = adapter;
        this.textView = view;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(v == textView){
            adapter.removeFromDatabase(message);
            adapter.deleteLocalImage(message);
        }
        dialog.dismiss();
    }
}
