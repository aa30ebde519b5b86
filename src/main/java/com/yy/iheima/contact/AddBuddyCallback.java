/*
 * Receives the result of an accept reply started by AcceptClickListener, reaching that listener's
 * row holder and request through the parent reference; either outcome dismisses the row's
 * progress, success reports a stats event and failure shows a toast.
 */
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
 * addbuddy回调
 */
class AddBuddyCallback implements ServiceCallback3 {

    final AcceptClickListener parent;

    AddBuddyCallback(AcceptClickListener parent) {
        this.parent = parent;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        this.parent.holder.dismissProgress();
        Property property = new Property();
        // Masking widens the int uid as unsigned, so msgId -1 is reported as "4294967295", not
        // "-1".
        property.putString("uid", String.valueOf(((long) this.parent.request.msgId & 0xFFFFFFFFL)));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FriendAcceptAdd", null, property);
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        this.parent.holder.dismissProgress();
        // Reason 3 gets the disconnected message; every other failure code gets the generic
        // failure text.
        if (reason == 3) {
            Toast.makeText(this.parent.holder.getAdapter().context, R.string.error_disconnected, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.parent.holder.getAdapter().context, R.string.error_failed, Toast.LENGTH_LONG).show();
        }
    }
}
