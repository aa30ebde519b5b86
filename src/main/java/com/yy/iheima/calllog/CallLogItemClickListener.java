/*
 * Opens the call detail screen for a tapped row. For a record with a positive type, it also clears
 * that record's pending state and notification 1002. The view's tag must be a CallLogRecord whose
 * own tag is a ChatMessageInfo.
 */
package com.yy.iheima.calllog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.sdk.service.NotificationHelper;

class CallLogItemClickListener implements View.OnClickListener {
    
    final CallLogAdapter adapter;
    
    CallLogItemClickListener(final CallLogAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(final View v) {
        final CallLogRecord record = (CallLogRecord) v.getTag();
        final ChatMessageInfo chatInfo = (ChatMessageInfo) record.tag;
        final Intent intent = new Intent(v.getContext(), CallLogActivity.class);
        // These are the extra keys CallLogMoreDetailActivity reads: endTime is sent as the chat
        // id, nickname as the phone and index as the uid.
        intent.putExtra("extra_chat_id", chatInfo.endTime);
        intent.putExtra("extra_phone", chatInfo.nickname);
        intent.putExtra("extra_uid", chatInfo.index);
        
        // Only the name "0" is left out; null or any other value is passed, for example "0" gives
        // no extra while "" does.
        if(chatInfo.name == null || !chatInfo.name.equals("0")) {
            intent.putExtra("extra_predict_name", chatInfo.name);
        }
        v.getContext().startActivity(intent);
        
        // Nonzero index with a nickname deletes the logs by uid and phone. Nonzero index without
        // one marks them read by chat id (endTime). Index 0 marks them read by phone.
        if (record.type > 0) {
            if (chatInfo.index != 0) {
                if (!TextUtils.isEmpty(chatInfo.nickname)) {
                    CallRecordUtils.deleteCallLogs(v.getContext(), chatInfo.index, chatInfo.nickname);
                } else {
                    CallRecordUtils.markReadByChatId(v.getContext(), chatInfo.endTime);
                }
            } else {
                CallRecordUtils.markReadByPhone(v.getContext(), chatInfo.nickname);
            }
            NotificationHelper.cancelNotification(v.getContext(), 1002);
        }
    }
    
}
