package sg.bigo.xhalo.iheima.chat;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ChatSession;

/**
 * Fills the names of a session built from chat settings once its contact was loaded, as
 * addChatFromRecord does for a cached contact.
 */
class ContactLoadedCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final ChatHistoryLoader loader;
    final ChatSession chat;

    ContactLoadedCallback(ChatHistoryLoader loader, ChatSession chat) {
        this.loader = loader;
        this.chat = chat;
    }

    @Override
    public void onResult(ContactInfoStruct contact, String tag) {
        if (contact != null) {
            chat.nickname = contact.contactName;
            chat.name = contact.remark;
            chat.icon = contact.name;
            loader.scheduleNotify();
        }
    }
}
