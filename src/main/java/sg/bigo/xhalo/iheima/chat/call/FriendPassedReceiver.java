/*
 * Broadcast receiver that reacts when a friend request is accepted. If the new friend is the
 * call's peer, it disables the call-out video button and enables the voice/video button. It marks
 * the call started for any accepted friend.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class FriendPassedReceiver extends BroadcastReceiver {
    final P2pCallActivity activity;

    FriendPassedReceiver(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LevelLogUtil.info("P2pCallActivity-xhalo", "broadcast: refresh chat list getAction" + intent.getAction());
        if("sg.bigo.xhalo.weihui.action.NEW_FRIEND_PASSED".equals(intent.getAction())) {
            // A missing extra reads as 0.
            int uid = intent.getIntExtra("uid", 0);
            // The peer is the low 32 bits of the chat id, and it is compared with the uid in the
            // broadcast.
            int lowChatId = ChatUtils.getLowInt(activity.chatId);
            ContactPool.getInstance().isFlagB(lowChatId);
            if (lowChatId == uid) {
                activity.disableCallOutVideoButton();
                activity.enableVoiceVideoButton();
            }
            // Set outside the uid check, so a broadcast about any other friend also sets it.
            activity.callStarted = true;
        }
    }
}
