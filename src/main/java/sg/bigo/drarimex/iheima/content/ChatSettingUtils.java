/*
 * Reads and writes per-chat settings rows in the ChatProvider chats table, and copies some of
 * those settings to other stores. ChatSetting is a plain holder. settingFromCursor fills it from a
 * row and insertSetting writes it back, while getOrCreateSetting queries first and inserts a
 * default row when none exists. The new_msg_notify column is stored inverted: 0 means
 * notifications are on and 1 means off, and every reader and writer here flips it the same way.
 * setChatTop also updates GroupDBUtils and setNotifyEnabled also informs UnreadOutlet, so the
 * chats table is not the only copy of those flags.
 */
package sg.bigo.drarimex.iheima.content;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import sg.bigo.drarimex.content.ChatProvider;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.UnreadOutlet;

/**
 * <p>
 * Utils and data structure of chat setting
 * </p>
 * 
 */
public class ChatSettingUtils {

    /**
     * Holds one chats-table row; rowId stays 0 until insertSetting or settingFromCursor sets it.
     */
    public static class ChatSetting {
        public long rowId;
        public long chatId;
        public boolean top;
        public boolean notifyEnabled;
        public boolean blockMedia;

        public ChatSetting() {
            // nothing
        }

        public ChatSetting(long chatId, boolean top, boolean notifyEnabled, boolean blockMedia) {
            this.chatId = chatId;
            this.top = top;
            this.notifyEnabled = notifyEnabled;
            this.blockMedia = blockMedia;
        }
    }

    /**
     * Maps the row the caller has already positioned the cursor on. msg_top and
     * group_block_media_notify read as true only when they equal 1, while notifyEnabled is true
     * only when new_msg_notify is 0, so a stored 1 yields notifyEnabled false.
     */
    public static ChatSetting settingFromCursor(Cursor cursor) {
        ChatSetting setting = new ChatSetting();
        setting.rowId = cursor.getLong(cursor.getColumnIndex("_id"));
        setting.chatId = cursor.getLong(cursor.getColumnIndex("chat_id"));
        setting.top = cursor.getInt(cursor.getColumnIndex("msg_top")) == 1;
        setting.notifyEnabled = cursor.getInt(cursor.getColumnIndex("new_msg_notify")) == 0;
        setting.blockMedia = cursor.getInt(cursor.getColumnIndex("group_block_media_notify")) == 1;
        return setting;
    }


    /**
     * Returns null when context is null. Otherwise it returns the first matching row, or a newly
     * inserted default that is not on top, has notify on and does not block media. With chatId 0
     * and no existing row, the insert throws IllegalArgumentException.
     */
    public static ChatSetting getOrCreateSetting(Context context, long chatId) {
        ChatSetting chatSetting = null;
        if (context != null) {
            String selection = "chat_id = ?";
            String[] selectionArgs = new String[]{String.valueOf(chatId)};
            Cursor cursor = context.getContentResolver().query(ChatProvider.chatsUri, null, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                chatSetting = null;
            } else {
                chatSetting = settingFromCursor(cursor);
            }
            if (cursor != null) {
                cursor.close();
            }
            if (chatSetting == null) {
                chatSetting = new ChatSetting(chatId, false, true, false);
                insertSetting(context, chatSetting);
            }
        }
        return chatSetting;
    }

    /**
     * Rejects a null setting or chatId 0. When ChatUtils.hasBothHalves is false, uid becomes
     * ChatUtils.getLowInt of the chat id, and otherwise it stays 0. Unread starts at 0, and the
     * new row id is stored back into setting.rowId as well as returned.
     */
    public static long insertSetting(Context context, ChatSetting setting) {
        long rowId;
        int uid = 0;
        if (setting == null || setting.chatId == 0) {
            throw new IllegalArgumentException("setting and Chat id must not be 0!");
        }
        if (!ChatUtils.hasBothHalves(setting.chatId)) {
            uid = ChatUtils.getLowInt(setting.chatId);
        }
        ContentValues values = new ContentValues();

        values.put("chat_id", setting.chatId);
        values.put("uid", uid);
        values.put("msg_top", setting.top ? 1 : 0);
        values.put("new_msg_notify", setting.notifyEnabled ? 0 : 1);
        values.put("group_block_media_notify", setting.blockMedia ? 1 : 0);
        values.put("unread", 0);
        rowId = ContentUris.parseId(context.getContentResolver().insert(ChatProvider.chatsUri, values));
        setting.rowId = rowId;
        return rowId;
    }

    public static boolean setChatTop(Context ctx, long chatId, boolean set) {
        ContentValues values = new ContentValues();

        values.put("msg_top", set ? 1 : 0);
        int rowAffected = ctx.getContentResolver().update(ChatProvider.chatsUri, values, "chat_id=\"" + chatId + '\"', null);
        // GroupDBUtils.setFavorite runs only when a row changed and hasBothHalves holds; in every
        // other case, including when no row matched, the info line is logged instead.
        if (rowAffected > 0 && ChatUtils.hasBothHalves(chatId)) {
            GroupDBUtils.setFavorite(ctx, ChatUtils.getLowUnsignedInt(chatId), set);
        } else {
            LevelLogUtil.info("ChatSettingUtils", "Do not updateFavoriteGroup because chatId(" + chatId + ") is not a group");
        }
        return (rowAffected > 0);
    }

    public static boolean setNotifyEnabled(Context ctx, long chatId, boolean enabled) {
        // UnreadOutlet is told first, whether or not the chats row exists, so a false return can
        // still follow a change in the outlet.
        UnreadOutlet.setChatNotify(ctx, chatId, enabled);
        ContentValues values = new ContentValues();

        values.put("new_msg_notify", enabled ? 0 : 1);
        int rowAffected = ctx.getContentResolver().update(ChatProvider.chatsUri, values, "chat_id=\"" + chatId + '\"', null);
        return rowAffected > 0;
    }

    /**
     * Defaults to true when the cursor is null or no row matches the chat id; a stored 0 also
     * gives true, and a stored 1 gives false.
     */
    public static boolean isNotifyEnabled(Context ctx, long chatId) {
        boolean notify = true;
        Cursor cursor = ctx.getContentResolver().query(ChatProvider.chatsUri,
                new String[]{"new_msg_notify"},
                "chat_id=\"" + chatId + '\"', null, null);
        if (cursor != null && cursor.moveToFirst()) {
            notify = cursor.getInt(cursor.getColumnIndex("new_msg_notify")) == 0;
        }
        if (cursor != null) {
            cursor.close();
        }
        return notify;
    }
}
