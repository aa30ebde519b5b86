package com.yy.iheima.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yy.iheima.contacts.KKUserBasicInfoStruct;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.sdk.protocol.videocommunity.KKConstant;
import com.yy.yymeet.content.KKProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The community (kk) chats in the kk tables: the chats with their last message and unread count,
 * which of them are with users the user follows (kkuser_info.relation 0) or has blocked, and the
 * users' basic profiles. A kk chat's id is the peer's uid plus 2^32.
 */
public final class ChatDao {
    /** Added to a peer's uid to make the kk chat id. */
    public static final long KK_CHAT_ID_BASE = 4294967296L;
    private static final String CHATS_QUERY = "SELECT c.chat_id, c.unread, c.last_time, m.content"
            + " FROM kkchats AS c LEFT JOIN kkmessages AS m ON m._id = c.last_msg_id";
    private static final String FOLLOWED_UIDS = "SELECT uid FROM kkuser_info WHERE relation = 0";

    private ChatDao() {
    }

    private static SQLiteDatabase db(Context context) {
        DatabaseHelper.init(context);
        return DatabaseHelper.getDatabase();
    }

    /** All kk chats, newest first. */
    public static List<KKConstant.KKChat> getChats(Context context) {
        return queryChats(context, CHATS_QUERY + " ORDER BY c.last_time DESC");
    }

    /** The kk chats with users the user does not follow, newest first. */
    public static List<KKConstant.KKChat> getStrangerChats(Context context) {
        return queryChats(context, CHATS_QUERY + " WHERE (c.chat_id - " + KK_CHAT_ID_BASE + ") NOT IN ("
                + FOLLOWED_UIDS + ") ORDER BY c.last_time DESC");
    }

    private static List<KKConstant.KKChat> queryChats(Context context, String sql) {
        List<KKConstant.KKChat> chats = new ArrayList<KKConstant.KKChat>();
        Cursor c = db(context).rawQuery(sql, null);
        try {
            while (c.moveToNext()) {
                KKConstant.KKChat chat = new KKConstant.KKChat();
                chat.chatId = c.getLong(0);
                chat.unread = c.getInt(1);
                chat.time = c.getLong(2);
                chat.content = c.getString(3);
                chats.add(chat);
            }
        } finally {
            c.close();
        }
        return chats;
    }

    /** The kk chat ids of the users the user follows. */
    public static ArrayList<Long> getFollowedChatIds(Context context) {
        return chatIdsOf(context, FOLLOWED_UIDS);
    }

    /** The kk chat ids of the users the user has blocked. */
    public static ArrayList<Long> getBlockedChatIds(Context context) {
        return chatIdsOf(context, "SELECT uid FROM contacts_info WHERE blocked = 1");
    }

    private static ArrayList<Long> chatIdsOf(Context context, String uidQuery) {
        ArrayList<Long> ids = new ArrayList<Long>();
        Cursor c = db(context).rawQuery(uidQuery, null);
        try {
            while (c.moveToNext()) {
                ids.add((c.getLong(0) & 0xFFFFFFFFL) + KK_CHAT_ID_BASE);
            }
        } finally {
            c.close();
        }
        return ids;
    }

    /** The unread messages of all kk chats. */
    public static int getUnreadCount(Context context) {
        Cursor c = db(context).rawQuery("SELECT SUM(unread) FROM kkchats", null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Changes a chat's unread count by delta (never below 0). */
    public static void addUnread(Context context, long chatId, int delta) {
        db(context).execSQL("UPDATE kkchats SET unread = MAX(0, unread + ?) WHERE chat_id = ?",
                new Object[] {delta, chatId});
        context.getContentResolver().notifyChange(KKProvider.CHATS_URI, null);
    }

    public static void updateUnread(Context context, long chatId, int delta) {
        addUnread(context, chatId, delta);
    }

    /** The stored profile of a kk user, or null. */
    public static KKUserBasicInfoStruct getBasicInfo(Context context, int uid) {
        Cursor c = db(context).rawQuery("SELECT uid, version, nick_name, gender, birthday, hometown, city,"
                + " head_icon_url, head_icon_url_big FROM kkuser_info WHERE uid = ?",
                new String[] {String.valueOf(uid)});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            KKUserBasicInfoStruct info = new KKUserBasicInfoStruct();
            info.uid = c.getInt(0);
            info.version = c.getInt(1);
            info.nickName = c.getString(2);
            info.gender = c.getString(3);
            info.birthday = c.getString(4);
            info.homeTown = c.getString(5);
            info.city = c.getString(6);
            info.headIconUrl = c.getString(7);
            info.headIconUrlBig = c.getString(8);
            return info;
        } finally {
            c.close();
        }
    }
}
