/*
 * Holds a contact's info and record, captured by the QR-code generation task, and when run hands
 * both to the owning activity's bindContactInfo.
 */
package sg.bigo.xhalo.iheima.qrcode;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.ContactStruct;

class ContactQRCodeRunnable implements Runnable {
    final ContactQRCodeActivity.ContactGenQRCodeTask owner;
    final ContactInfoStruct info;
    final ContactStruct contact;

    ContactQRCodeRunnable(ContactQRCodeActivity.ContactGenQRCodeTask owner, ContactInfoStruct info, ContactStruct contact) {
        this.owner = owner;
        this.info = info;
        this.contact = contact;
    }
    @Override
    public void run() {
        owner.activity.bindContactInfo(info, contact);
    }
}
