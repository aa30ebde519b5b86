package com.yy.iheima.contact;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * The outcome of deleting a friend from a chat-room member's page: the page closes, or stays with
 * a toast when the server refused.
 */
class ChatRoomDeleteFriendCallback implements ServiceCallback3 {
    final ChatRoomContactDetailActivity activity;

    ChatRoomDeleteFriendCallback(ChatRoomContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // Both results act on the activity through runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                // Result code 900 is set only on success; a failure keeps the page open and sets
                // no result.
                activity.setResult(900);
                activity.finish();
            }
        });
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                Toast.makeText(activity, R.string.str_delete_contact_friend_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
