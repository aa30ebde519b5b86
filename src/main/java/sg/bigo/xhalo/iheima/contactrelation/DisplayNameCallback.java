/*
 * Turns a looked-up contact into a display name built from its remark, name and contact name, then
 * hands that string with the same tag to the wrapped callback.
 */
package sg.bigo.xhalo.iheima.contactrelation;

import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class DisplayNameCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final ContactInfoHelper relation;
    final ContactInfoHelper.ResultCallback callback;

    DisplayNameCallback(ContactInfoHelper relation, ContactInfoHelper.ResultCallback callback) {
        this.relation = relation;
        this.callback = callback;
    }

    @Override
    public void onResult(ContactInfoStruct contact, String tag) {
        // A null contact yields an empty name rather than null, and a null wrapped callback drops
        // the result.
        String name = "";
        if (contact != null) {
            name = NameAndAvatarUtils.buildName(relation.context, contact.remark, contact.name, contact.contactName);
        }
        if (callback != null) {
            callback.onResult(name, tag);
        }
    }
}
