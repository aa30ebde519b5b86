package com.yy.sdk.outlet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.yy.iheima.MyApplication;
import com.yy.sdk.module.msg.MentionUtils;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.content.ChatProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The unread store of the chats: each chat row keeps its unread count ("unread"), whether an
 * unread message mentions the user ("unread_at_me") or answers a mention ("unread_re_me"), and
 * its notify switch ("new_msg_notify", 0 = notices on). The message path adds and clears counts,
 * the chat list, the tabs and the notifications read them. A count reads -1 while the store
 * cannot be reached (no context yet, or the chats could not be queried).
 */
public final class UnreadOutlet {

    private static final String TAG = "yymeet-unread";

    private static volatile Context appContext;

    private UnreadOutlet() {
    }

    private static Context context(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
            return appContext;
        }
        if (appContext == null) {
            appContext = MyApplication.getAppContext();
        }
        return appContext;
    }

    private static Uri chats() {
        return ChatProvider.CONTENT_URI;
    }

    /** The unread count of a chat: 0 for a chat with no row, -1 when the store can't be read. */
    public static int getChatUnread(Context context, long chatId) {
        Context c = context(context);
        if (c == null) {
            return -1;
        }
        Cursor cursor = c.getContentResolver().query(chats(), new String[]{"unread"}, "chat_id = ?",
                new String[]{String.valueOf(chatId)}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The unread messages of all chats whose notices are on. */
    public static int getChatAllUnread(Context context) {
        return sumUnread(context(context), 0);
    }

    /** The unread messages of the chats whose notices are off (shown as a plain dot). */
    public static int getAllNotifyOffChatUnread() {
        return sumUnread(context(null), 1);
    }

    private static int sumUnread(Context c, int notifyOff) {
        if (c == null) {
            return -1;
        }
        Cursor cursor = c.getContentResolver().query(chats(), new String[]{"unread"},
                "new_msg_notify = ? AND unread > 0", new String[]{String.valueOf(notifyOff)}, null);
        if (cursor == null) {
            return -1;
        }
        int sum = 0;
        try {
            while (cursor.moveToNext()) {
                sum += cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return sum;
    }

    /** The chats with unread messages whose notices are on; null when the store can't be read. */
    public static long[] getNotifyOnUnreadChatIds() {
        return chatIds(context(null), "new_msg_notify = 0 AND unread > 0");
    }

    /** The chats where an unread message mentions the user. */
    public static long[] getUnreadAtMeChatIds(Context context) {
        return chatIds(context(context), "unread_at_me > 0");
    }

    private static long[] chatIds(Context c, String selection) {
        if (c == null) {
            return null;
        }
        Cursor cursor = c.getContentResolver().query(chats(), new String[]{"chat_id"}, selection, null, null);
        if (cursor == null) {
            return null;
        }
        List<Long> ids = new ArrayList<Long>();
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        long[] result = new long[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    /**
     * Adds count unread messages to a chat; content is the newest of them, which marks the chat
     * when it mentions the user. notify also refreshes the launcher badge.
     */
    public static void addChatUnread(long chatId, int count, String content, boolean notify) {
        Context c = context(null);
        if (c == null || count <= 0) {
            return;
        }
        int unread = getChatUnread(c, chatId);
        ContentValues values = new ContentValues();
        values.put("unread", Math.max(unread, 0) + count);
        if (MentionUtils.isSelfMentioned(content)) {
            values.put("unread_at_me", 1);
        }
        if (MentionUtils.hasSelfMention(content)) {
            values.put("unread_re_me", 1);
        }
        int rows = c.getContentResolver().update(chats(), values, "chat_id = ?",
                new String[]{String.valueOf(chatId)});
        BaseLogger.verbose(TAG, "addChatUnread chatId:" + chatId + ", count:" + count + ", rows:" + rows);
        if (notify) {
            NotificationHelper.scheduleBadgeUpdate(c);
        }
    }

    /** Clears a chat's unread count and mention marks; notify also refreshes the launcher badge. */
    public static void removeChatUnread(Context context, long chatId, boolean notify) {
        Context c = context(context);
        if (c == null) {
            return;
        }
        c.getContentResolver().update(chats(), cleared(), "chat_id = ?", new String[]{String.valueOf(chatId)});
        if (notify) {
            NotificationHelper.scheduleBadgeUpdate(c);
        }
    }

    /** Clears the unread counts of every chat but the given ones. */
    public static void clearExceptChatIds(long[] exceptChatIds, boolean notify) {
        Context c = context(null);
        if (c == null) {
            return;
        }
        StringBuilder where = new StringBuilder();
        String[] args = null;
        if (exceptChatIds != null && exceptChatIds.length > 0) {
            args = new String[exceptChatIds.length];
            where.append("chat_id NOT IN (");
            for (int i = 0; i < exceptChatIds.length; i++) {
                where.append(i == 0 ? "?" : ",?");
                args[i] = String.valueOf(exceptChatIds[i]);
            }
            where.append(")");
        }
        c.getContentResolver().update(chats(), cleared(), args == null ? null : where.toString(), args);
        if (notify) {
            NotificationHelper.scheduleBadgeUpdate(c);
        }
    }

    private static ContentValues cleared() {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        values.put("unread_at_me", 0);
        values.put("unread_re_me", 0);
        return values;
    }

    /** Turns a chat's message notices on or off; its unread count moves between the two totals. */
    public static void setChatNotify(Context context, long chatId, boolean enabled) {
        Context c = context(context);
        if (c == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("new_msg_notify", enabled ? 0 : 1);
        c.getContentResolver().update(chats(), values, "chat_id = ?", new String[]{String.valueOf(chatId)});
        NotificationHelper.scheduleBadgeUpdate(c);
    }

    /** The group's notify flag changed on the server: the chat's notices follow it. */
    public static void updateNotifyEnabled(Context context, long chatId, boolean enabled) {
        setChatNotify(context, chatId, enabled);
    }
}
