/*
 * Closes the fragment's active dialog and opens CallLogActivity with the record's chat id, number,
 * uid and name. For records with a positive type, it also marks matching call records read and
 * cancels a notification.
 */
package com.yy.iheima.calllog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.sdk.service.NotificationHelper;

class OpenCallLogClickListener implements View.OnClickListener {
	final CallLogFragment fragment;
	final CallLogRecord item;

	OpenCallLogClickListener(CallLogFragment fragment, CallLogRecord item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// activeDialog must be set when this runs, since it is dismissed without a null check.
		fragment.activeDialog.dismiss();
		ChatMessageInfo cl = (ChatMessageInfo) item.tag;
		Intent it = new Intent(fragment.getActivity(), CallLogActivity.class);
		it.putExtra("extra_chat_id", cl.endTime);
		it.putExtra("extra_phone", cl.nickname);
		it.putExtra("extra_uid", cl.index);
		// A null name is still put as an extra, but the name "0" is left out.
		if (cl.name == null || !cl.name.equals("0")) {
			it.putExtra("extra_predict_name", cl.name);
		}
		fragment.getActivity().startActivity(it);
		if (item.type > 0) {
			// Records are marked read by uid and number when both exist, by chat id when only the
			// uid is set, and by number alone when the uid is 0.
			if (cl.index != 0) {
				if (!TextUtils.isEmpty(cl.nickname)) {
					CallRecordUtils.markReadByPhoneOrUid(fragment.getActivity(), cl.index, cl.nickname);
				} else {
					CallRecordUtils.markReadByChatId(fragment.getActivity(), cl.endTime);
				}
			} else {
				CallRecordUtils.markReadByPhone(fragment.getActivity(), cl.nickname);
			}
			NotificationHelper.cancelNotification(fragment.getActivity(), 1002);
		}
	}
}
