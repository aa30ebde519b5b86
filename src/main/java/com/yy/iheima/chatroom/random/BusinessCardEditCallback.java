/*
 * Applies a site and location chosen in the site picker to the contact's business card and sends
 * the card through the room manager. The site dialog is dismissed in every case, even when the
 * contact is null or the service is unbound.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.common.SitePickerDialog;

class BusinessCardEditCallback implements SitePickerDialog.SiteSelectListener {

    private final RandomRoomContactEditFragment fragment;
    private final ContactInfoStruct contact;

    BusinessCardEditCallback(RandomRoomContactEditFragment fragment, ContactInfoStruct contact) {
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public void onBusinessCardEdited(String site, String location) {
        if (contact != null) {
            try {
                BusinessCard businessCard;
                // Reuses the existing card so that its other fields, such as hometown, go along
                // unchanged in the update; a new card is made only when the contact has none.
                if (contact.businessCard == null) {
                    businessCard = new BusinessCard();
                } else {
                    businessCard = contact.businessCard;
                }
                businessCard.site = site;
                businessCard.location = location;
                fragment.roomManager.updateBusinessCard(fragment.getActivity(), contact.uid, businessCard);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        fragment.siteDialog.dismiss();
    }
}
