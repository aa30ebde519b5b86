/*
 * Handles a click on a call-log row by opening CallLogActivity for that record and, when the row's
 * type is positive, marking its calls as read. The view tag carries a RecordInfo whose payload is
 * the record, and the record's updateTime, title and count are passed as the chat id, phone and
 * uid extras.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import sg.bigo.xhalo.iheima.calllog.CallLogFragment.CallLogAdapter;
import sg.bigo.drarimex.iheima.content.CallRecordUtils;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.stat.RecordInfo;
import sg.bigo.drarimex.sdk.service.NotifyUtil;

class CallLogFragmentOpenChatClickListener implements View.OnClickListener {
    final CallLogAdapter holder;

    CallLogFragmentOpenChatClickListener(CallLogAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        RecordInfo info = (RecordInfo) v.getTag();
        MessageTypeResolver item = (MessageTypeResolver) info.payload;
        Intent intent = new Intent(v.getContext(), CallLogActivity.class);
        intent.putExtra("extra_chat_id", item.updateTime);
        intent.putExtra("extra_phone", item.title);
        intent.putExtra("extra_uid", item.count);
        v.getContext().startActivity(intent);
        // Mark the opened records as read and drop the missed-call notification
        if (info.type > 0) {
            // Picks the mark-read key: a count of 0 uses the phone alone, a nonzero count with an
            // empty title uses the chat id, and otherwise phone and uid are used together.
            if (item.count != 0) {
                if (TextUtils.isEmpty(item.title)) {
                    CallRecordUtils.markReadByChatId(v.getContext(), item.updateTime);
                } else {
                    CallRecordUtils.markReadByPhoneOrUid(v.getContext(), item.count, item.title);
                }
            } else {
                CallRecordUtils.markReadByPhone(v.getContext(), item.title);
            }
            NotifyUtil.cancelNotification(v.getContext(), 21002);
        }
    }
}
