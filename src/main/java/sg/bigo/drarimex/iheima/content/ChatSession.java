/*
 * Holds one chat session's display fields and a small cache of its recent messages. A session is
 * built either empty or from a joined cursor row read by fixed column positions. The cache is kept
 * newest first and is held near ten entries by addMessage; add, update and remove all lock on that
 * list. Messages are matched by id where one is known, and otherwise by chat id, uid, time,
 * direction and content, which lets updateMessageId give an id to a cached message that has none.
 */
package sg.bigo.drarimex.iheima.content;

import android.content.Context;
import android.database.Cursor;

import java.util.LinkedList;
import java.util.List;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.datatypes.YYUnionMessage;

/**
 * The model of a chat session.
 */
public final class ChatSession {
    public long chatId;

    public int uid;

    public String name;

    public String icon;

    public String path;

    public String signature;

    public String extra;

    public String remark;

    public int unreadCount;

    public long sortKey;

    public String nickname;

    public String avatar;

    public long lastTime;

    public boolean notifyEnabled = true;
    public boolean muted;
    
    public boolean pinned = false;

    public String draft;

    public int showingStatus = 0;

    /**
     * Holds the newest message at index 0. The constructor, copy and addMessage fill it, and the
     * field is never reassigned.
     */
    private List<YYMessage> messages = new LinkedList<YYMessage>();

    public ChatSession() {

    }

    /**
     * Reads a row whose columns follow a fixed order: 0 is the message id, 1 the chat id, 2 the
     * uid, 3 to 9 the other message fields, and 10 onwards the session fields. A shift of any
     * column in the query silently breaks this mapping. The message is cached only when its time
     * is non-zero. A zero-time union message is replaced by the latest one from
     * ServerHistoryUtils, which may be null, and any other zero-time message is not cached.
     */
    public ChatSession(Cursor cursor, Context context) {
        String body = cursor.getString(6);
        long time = cursor.getLong(9);
        chatId = cursor.getLong(1);
        uid = cursor.getInt(2);
        YYMessage msg = YYMessage.getInstance(body);
        msg.id = cursor.getLong(0);
        msg.chatId = chatId;
        msg.uid = uid;
        msg.seq = cursor.getInt(3);
        msg.direction = cursor.getInt(4);
        msg.status = cursor.getInt(5);
        msg.content = body;
        msg.path = cursor.getString(7);
        msg.thumbPath = cursor.getString(8);
        msg.time = time;
        if (time != 0) {
            addMessage(msg);
        } else if (msg instanceof YYUnionMessage) {
            YYUnionMessage u_msg = (YYUnionMessage) msg;
            msg = ServerHistoryUtils.queryLatestMessage(context, u_msg);
            if (msg != null) {
                addMessage(msg);
            }
        }
        remark = cursor.getString(10);
        muted = cursor.getInt(11) == 1;
        notifyEnabled = cursor.getInt(12) == 0;
        // Chat 20008 takes its unread count from pending invites, and chat 20009 from
        // ChatUtils.countActiveType3. Every other chat uses column 13.
        if (chatId == 20008L) {
            unreadCount = ChatRoomDb.countPendingInvites(context);
        } else if (chatId == 20009L) {
            unreadCount = ChatUtils.countActiveType3(context);
        } else {
            unreadCount = cursor.getInt(13);
        }
        if (!ChatUtils.hasBothHalves(chatId)) {
            path = cursor.getString(14);
        }
        name = cursor.getString(15);
        icon = cursor.getString(16);
        signature = cursor.getString(17);
        extra = cursor.getString(18);
        // columns 19 and 20 are not read here
        nickname = cursor.getString(21);
        avatar = cursor.getString(22);
        lastTime = cursor.getLong(23);
        pinned = (cursor.getInt(24) == 1);
        sortKey = cursor.getLong(25);

        // Read by name because the column may be absent, in which case getColumnIndex gives -1 and
        // the default 0 stays. Index 0 is also skipped by this test.
        int statusIdx = cursor.getColumnIndex("showing_status");
        if (statusIdx > 0) {
            showingStatus = cursor.getInt(statusIdx);
        }
    }

    /**
     * Copies the session fields and only the first cached message, rebuilt through
     * YYMessage.getInstance and copy. The new session's list therefore holds at most one message.
     */
    public ChatSession copy() {
        ChatSession session = new ChatSession();
        session.unreadCount = unreadCount;
        session.remark = remark;
        session.muted = muted;
        session.notifyEnabled = notifyEnabled;
        session.path = path;
        session.signature = signature;
        session.extra = extra;
        session.icon = icon;
        session.name = name;
        session.nickname = nickname;
        session.avatar = avatar;
        session.chatId = chatId;
        session.uid = uid;
        session.draft = draft;
        session.lastTime = lastTime;
        session.pinned = pinned;
        session.sortKey = sortKey;
        session.showingStatus = showingStatus;
        YYMessage message = getFirstMessage();
        if (message != null) {
            YYMessage copied_msg = YYMessage.getInstance(message.content);
            copied_msg.copy(message);
            session.messages.add(copied_msg);
        }
        return session;
    }

    /**
     * For content, two nulls count as equal, and null against non-null counts as different.
     */
    private boolean isSameMessage(YYMessage message1, YYMessage message2) {
        return message1 != null
                && message2 != null
                && message1.chatId == message2.chatId
                && message1.uid == message2.uid
                && message1.time == message2.time
                && message1.direction == message2.direction
                && (message1.content != null ? message1.content.equals(message2.content)
                        : message2.content == null);
    }

    public void clearMessages() {
        if (messages != null)
            messages.clear();
    }

    public YYMessage getFirstMessage() {
        return (messages != null && messages.size() > 0) ? messages.get(0) : null;
    }
    
    
    
    /**
     * Inserts the message at the head. When the list already holds 10 or more, the tail is removed
     * first. If the new tail then has no id (id <= 0) while the removed one had an id, the removed
     * one is put back at the end. Example: ten cached messages, tail id 5, the one before it id 0.
     * Adding a message removes id 5, leaving a tail with id 0, so id 5 is re-appended and the list
     * holds 11.
     */
    public void addMessage(YYMessage message) {
        synchronized (messages) {
            YYMessage last = null;
            if (messages.size() >= 10) {
                last = messages.remove(messages.size() - 1);
            }
            messages.add(0, message);
            YYMessage latest = messages.get(messages.size() - 1);
            if (last != null && latest.id <= 0 && last.id > 0) {
                messages.add(last);
            }
        }
    }

    /**
     * Finds the cached message with the same id and copies only time and status onto it. Returns
     * false when none matches or message is null.
     */
    public boolean updateMessage(YYMessage message) {
        boolean result = false;
        synchronized (messages) {
            if (message != null) {
                for (int i = 0; i < messages.size(); i++) {
                    YYMessage msg = messages.get(i);
                    if (message.id == msg.id) {
                        msg.time = message.time;
                        msg.status = message.status;
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Gives the id of message to the first cached message that isSameMessage matches. Returns
     * false when none matches or message is null.
     */
    public boolean updateMessageId(YYMessage message) {
        boolean result = false;
        synchronized (messages) {
            if (message != null) {
                for (int i = 0; i < messages.size(); i++) {
                    YYMessage msg = messages.get(i);
                    if (isSameMessage(msg, message)) {
                        msg.id = message.id;
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Removes only the first cached message that matches by a positive id or by isSameMessage. A
     * message with id 0 or less is matched only by its content fields.
     */
    public boolean removeMessage(YYMessage message) {
        boolean result = false;
        if (message != null) {
            synchronized (messages) {
                int i = 0;
                for (i = 0; i < messages.size(); i++) {
                    YYMessage msg = messages.get(i);
                    if ((message.id > 0 && message.id == msg.id) || isSameMessage(msg, message)) {
                        result = true;
                        break;
                    }
                }
                if (result) {
                    messages.remove(i);
                }
            }
        }
        return result;
    }

    /**
     * Returns the live list, not a copy. Changes made through it skip both the size handling and
     * the lock used above.
     */
    public List<YYMessage> getMessages() {
        return this.messages;
    }
}
