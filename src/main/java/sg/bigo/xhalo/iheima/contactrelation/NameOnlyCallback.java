/*
 * Reduces a contact lookup to the contact's plain name field and forwards it with the tag to the
 * wrapped callback.
 */
package sg.bigo.xhalo.iheima.contactrelation;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class NameOnlyCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final ContactInfoHelper relation;
    final ContactInfoHelper.ResultCallback callback;

    NameOnlyCallback(ContactInfoHelper relation, ContactInfoHelper.ResultCallback callback) {
        this.relation = relation;
        this.callback = callback;
    }

    @Override
    public void onResult(ContactInfoStruct contact, String tag) {
        // Only a null contact gives an empty string; a contact whose name field is null passes
        // null on.
        String name = "";
        if (contact != null) {
            name = contact.name;
        }
        if (callback != null) {
            callback.onResult(name, tag);
        }
    }
}
