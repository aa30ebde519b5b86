/*
 * Receives one resolved display name in a step-by-step lookup over mentioned users, records it,
 * and hands control back to the adapter for the next index. The position-to-name map, the entity
 * list and the pending list are shared by every callback in the chain, so each step sees what
 * earlier steps stored.
 */
package com.yy.iheima.chat.message;

import android.widget.TextView;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.yymeet.message.MessageUserEntity;

import java.util.HashMap;
import java.util.List;

class DisplayNameCallback implements ContactInfoManager.ContactInfoCallback<String> {
    final TimelineMessageAdapter adapter;
    final HashMap nameMap;
    final int position;
    final List entities;
    final int index;
    final TextView textView;
    final YYExpandMessage message;
    final long chatId;
    final List pending;

    DisplayNameCallback(TimelineMessageAdapter adapter, HashMap map, int position, List entities, int index, TextView view, YYExpandMessage message, long chatId, List pending) {
        this.adapter = adapter;
        this.nameMap = map;
        this.position = position;
        this.entities = entities;
        this.index = index;
        this.textView = view;
        this.message = message;
        this.chatId = chatId;
        this.pending = pending;
    }

    @Override
    public void onDisplayNameResolved(String displayName, String extra) {
        // Null or empty names are not put in the map, so a failed lookup leaves no entry for that
        // position.
        if (displayName != null && displayName.length() > 0) {
            this.nameMap.put(this.position, displayName);
        }
        // The size check guards against an index past the end of the list. The entity still gets
        // the name, even if it is null or empty, and is marked correct.
        if (this.entities != null && this.entities.size() > this.index) {
            MessageUserEntity entity = (MessageUserEntity) this.entities.get(this.index);
            if (entity != null) {
                entity.displayName = displayName;
                entity.displayNameCorrect = true;
            }
        }
        // Resumes resolution at the next entry. For example, after index 0 is answered, the
        // adapter continues with index 1.
        this.adapter.resolveMentionNames(this.textView, this.message, this.nameMap, this.chatId, this.pending, this.index + 1);
    }
}
