package com.yy.iheima.login;

import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.yy.iheima.outlets.FriendOutlet;
import com.yy.iheima.outlets.SettingsOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CallTextUtil;
import com.yy.iheima.util.ContactInfo;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * "Add" on a row of the invite step: sends the friend request to the user the contact's number
 * belongs to; the row waits for the answer until the request failed.
 */
class AddFriendClickListener implements View.OnClickListener {
    final InviteUserActivity.ContactViewHolder holder;
    final InviteUserActivity activity;
    final ContactInfo item;

    AddFriendClickListener(InviteUserActivity.ContactViewHolder holder, InviteUserActivity activity, ContactInfo item) {
        this.holder = holder;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Only rows with status 0 and a known uid may send, so a second tap while waiting (status
        // 1) does nothing.
        if (item.status != 0 || item.uid == 0) {
            return;
        }
        // A row with no phone-book entry sends a null contact name.
        String contactName = item.contact != null ? item.contact.name : null;
        try {
            String myName = SettingsOutlet.getNickName();
            FriendOutlet.requestAddBuddy(item.uid, contactName, myName,
                    activity.getString(R.string.str_friendreq_add_request), new ServiceCallback3() {
                        @Override
                        public void onSuccess() throws RemoteException {
                            Toast.makeText(activity, R.string.friend_toast_add_request_sent, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailed(int reason) throws RemoteException {
                            // A failed request puts the row back to status 0 so that it can be
                            // tapped again.
                            item.status = 0;
                            activity.adapter.notifyDataSetChanged();
                            Toast.makeText(activity, CallTextUtil.getErrorMessage(activity, reason), Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (YYServiceUnboundException e) {
            // Without the service nothing was sent, so the row keeps status 0 and stays tappable.
            return;
        }
        if (!TextUtils.isEmpty(item.nickname)) {
            activity.setSelectedName(item.nickname);
        }
        // The row is marked waiting right after sending, before any answer arrives; onFailed
        // undoes this.
        item.status = 1;
        activity.adapter.notifyDataSetChanged();
    }
}
