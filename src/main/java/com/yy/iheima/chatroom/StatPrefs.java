package com.yy.iheima.chatroom;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.iheima.MyApplication;

/**
 * Values the statistics of the chat-room screens keep between runs (e.g. the first visit).
 */
class StatPrefs {
    private static final String NAME = "chat_room_statistic";

    static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    static void putLong(String key, long value) {
        // commit() writes synchronously on the calling thread, so the value is on disk when this
        // returns.
        prefs().edit().putLong(key, value).commit();
    }

    private static SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
