package com.yy.iheima.content;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.outlet.UnreadOutlet;
import com.yy.yymeet.content.ChatProvider;

/**
 * Utility methods to manage Chat settings.
 */
public class ChatSettingUtils {
    
    /**
     * Object to represent the setting of a chat item.
     */
    public static class ChatSetting {
        public long rowId;
        /**
         * For a group chat this is the group's chat ID; otherwise it maps
         * to the peer's uid.
         */
        public long chatId;
        /**
         * Whether to put the chat item on top of the list.
         */
        public boolean topped;
        /**
         * Whether to notify the user when there's a new message coming.
         */
        public boolean notifyEnabled;
        /**
         * Whether to disable the notification of media message.
         */
        public boolean blockMediaNotify;
        
        
        public ChatSetting() {
        }
        
        public ChatSetting(long chatId, boolean topped, boolean notifyEnabled,
                boolean blockMediaNotify) {
            this.chatId = chatId;
            this.topped = topped;
            this.notifyEnabled = notifyEnabled;
            this.blockMediaNotify = blockMediaNotify;
        }
    }
    
    
    /**
     * Save a ChatSetting object to db.
     * 
     * @param context An Android Context;
     * @param setting A ChatSetting obejct, after the call, its <b>rowId</b>
     *          field will be filled in with the ID in the DB;
     * @return the ID in the DB.
     */
    public static long insertChatSetting(Context context, ChatSetting setting) {
        // A chatId of 0 is rejected because it cannot identify either a group or a peer, and the
        // row is keyed by chat_id.
        if (setting == null || setting.chatId == 0L) {
            throw new IllegalArgumentException("setting and Chat id must not be 0!");
        }
        // The uid column is only filled for one-to-one chats; group and discussion ids store 0
        // there.
        int uid = ChatUtils.isGroupOrDiscussId(setting.chatId) ? 0 : ChatUtils.toInt(setting.chatId);
        ContentValues cv = new ContentValues();
        cv.put("chat_id", setting.chatId);
        cv.put("uid", uid);
        cv.put("msg_top", setting.topped ? 1 : 0);
        // The column is inverted: 0 means notifications are on and 1 means they are off, so
        // readChatSetting and setMsgNotify must use the same mapping.
        cv.put("new_msg_notify", setting.notifyEnabled ? 0 : 1);
        cv.put("group_block_media_notify", setting.blockMediaNotify ? 1 : 0);
        cv.put("unread", 0);
        
        // The insert is expected to return a row URI ending in the new id; ContentUris.parseId
        // reads that trailing id back into the setting.
        Uri uri = context.getContentResolver().insert(ChatProvider.CONTENT_URI_CHAT_SETTING, cv);
        long idOfRow = ContentUris.parseId(uri);
        setting.rowId = idOfRow;
        
        return idOfRow;
    }
    
    /**
     * Get ChatSetting of a certain chat item. If such a record doesn't exist in 
     * the DB then it will be created with default values.
     * 
     * @param context An Android Context;
     * @param chatId It's either a group ID or a friendship ID;
     * @return An instance of ChatSetting filled in with the data acquired from the DB, or
     *          <b>null</b> if <i>context</i> is null;
     */
    public static ChatSetting getOrCreateChatSetting(Context context, long chatId) {
        // A null context yields null rather than an exception, so callers must handle a null
        // setting.
        if (context == null) {
            return null;
        }
        
        ChatSetting setting = null;
        Cursor cursor = context.getContentResolver().query(ChatProvider.CONTENT_URI_CHAT_SETTING, 
                null, "chat_id = ?", 
                new String[] { String.valueOf(chatId) }, null);
        // Only the first matching row is used if several share the same chat_id.
        if (cursor != null && cursor.moveToFirst()) {
            setting = readChatSetting(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        
        // If no such record exists, then create it with default value.
        if (setting == null) {
            // The defaults are not topped, notifications on and media notifications not blocked.
            // The row is inserted immediately, so a second call finds it instead of creating
            // another.
            setting = new ChatSetting(chatId, false, true, false);
            insertChatSetting(context, setting);
        }
        
        return setting;
    }
    
    
    
    /**
     * Read a ChatSetting object from the passed in <i>cursor</i>.
     */
    public static ChatSetting readChatSetting(Cursor cursor) {
        ChatSetting setting = new ChatSetting();
        
        // The cursor must be positioned on a row and must include all five columns; a missing
        // column gives index -1 and the getter fails.
        int columnIndex = cursor.getColumnIndex("_id");
        setting.rowId = cursor.getLong(columnIndex);
        columnIndex = cursor.getColumnIndex("chat_id");
        setting.chatId = cursor.getLong(columnIndex);
        columnIndex = cursor.getColumnIndex("msg_top");
        setting.topped = cursor.getInt(columnIndex) == 1;
        columnIndex = cursor.getColumnIndex("new_msg_notify");
        // This is an exact inverse of the insert mapping: only a stored 0 means enabled. Any other
        // value, such as the group bit tested in getMsgNotify, reads as disabled here.
        setting.notifyEnabled = cursor.getInt(columnIndex) == 0;
        columnIndex = cursor.getColumnIndex("group_block_media_notify");
        setting.blockMediaNotify = cursor.getInt(columnIndex) == 1;
        
        return setting;
    }
    
    
    public static boolean setTopped(Context context, long chatId, boolean isTopped) {
        ContentValues values = new ContentValues();
        values.put("msg_top", isTopped ? 1 : 0);
        /*
         * use update to update favorite stauts.
         */
        int affectedRows = context.getContentResolver().update(
                ChatProvider.CONTENT_URI_CHAT_SETTING, values,
                "chat_id=\"" + chatId + "\"", null);
        // The group favorite flag is mirrored only when a settings row was actually updated and
        // the id is a group or discussion. The log message also fires for a group whose row was
        // missing.
        if (affectedRows > 0 && ChatUtils.isGroupOrDiscussId(chatId)) {
            GroupDbUtils.setFavorite(context, ChatUtils.getLowInt(chatId), isTopped);
        } else {
            BaseLogger.i("ChatSettingUtils", "Do not updateFavoriteGroup because chatId(" + chatId +") is not a group");
        }
        return affectedRows > 0;
    }

    
    public static boolean setMsgNotify(Context context, long chatId, boolean isEnable) {
        // The outlet is told first and is not rolled back if the row update below affects nothing.
        UnreadOutlet.setChatNotify(context, chatId, isEnable);
        ContentValues values = new ContentValues();
        values.put("new_msg_notify", isEnable ? 0 : 1);
        int affectedRows = context.getContentResolver().update(
                ChatProvider.CONTENT_URI_CHAT_SETTING, values,
                "chat_id=\"" + chatId + "\"", null);        
        return affectedRows > 0;
    }
    
    /**
     * This returns true when the context yields no cursor or no row exists, so an absent setting
     * counts as enabled.
     */
    public static boolean getMsgNotify(Context context, long chatId) {
        boolean isEnable = true;
        Cursor c = context.getContentResolver().query(
                ChatProvider.CONTENT_URI_CHAT_SETTING, new String[] { "new_msg_notify" },
                "chat_id=\"" + chatId + "\"", null,
                null);
        
        if (c != null) {
            if (c.moveToFirst()) {
                // Groups and one-to-one chats read the same column differently. For groups, bit
                // 0x80000 or the value 1 written by setMsgNotify disables notification; other bits
                // in the stored value are ignored.
                if (ChatUtils.isGroupOrDiscussId(chatId)) {
                    int afmsg = c.getInt(c
                            .getColumnIndex("new_msg_notify"));
                    // for groups, notification is off when this bit is set or the value is 1
                    if ((afmsg & 0x80000) != 0 || afmsg == 1) {
                        isEnable = false;
                    } else {
                        isEnable = true;
                    }

                } else {
                    if (c.getInt(c
                            .getColumnIndex("new_msg_notify")) == 0) {
                        isEnable = true;
                    } else {
                        isEnable = false;
                    }
                }
            }
        }
        if (c != null) {
            c.close();
        }
        
        return isEnable;
    }

}
