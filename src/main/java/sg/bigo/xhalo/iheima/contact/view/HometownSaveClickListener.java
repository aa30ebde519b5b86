/*
 * Save button of the hometown dialog. It writes the dialog's value into the contact's business
 * card, creating a card if there is none, and saves it through ContactModel. The first non-empty
 * save can also report an analytics event once, and the dialog is closed in every case.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.text.TextUtils;
import android.view.View;

import sg.bigo.xhalo.iheima.chatroom.x.RandomRoomHelper;
import sg.bigo.xhalo.iheima.contact.model.ContactModel;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.contacts.BusinessCard;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class HometownSaveClickListener implements View.OnClickListener {
    final ContactEditFragment fragment;
    final ContactInfoStruct struct;
    /**
     * When false, the analytics branch is skipped entirely.
     */
    final boolean statsEnabled;

    HometownSaveClickListener(ContactEditFragment fragment, ContactInfoStruct contactInfoStruct, boolean statsEnabled) {
        this.fragment = fragment;
        this.struct = contactInfoStruct;
        this.statsEnabled = statsEnabled;
    }

    @Override
    public void onClick(View v) {
        if (this.struct != null) {
            BusinessCard card;
            // A new card is only passed to saveBusinessCard; struct.businessCard is left null
            // here.
            if (this.struct.businessCard == null) {
                card = new BusinessCard();
            } else {
                card = this.struct.businessCard;
            }
            // The hometown takes the dialog's value, with "-" passed as the default.
            card.hometown = this.fragment.hometownDialog.getValueOrDefault("-");
            // The entry key works as a once-only marker. The first save with a non-empty hometown
            // sets it and reports the event, and later saves find it set and skip the report.
            if (this.statsEnabled && !TextUtils.isEmpty(card.hometown) && !RandomRoomHelper.isEntryAvailable("type_statis_hometown_")) {
                RandomRoomHelper.setEntryAvailable("type_statis_hometown_", true);
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "RandomRoomUserHometownNew", null);
            }
            ContactModel.saveBusinessCard(this.fragment.getActivity(), this.struct.uid, card);
        }
        // Runs even when struct is null, so the dialog always closes.
        this.fragment.hometownDialog.dismiss();
    }
}
