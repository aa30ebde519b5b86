package com.yy.iheima.chat.message;

import android.widget.TextView;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.datatypes.YYExpandMessageEntityTex;
import com.yy.sdk.module.msg.MentionUtils;

/**
 * The name of the author of a replied-to message arrived: the quoted text above the reply shows
 * it, unless the row shows another message by now.
 */
class RefNameLoadCallback implements ContactInfoManager.ContactInfoCallback<String> {
    final TimelineMessageAdapter adapter;
    final TextView messageView;
    final long chatId;
    final YYExpandMessageEntityTex entity;
    final int atUid;
    final TextView previousView;

    RefNameLoadCallback(TimelineMessageAdapter adapter, TextView messageView, long chatId,
            YYExpandMessageEntityTex entity, int atUid, TextView previousView) {
        this.adapter = adapter;
        this.messageView = messageView;
        this.chatId = chatId;
        this.entity = entity;
        this.atUid = atUid;
        this.previousView = previousView;
    }

    @Override
    public void onLoaded(String nick, String tag) {
        // The row's tag under the app_name key names the message it shows now. A recycled row with
        // another tag must not get this name. A null tag or quote view drops the result.
        if (previousView == null || tag == null || !tag.equals(messageView.getTag(com.yy.iheima.R.string.app_name))) {
            return;
        }
        previousView.setText(MentionUtils.buildAtMsgSpan(adapter.context, chatId, entity.getRefTxt(),
                nick, atUid, new TimelineSendCallback(adapter)));
    }
}
