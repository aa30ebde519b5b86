package com.yy.iheima.chat.message;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.yymeet.content.CallLogProvider;

/**
 * Deletes a call shown in the chat (its call-log row); the menu closes either way.
 */
class CallDeleteClickListener implements View.OnClickListener {
    final TimelineMessageAdapter adapter;
    final TextView textView;
    final ChatMessageInfo call;
    final AlertDialog dialog;

    CallDeleteClickListener(TimelineMessageAdapter adapter, TextView view, ChatMessageInfo call, AlertDialog dialog) {
        this.adapter = adapter;
        this.textView = view;
        this.call = call;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only a click on the delete view deletes. lastUpdate is used as the call-log row id, and
        // a value of 0 or less means no row.
        if (v == textView && call != null && call.lastUpdate > 0) {
            adapter.context.getContentResolver().delete(
                    ContentUris.withAppendedId(CallLogProvider.callsUri, call.lastUpdate), null, null);
            adapter.notifyDataSetChanged();
        }
        // The menu closes on every click, deletion or not.
        dialog.dismiss();
    }
}
