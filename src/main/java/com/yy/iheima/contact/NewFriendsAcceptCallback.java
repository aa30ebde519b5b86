package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * Handles the result of accepting a friend request.
 */
class NewFriendsAcceptCallback implements ServiceCallback3 {
    final AcceptFriendClickListener parent;

    NewFriendsAcceptCallback(AcceptFriendClickListener parent) {
        this.parent = parent;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // Unlike the other callbacks, success changes only the progress state; the row text and
        // button are left as they are.
        this.parent.view.hideProgress();

        // Example: a msgId of -2 is logged as 4294967294, not as -2.
        Property p = new Property();
        // Logs the unsigned 32-bit form of the uid.
        p.putString("uid", String.valueOf(this.parent.contact.msgId & 0xFFFFFFFFL));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FriendAcceptAdd", null, p);
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        // Progress is hidden first on every failure, whatever the reason code. The row is left as
        // it was.
        this.parent.view.hideProgress();
        // Reason 3 means disconnected; every other failure shows the generic error.
        if (reason == 3) {
            Toast.makeText(this.parent.view.adapter.context,
                R.string.error_disconnected, Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(this.parent.view.adapter.context,
                R.string.error_failed, Toast.LENGTH_LONG)
                    .show();
        }
    }
}
