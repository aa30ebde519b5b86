package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * Result of sending a friend request: on success the row shows "waiting for response" instead of
 * the accept button.
 */
class CommunityFriendRequestCallback implements ServiceCallback3 {
    final CommunityFriendRequestAdapter.ViewHolder owner;
    final ContactNotice contact;

    CommunityFriendRequestCallback(CommunityFriendRequestAdapter.ViewHolder viewHolder, ContactNotice contact) {
        this.owner = viewHolder;
        this.contact = contact;
    }

    @Override
    public IBinder asBinder() {
        // No binder is returned here; nothing in this class uses one.
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The text is set before the label is shown, so it never appears with old text.
        this.owner.tvHasHandle.setText(R.string.str_friendreq_wait_response);
        this.owner.btnAccept.setVisibility(View.GONE);
        this.owner.tvHasHandle.setVisibility(View.VISIBLE);
        // Loading is cleared on both success and failure, so the row never stays busy.
        this.owner.hideLoading();
        // Example: a msgId of -2 is reported as "4294967294". Non-negative values up to 2^31-1 are
        // unchanged.
        com.yy.hiidostatis.defs.obj.Property property = new com.yy.hiidostatis.defs.obj.Property();
        // report the uid as an unsigned value
        property.putString("uid", String.valueOf(this.contact.msgId & 4294967295L));
        com.yy.hiidostatis.api.HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FriendRequestAdd", null, property);
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        // Loading is cleared first, whatever the reason code.
        this.owner.hideLoading();
        // Failure code 3 maps to the disconnected toast; all others map to the generic failure
        // toast.
        if (reason == 3) {
            Toast.makeText(this.owner.getAdapter().context, R.string.error_disconnected, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.owner.getAdapter().context, R.string.error_failed, Toast.LENGTH_LONG).show();
        }
    }
}
