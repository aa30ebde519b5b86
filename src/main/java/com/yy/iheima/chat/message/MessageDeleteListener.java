/*
 * Dialog handler that removes the message from the database when the given confirm view is tapped,
 * without deleting any local image. The dialog is dismissed on every tap, including a cancel tap.
 */
package com.yy.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.datatypes.YYMessage;

class MessageDeleteListener implements View.OnClickListener {
    final AlertDialog dialog;
    final YYMessage message;
    final TextView textView;
    final TimelineMessageAdapter adapter;

    MessageDeleteListener(TimelineMessageAdapter adapter, TextView view, YYMessage message, AlertDialog dialog) {
        this.adapter = adapter;
        this.textView = view;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(v == textView)
            adapter.removeFromDatabase(message);
        dialog.dismiss();
    }
}
