/*
 * Shows a fixed-text short Toast through the application context, so no Activity is needed;
 * Android requires calling this on a thread with a Looper.
 */
package com.yy.iheima.chatroom.random;

import android.widget.Toast;

import com.yy.iheima.MyApplication;

class RoomDestroyToastRunnable implements Runnable {
    final RandomChatRoomModel room;

    RoomDestroyToastRunnable(RandomChatRoomModel room) {
        this.room = room;
    }

    @Override
    public void run() {
        Toast.makeText(MyApplication.getContext(), "房间将在3秒内销毁，即将为您重新匹配", Toast.LENGTH_SHORT).show();
    }
}
