package com.yy.iheima.chat.call;

import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.FriendRequest;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * The "add as friend" suggestion after a first call: the positive button sends a friend request
 * to the peer and toasts the result.
 */
class AddFriendClickListener implements View.OnClickListener, ServiceCallback3 {
    final BaseActivity activity;
    final ContactInfoStruct info;

    AddFriendClickListener(BaseActivity activity, ContactInfoStruct info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // Only the positive button sends; any other button does nothing here.
        if (v.getId() != R.id.btn_positive) {
            return;
        }
        try {
            // The request carries the user's own avatar and an empty message. If the service is
            // unbound, nothing is sent and no toast shows.
            FriendRequest.sendRequest(info.uid, info.name, ConfigOutlet.getAvatarUrl(), "",
                    (byte) 10, 0, this);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess() throws RemoteException {
        // Both results come through this object as the request's callback.
        Toast.makeText(activity, R.string.request_already_send, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailed(int errCode) throws RemoteException {
        Toast.makeText(activity, R.string.sending_request_failed, Toast.LENGTH_SHORT).show();
    }
}
