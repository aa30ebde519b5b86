package com.yy.iheima.contact;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/** The outcome of deleting a friend: the chat with the friend goes, and the page closes. */
class DeleteBuddyCallback implements ServiceCallback3 {
    final ContactDetailActivity activity;
    final int uid;

    DeleteBuddyCallback(ContactDetailActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The local chat is removed on the calling thread, before the UI hop; it is keyed by the
        // uid passed through ChatUtils.toUnsignedLong, not by the plain int.
        ChatMsgManager.getInstance().deleteChat(ChatUtils.toUnsignedLong(uid));
        // The service may call back off the UI thread, so views, the result and finish() go
        // through runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                activity.setResult(900);
                activity.finish();
            }
        });
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        // On failure the page stays open; only the progress goes and a long toast shows.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                Toast.makeText(activity.getApplicationContext(), R.string.deleting_friend_failed,
                        Toast.LENGTH_LONG).show();
            }
        });
    }
}
