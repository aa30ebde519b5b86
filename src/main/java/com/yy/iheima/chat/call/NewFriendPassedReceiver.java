/*
 * Listens for the new-friend-passed broadcast. When the new friend is the current call peer, it
 * clears the stranger-call state and refreshes the friend view.
 */
package com.yy.iheima.chat.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.contacts.manager.ContactManager;
import com.yy.sdk.util.BaseLogger;

class NewFriendPassedReceiver extends BroadcastReceiver {
    final P2pCallActivity activity;

    NewFriendPassedReceiver(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseLogger.info("P2pCallActivity", (new StringBuilder()).append("broadcast: refresh chat list getAction").append(intent.getAction()).toString());
        if ("com.yy.yymeet.action.NEW_FRIEND_PASSED".equals(intent.getAction())) {
            // A missing uid extra reads as 0, which matches only a peer uid of 0.
            int uid = intent.getIntExtra("uid", 0);
            int peerUid = activity.getPeerUid();
            ContactManager.getInstance().isUserUid(peerUid);
            if (peerUid == uid) {
                activity.setStrangerCall(false);
                activity.updateFriendView(false);
            }
            // The friend-added flag is set for any accepted friend, not just the peer.
            activity.friendAdded = true;
        }
    }
}
