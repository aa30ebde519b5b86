/*
 * Finishes the member-choosing activity when the chat room logout broadcast arrives. Broadcasts
 * that arrive while the activity is finishing are ignored without logging, and any other action is
 * only logged.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class LogoutReceiver extends BroadcastReceiver {

    final ChatRoomChooseMemberOnMicActivity activity;

    LogoutReceiver(ChatRoomChooseMemberOnMicActivity act) {
        this.activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Both checks must pass; if either reports finishing, the broadcast is skipped.
        if (!this.activity.isFinishing() && !this.activity.isFinishedOrFinishing()) {
            LevelLogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onReceive() action = " + action);
            if (action.equals("sg.bigo.xhalo.weihui.action.LOGOUT_CHAT_ROOM")) {
                this.activity.finish();
            }
        }
    }
}
