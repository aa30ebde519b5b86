package sg.bigo.xhalo.iheima.search.overall;

import android.database.Cursor;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;

/**
 * One chat-history search hit, read from the cursor by column position rather than in field order.
 */
public class ChatHistorySearchItem extends SearchItemData {

    public int id;
    /** The message table the hit is in (tableType); the chat screen opens the message from it. */
    public int messageTable;
    /** The message to show: its row id in that table. */
    public long messageId;
    /** Matching messages in the chat (same as status). */
    public int count;
    public String chatName;
    public String phone;
    public String title2;
    public String content;
    public long time;
    public long chatId;
    public int senderUid;
    public int status;
    public String extra;
    public String avatarUrl;

    public YYMessage message;

    public ChatHistorySearchItem(Cursor cursor) {
        // Columns: 0 _id, 1 content, 2 search, 3 chat_name, 4 chat_id, 5 uid, 6 tableType,
        // 7 time, 8 type, 9 count, 10 remark, 11 username, 12 contactname.
        id = cursor.getInt(0);
        messageId = id;
        senderUid = cursor.getInt(5);
        type = cursor.getInt(8);
        status = cursor.getInt(9);
        count = status;
        messageTable = cursor.getInt(6);
        chatName = cursor.getString(3);
        chatId = cursor.getLong(4);
        content = cursor.getString(1);
        time = cursor.getLong(7);
        phone = cursor.getString(3);
        extra = cursor.getString(10);
        avatarUrl = cursor.getString(11);
        title2 = cursor.getString(12);

        // The message object is built from the content text, and the row's id, sender, chat, time
        // and content are then copied over it.
        message = YYMessage.getInstance(content);
        message.id = id;
        message.uid = senderUid;
        message.chatId = chatId;
        message.time = time;
        message.content = content;

        // The name prefix is stripped only when the chat id passes hasBothHalves and the name is
        // an unnamed-group name.
        if (ChatUtils.hasBothHalves(chatId)) {
            // strip the prefix from an unnamed group's name
            if (GroupDBUtils.isUnnamedGroupName(phone)) {
                phone = GroupDBUtils.stripNamePrefix(phone);
            }
        }
    }
}
