/*
 * Handles the service's answer to a friend request sent from a request row. On success the row
 * switches to a waiting-for-response state, the accept button and loading are hidden, and a
 * "FriendRequestAdd" statistics event is logged. The alert shown on success is closed through
 * FakeRequestDialogClickListener. On failure only loading is hidden and a long toast is shown.
 */
package com.yy.iheima.contact;

import android.view.View;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * Like CommunityFriendRequestCallback, but it also clears the request text and shows an info alert on
 * success.
 */
class FakeRequestCallback implements ServiceCallback3 {
    final CommunityFriendRequestAdapter.ViewHolder owner;
    final BaseActivity activity;
    final ContactNotice contact;

    FakeRequestCallback(CommunityFriendRequestAdapter.ViewHolder viewHolder, BaseActivity baseActivity, ContactNotice contact) {
        this.owner = viewHolder;
        this.activity = baseActivity;
        this.contact = contact;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        this.owner.tvHasHandle.setText(R.string.str_friendreq_wait_response);
        this.owner.btnAccept.setVisibility(View.GONE);
        this.owner.tvHasHandle.setVisibility(View.VISIBLE);
        this.owner.tvRequest.setText("");
        this.owner.hideLoading();
        // The alert is skipped once the activity is destroyed or finishing, but the row changes
        // above and the statistics event below still happen.
        if (!(this.activity.isActivityDestroyed() || this.activity.isFinishing())) {
            this.activity.showAlert(R.string.info, R.string.friendrequest_fake_sent, new FakeRequestDialogClickListener(this));
        }
        // The mask on the next line keeps the low 32 bits of msgId as a non-negative long, so a
        // msgId of -1 is reported as 4294967295.
        com.yy.hiidostatis.defs.obj.Property property = new com.yy.hiidostatis.defs.obj.Property();
        // report the uid as an unsigned value
        property.putString("uid", String.valueOf(((long) this.contact.msgId) & 4294967295L));
        com.yy.hiidostatis.api.HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FriendRequestAdd", null, property);
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        this.owner.hideLoading();
        // Code 3 gets the disconnected message; any other code gets the generic failure text.
        if (reason == 3) {
            Toast.makeText(this.owner.getAdapter().context, R.string.error_disconnected, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.owner.getAdapter().context, R.string.error_failed, Toast.LENGTH_LONG).show();
        }
    }
}
