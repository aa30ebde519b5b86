/*
 * Sends an introduce-wish request when the row's button is tapped, pairing the stored uid with the
 * notice's id. IntroduceCallback handles the reply.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;

class IntroduceClickListener implements View.OnClickListener {
    final NewFriendsAdapter.FriendRequestView view;
    final int uid;
    final ContactNotice contact;

    IntroduceClickListener(NewFriendsAdapter.FriendRequestView view, int uid, ContactNotice contact) {
        this.view = view;
        this.uid = uid;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        try {
            OutletsApi.sendIntroduceWishRequest(
                    this.uid,
                    this.contact.msgId,
                    new IntroduceCallback(this));
        } catch (YYServiceUnboundException e) {
            // With the service unbound, the call is abandoned and the row's progress is hidden.
            e.printStackTrace();
            this.view.hideProgress();
        }
    }
}
