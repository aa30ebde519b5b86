/*
 * Runnable posted after each accepted mic-status update that mutes outgoing audio for a non-owner
 * whose mySeatIndex is zero or less.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;

class AutoMuteCheckTask implements Runnable {

    final RandomChatRoomCallback owner;

    AutoMuteCheckTask(RandomChatRoomCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Any exception is only printed, so a failed check leaves mute unchanged.
        try {
            if (owner.activity.roomController.getOwnerUid() != owner.activity.myUid && owner.activity.mySeatIndex <= 0) {
                CallManager.getInstance(MyApplication.getContext()).muteAudio(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
