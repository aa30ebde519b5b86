/*
 * Saves the hometown typed into the fragment's hometown dialog into the contact's business card
 * and sends the card through the room manager. The dialog is closed afterwards, even when the
 * contact is null or the service is unbound. When saveHometown is true and the text is not empty,
 * a stats event is also reported, guarded by a per-account flag.
 */
package com.yy.iheima.chatroom.random;

import android.text.TextUtils;
import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;

class HometownSaveClickListener implements View.OnClickListener {

    private final RandomRoomContactEditFragment fragment;
    private final ContactInfoStruct contact;
    private final boolean saveHometown;

    HometownSaveClickListener(RandomRoomContactEditFragment fragment, ContactInfoStruct contact,
            boolean saveHometown) {
        this.fragment = fragment;
        this.contact = contact;
        this.saveHometown = saveHometown;
    }

    @Override
    public void onClick(View v) {
        if (contact != null) {
            try {
                BusinessCard businessCard;
                // Reusing the existing card keeps its site and location in the update; a fresh
                // card is made only when the contact has none.
                if (contact.businessCard == null) {
                    businessCard = new BusinessCard();
                } else {
                    businessCard = contact.businessCard;
                }
                businessCard.hometown = fragment.hometownDialog.getInputText("-");
                // the first hometown set per user is reported once
                if (saveHometown
                        && !TextUtils.isEmpty(businessCard.hometown)
                        && !RandomRoomPrefs.getFlag("type_statis_hometown_")) {
                    // RandomRoomPrefs appends the current uid to this key, so each account has its
                    // own marker; once true, later saves skip the event.
                    RandomRoomPrefs.setFlag("type_statis_hometown_", true);
                    HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RandomRoomUserHometownNew", null);
                }
                fragment.roomManager.updateBusinessCard(fragment.getActivity(), contact.uid, businessCard);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        // Runs outside the try block, so the dialog still closes when the update throws
        // YYServiceUnboundException.
        fragment.hometownDialog.dismiss();
    }
}
