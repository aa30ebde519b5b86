/*
 * Stores the site and location picked in the location dialog in the contact's business card and
 * saves it through ContactModel.
 */
package sg.bigo.xhalo.iheima.contact.view;

import sg.bigo.xhalo.iheima.contact.model.ContactModel;
import sg.bigo.xhalo.iheima.settings.common.LocationPickerDialog;
import sg.bigo.drarimex.iheima.contacts.BusinessCard;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class SiteLocationCallback implements LocationPickerDialog.OnLocationSelectedListener {
    final ContactEditFragment fragment;
    final ContactInfoStruct struct;

    SiteLocationCallback(ContactEditFragment fragment, ContactInfoStruct contactInfoStruct) {
        this.fragment = fragment;
        this.struct = contactInfoStruct;
    }

    @Override
    public void onLocationSelected(String site, String location) {
        if (this.struct != null) {
            BusinessCard card;
            // A fresh card is used when the struct has none; it is saved but not assigned back to
            // struct.businessCard.
            if (this.struct.businessCard == null) {
                card = new BusinessCard();
            } else {
                card = this.struct.businessCard;
            }
            // Both fields are overwritten together, while the other fields of an existing card are
            // kept because that same card object is reused.
            card.site = site;
            card.location = location;
            ContactModel.saveBusinessCard(this.fragment.getActivity(), this.struct.uid, card);
        }
        // The site dialog is dismissed even when no struct was given.
        this.fragment.siteDialog.dismiss();
    }
}
