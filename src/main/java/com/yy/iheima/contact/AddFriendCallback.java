/*
 * Updates a friend request row after an add-friend call returns. Success replaces the action
 * button with a waiting-for-response status and logs a FriendRequestAdd event. Failure hides the
 * progress and shows a toast chosen by the reason code.
 */
package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * Handles an add-friend result; it logs the same event as NewFriendsRequestCallback but shows no
 * dialog.
 */
class AddFriendCallback implements ServiceCallback3 {
    final NewFriendsAdapter.FriendRequestView view;
    final ContactNotice contact;

    AddFriendCallback(NewFriendsAdapter.FriendRequestView view, ContactNotice contact) {
        this.view = view;
        this.contact = contact;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        view.statusText.setText(R.string.str_friendreq_wait_response);
        view.actionButton.setVisibility(View.GONE);
        view.statusText.setVisibility(View.VISIBLE);
        view.hideProgress();
        Property p = new Property();
        // The id is reported as its unsigned low 32 bits, so an id held as -2 becomes 4294967294.
        p.putString("uid", String.valueOf(contact.msgId & 0xFFFFFFFFL));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FriendRequestAdd", null, p);
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        view.hideProgress();
        // Reason 3 maps to the error_disconnected string; any other reason, including 0, maps to
        // error_failed.
        if (reason == 3) {
            Toast.makeText(view.adapter.context, R.string.error_disconnected,
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(view.adapter.context, R.string.error_failed,
                    Toast.LENGTH_LONG).show();
        }
    }
}
