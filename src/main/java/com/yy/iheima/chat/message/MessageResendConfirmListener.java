/*
 * When the given confirm view is tapped, stops any active voice playback, removes the message from
 * the database and deletes its local image, in that order. Any tap dismisses the dialog.
 */
package com.yy.iheima.chat.message;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.datatypes.YYMessage;

class MessageResendConfirmListener implements View.OnClickListener {
    final AlertDialog dialog;
    final YYMessage message;
    final TextView textView;
    final TimelineMessageAdapter adapter;

    MessageResendConfirmListener(TimelineMessageAdapter adapter, TextView view, YYMessage message, AlertDialog dialog) {
        this.adapter = adapter;
        this.textView = view;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(v == textView){
            adapter.stopVoiceIfActive();
            adapter.removeFromDatabase(message);
            adapter.deleteLocalImage(message);
        }
        dialog.dismiss();
    }
}
