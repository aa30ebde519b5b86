package com.yy.iheima.chat.call;

import android.view.View;

import com.yy.iheima.contact.ContactUtils;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.manager.ContactManager;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.FriendRequest;

/**
 * This is a call-screen button. It closes the screen, then sends a friend request to a registered
 * peer or opens the contact detail for anyone else.
 */
class CallOutAddFriendClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    CallOutAddFriendClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity still serves as the context below, because finish only schedules its end.
        activity.finish();
        int uid = activity.getPeerUid();
        SimpleContactStruct friend = ContactManager.getInstance().getFriendByUid(uid);
        if (ContactManager.getInstance().isUserUid(uid)) {
            try {
                // The peer may not be in the contact list. The name is then empty.
                FriendRequest.sendRequest(uid,
                        friend != null ? friend.displayname : "", ConfigOutlet.getAvatarUrl(),
                        "", (byte) 10, 0, new FriendRequestCallback(this, uid));
            } catch (YYServiceUnboundException e) {
                // With the service unbound, the request is not sent and only the stack trace is
                // printed.
                e.printStackTrace();
            }
        } else {
            ContactUtils.openContactDetailByInfo(
                    activity, uid, ContactUtils.toContactInfoFromSimple(friend),
                    210);
        }
    }
}
