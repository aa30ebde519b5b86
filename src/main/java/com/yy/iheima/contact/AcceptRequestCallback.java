/*
 * Receives the service's answer to accepting an incoming friend request sent by
 * AcceptRequestClickListener. Both outcomes first hide the loading state on the row's view holder.
 * Success then logs a "FriendAcceptAdd" statistics event keyed by the requester's uid, and failure
 * shows a long toast.
 */
package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class AcceptRequestCallback implements ServiceCallback3 {
    /**
     * Used to reach the view holder (owner) and the request notice (contact) that the click was
     * made for.
     */
    final AcceptRequestClickListener outer;

    AcceptRequestCallback(AcceptRequestClickListener acceptRequestClickListener) {
        this.outer = acceptRequestClickListener;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        this.outer.owner.hideLoading();
        com.yy.hiidostatis.defs.obj.Property property = new com.yy.hiidostatis.defs.obj.Property();
        // report the uid as an unsigned value
        property.putString("uid", String.valueOf(((long) this.outer.contact.msgId) & 4294967295L));
        // The earlier mask keeps the low 32 bits of msgId as a non-negative long, so a msgId of -1
        // is reported as 4294967295.
        com.yy.hiidostatis.api.HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FriendAcceptAdd", null, property);
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        this.outer.owner.hideLoading();
        // Code 3 gets the disconnected message; every other code, including 0 or a negative one,
        // gets the generic failure text.
        if (reason == 3) {
            Toast.makeText(this.outer.owner.getAdapter().context, R.string.error_disconnected, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.outer.owner.getAdapter().context, R.string.error_failed, Toast.LENGTH_LONG).show();
        }
    }
}
