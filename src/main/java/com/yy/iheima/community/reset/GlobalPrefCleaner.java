package com.yy.iheima.community.reset;

import android.content.Context;

import com.yy.iheima.MyApplication;

public class GlobalPrefCleaner {
    
    public static void clear() {
        MyApplication.getContext().getSharedPreferences("kk_global_pref", Context.MODE_PRIVATE)
            .edit()
            .putLong("key_unread_kk_msg_last_time", 0L)
            .putLong("key_unread_chat_last_time", 0L)
            .apply();
    }

}
