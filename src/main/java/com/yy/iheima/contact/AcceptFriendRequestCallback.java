package com.yy.iheima.contact;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.content.FriendRequestUtils;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/** The outcome of accepting the contact's friend request: the request is marked handled. */
class AcceptFriendRequestCallback implements ServiceCallback3 {
    final ContactDetailActivity activity;
    final int uid;

    AcceptFriendRequestCallback(ContactDetailActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The unread mark is cleared on the callback's own thread, before the page is updated.
        FriendRequestUtils.clearUnread(activity, uid);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // View and model changes go through runOnUiThread, because this callback is not
                // assumed to run on the main thread.
                activity.isPendingRequest = false;
                activity.contactModel.refreshContact();
                activity.updateBottomButtons();
            }
        });
    }

    @Override
    public void onFailed(final int reason) throws RemoteException {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reason 3 shows the disconnected message; any other reason shows the general
                // failure.
                Toast.makeText(activity, reason == 3 ? R.string.error_disconnected : R.string.error_failed,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
