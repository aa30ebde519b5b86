package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.datatypes.YYNoticeMessage;

/**
 * The contact of a friend-request notice loaded: the notice is drawn with his name.
 */
class NoticeNameCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final ChatMessageAdapter owner;
    final ChatMessageAdapter.NoticeViewHolder holder;
    final YYNoticeMessage message;
    final String suffix;

    NoticeNameCallback(ChatMessageAdapter owner, ChatMessageAdapter.NoticeViewHolder holder, YYNoticeMessage message, String suffix) {
        this.owner = owner;
        this.holder = holder;
        this.message = message;
        this.suffix = suffix;
    }

    @Override
    public void onResult(ContactInfoStruct contact, String tag) {
        // With no contact, nothing is drawn here and the holder keeps what it showed; suffix is
        // only passed through.
        if (contact != null) {
            ChatMessageAdapter.access$6900(owner, holder, contact, message, suffix);
        }
    }
}
