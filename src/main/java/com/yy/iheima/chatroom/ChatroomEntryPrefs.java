package com.yy.iheima.chatroom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the chat-room entry of the main tabs keeps between runs: the pending-invite count last
 * shown in its message.
 */
public class ChatroomEntryPrefs {
    private static final String NAME = "chat_room_entry";
    private static final String KEY_LAST_UNREAD = "last_unread";

    public static int getLastUnread(Context context) {
        // 0 when nothing has been stored yet.
        return prefs(context).getInt(KEY_LAST_UNREAD, 0);
    }

    public static void setLastUnread(Context context, int unread) {
        // commit writes before it returns, unlike apply.
        prefs(context).edit().putInt(KEY_LAST_UNREAD, unread).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
