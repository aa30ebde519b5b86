package com.yy.iheima.contact;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/** The outcome of deleting a friend from his page: the chat with him goes, and the page closes. */
class DeleteFriendResultCallback implements ServiceCallback3 {
    final HuanjuFriendInfoActivity activity;
    final int uid;

    DeleteFriendResultCallback(HuanjuFriendInfoActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The local chat goes as soon as the server agrees, on the calling thread, before the page
        // is touched.
        ChatMsgManager.getInstance().deleteChat(ChatUtils.toUnsignedLong(uid));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                // Unlike DeleteBuddyCallback, no result code is set, so the caller gets the
                // default RESULT_CANCELED.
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
                Toast.makeText(activity, R.string.deleting_friend_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
}
