/*
 * Receives an async user-info lookup for a MessageViewHolder and sets the holder's nickname text
 * to the fetched name; a null result leaves the text unchanged.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class ContactNameCallback implements UserInfoLoader.UserInfoCallback {
    final ChatMessageAdapter.MessageViewHolder holder;

    ContactNameCallback(ChatMessageAdapter.MessageViewHolder h) {
        holder = h;
    }

    @Override
    public void onUserInfo(ContactInfoStruct result) {
        if (result != null) {
            holder.nicknameText.setText(result.name);
        }
    }
}
