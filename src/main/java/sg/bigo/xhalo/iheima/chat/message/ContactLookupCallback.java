package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

/**
 * The contact of a mentioned user loaded: he is put into the input as a mention.
 */
class ContactLookupCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final ChatMessageAdapter owner;

    ContactLookupCallback(ChatMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ContactInfoStruct contact, String tag) {
        // A null contact puts nothing into the input. The tag is not checked here.
        if (contact != null) {
            ChatMessageAdapter.access$7000(owner, contact);
        }
    }
}
