package com.yy.iheima.contact;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.module.chatroom.random.RandomChatPrefs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * The outcome of a friend request sent from a chat-room member's page: in a random room (type 4)
 * a sent request counts against the user's limit there, and the user is told.
 */
class FriendRequestCallback implements ServiceCallback3 {
    final ChatRoomContactDetailActivity activity;
    final int uid;

    FriendRequestCallback(ChatRoomContactDetailActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // Only in a random room does a sent request count, and against the user's own uid, not the
        // target's; it is recorded on the calling thread.
        if (activity.isRandomRoom()) {
            RandomChatPrefs.recordAddFriend(activity, activity.myUid);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                Toast.makeText(activity, R.string.friend_toast_add_request_sent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onFailed(final int reason) throws RemoteException {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                // Reason 3 shows the disconnected message; every other reason shows the generic
                // one.
                Toast.makeText(activity, reason == 3 ? R.string.error_disconnected : R.string.sending_request_failed,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
