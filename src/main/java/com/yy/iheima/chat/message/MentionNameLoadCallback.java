package com.yy.iheima.chat.message;

import android.widget.TextView;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.yymeet.message.MessageUserEntity;

import java.util.HashMap;
import java.util.List;

/**
 * The name of a user mentioned in a message arrived: it is kept (and on the message's user
 * entity) and the next mention is resolved.
 */
class MentionNameLoadCallback implements ContactInfoManager.ContactInfoCallback<String> {
    final TimelineMessageAdapter adapter;
    final HashMap<Integer, String> nameMap;
    final int uid;
    final List<MessageUserEntity> userEntityList;
    final int index;
    final TextView view;
    final YYExpandMessage message;
    final long chatId;
    final List<Integer> uids;

    MentionNameLoadCallback(TimelineMessageAdapter adapter, HashMap<Integer, String> nameMap, int uid,
            List<MessageUserEntity> userEntityList, int index, TextView view, YYExpandMessage message, long chatId,
            List<Integer> uids) {
        this.adapter = adapter;
        this.nameMap = nameMap;
        this.uid = uid;
        this.userEntityList = userEntityList;
        this.index = index;
        this.view = view;
        this.message = message;
        this.chatId = chatId;
        this.uids = uids;
    }

    @Override
    public void onLoaded(String nick, String tag) {
        // An empty or missing name leaves this mention as it was, but the chain still moves on.
        if (nick != null && nick.length() > 0) {
            // The list may be null, shorter than index, or hold null there; then only the map gets
            // the name.
            if (userEntityList != null && userEntityList.size() > index && userEntityList.get(index) != null) {
                userEntityList.get(index).displayName = nick;
                userEntityList.get(index).displayNameCorrect = true;
            }
            nameMap.put(uid, nick);
        }
        // Mentions resolve one at a time: each callback asks for index + 1, so names load in
        // order.
        adapter.resolveMentionNames(view, message, nameMap, chatId, uids, index + 1);
    }
}
