/*
 * Option-dialog handler that closes the dialog and opens CallLogActivity for a call-log entry held
 * as a ChatMessageInfo.
 */
package com.yy.iheima.search.overall;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.calllog.CallLogActivity;
import com.yy.iheima.datatypes.ChatMessageInfo;

class OpenCallLogClickListener implements View.OnClickListener {

    final CalllogSearchActivity activity;
    final ChatMessageInfo item;

    OpenCallLogClickListener(CalllogSearchActivity activity,ChatMessageInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.optionDialog.dismiss();
        Intent intent = new Intent(activity, CallLogActivity.class);
        // The extras come from ChatMessageInfo fields as they stand: endTime as the chat id,
        // nickname as the phone and index as the uid.
        intent.putExtra("extra_chat_id", item.endTime);
        intent.putExtra("extra_phone", item.nickname);
        intent.putExtra("extra_uid",item.index);

        // The predicted name is attached unless it is the literal "0". A null name is still put,
        // as a null extra.
        if (item.name == null || !item.name.equals("0")) {
            intent.putExtra("extra_predict_name", item.name);
        }
        activity.startActivity(intent);
    }
}
