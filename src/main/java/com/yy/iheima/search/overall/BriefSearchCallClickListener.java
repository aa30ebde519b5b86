/*
 * Closes the brief search activity's dialog and opens the call log screen for one message record.
 * The record's end time is passed as the chat id, its nickname as the phone and its index as the
 * uid.
 */
package com.yy.iheima.search.overall;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.calllog.CallLogActivity;
import com.yy.iheima.datatypes.ChatMessageInfo;

class BriefSearchCallClickListener implements View.OnClickListener {
    final ChatMessageInfo item;
    final BriefSearchActivity activity;
    
    BriefSearchCallClickListener(BriefSearchActivity context, ChatMessageInfo info) {
        activity = context;
        item = info;
    }
    
    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        Intent i = new Intent(activity, CallLogActivity.class);
        i.putExtra("extra_chat_id", item.endTime);
        i.putExtra("extra_phone", item.nickname);
        i.putExtra("extra_uid", item.index);
        // The predicted name extra is added when the name is null or any string other than "0". A
        // name of exactly "0" leaves the extra out.
        if (item.name == null || !item.name.equals("0")) {
            i.putExtra("extra_predict_name", item.name);
        }
        activity.startActivity(i);
    }
}
