package com.yy.iheima.contact;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.module.relationship.RelationCountPrefs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * The outcome of a friend request sent from the contact page: a sent request counts against the
 * day's limit of the source, and the user is told.
 */
class FriendAddCallback implements ServiceCallback3 {
    final ContactDetailActivity activity;
    final int channel;
    final int uid;
    final byte addType;

    FriendAddCallback(ContactDetailActivity activity, int channel, int uid, byte addType) {
        this.activity = activity;
        this.channel = channel;
        this.uid = uid;
        this.addType = addType;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // Only a contact with flag O counts against the day's limit of the channel; the count is
        // kept on the calling thread, before the UI hop.
        if (activity.contactModel.isFlagO()) {
            RelationCountPrefs.tryAddBuddyRequest(activity, channel, uid);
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
                // Reason 3 shows the disconnected message; any other reason shows the generic send
                // failure.
                Toast.makeText(activity, reason == 3 ? R.string.error_disconnected : R.string.sending_request_failed,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
