/*
 * Search row for one chat-history match, filled from fixed cursor column positions, so the query's
 * column order must match these indices. The constructor also builds a message object from the
 * text and copies the id, uid, chat id, time and text onto it.
 */
package com.yy.iheima.search.overall;

import android.database.Cursor;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.datatypes.YYMessage;

public class ChatHistoryItem extends BaseSearchItem {
    public int id;
    public int uid;
    public int flags;
    public long chatId;
    public String title;
    public String phone;
    public String text;
    public long time;
    public String nickname;
    public int sourceType;
    public String extra1;
    public String extra2;
    public YYMessage message;
    
    public ChatHistoryItem(Cursor c) {
        id = c.getInt(0);
        uid = c.getInt(5);
        // searchType comes straight from column 8, so the query must supply the packed kind and
        // category bits itself.
        searchType = c.getInt(8);
        sourceType = c.getInt(9);
        flags = c.getInt(6);
        title = c.getString(2);
        chatId = c.getLong(4);
        text = c.getString(1);
        time = c.getLong(7);
        phone = c.getString(3);
        nickname =  c.getString(10);
        extra1 = c.getString(11);
        extra2 = c.getString(12);
        
        message = YYMessage.getInstance(text);
        message.id = id;
        message.uid = uid;
        message.chatId = chatId;
        message.time = time;
        message.content = text;

        // For a composite chat id, a group-name prefix on the phone column is stripped, so only
        // the remainder is kept in phone.
        if (ChatUtils.isCompositeId(chatId)) {
            // composite chat
            if (GroupDbUtils.hasGroupNamePrefix(phone)) {
                // titled group
                phone = GroupDbUtils.stripGroupNamePrefix(phone);
            }
        }
        
    }
}
