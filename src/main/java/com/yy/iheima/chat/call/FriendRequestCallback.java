/*
 * Reports the result of a friend request sent from the call screen: a failure toast on error, and
 * on success a confirmation toast plus a usage event carrying the target uid.
 */
package com.yy.iheima.chat.call;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class FriendRequestCallback implements ServiceCallback3 {
    final CallOutAddFriendClickListener owner;
    final int uid;

    FriendRequestCallback(CallOutAddFriendClickListener owner, int uid) {
        this.owner = owner;
        this.uid = uid;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailed(int errCode) throws RemoteException {
        // The error code is not shown; every failure gets the same message.
        Toast.makeText(owner.activity, R.string.sending_request_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() throws RemoteException {
        Toast.makeText(owner.activity,
                R.string.request_already_send,
                Toast.LENGTH_SHORT).show();
        Property p = new Property();
        // Masking with 0xffffffffL prints the int uid as unsigned, so -1 is reported as
        // "4294967295".
        p.putString("uid", String.valueOf(uid & 0xffffffffL));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                "FriendRequestAdd", null, p);
    }
}
