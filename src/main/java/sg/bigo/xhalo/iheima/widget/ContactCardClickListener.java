/*
 * Opens the contact screen for the card's uid, using the card's own context, whenever the attached
 * view is clicked.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.View;

import sg.bigo.xhalo.iheima.contact.ContactLauncher;

class ContactCardClickListener implements View.OnClickListener {
    final ContactCard card;

    ContactCardClickListener(ContactCard contactCard) {
        this.card = contactCard;
    }

    @Override
    public void onClick(View view) {
        ContactLauncher.openContactByUid(this.card.getContext(), this.card.uid);
    }
}
