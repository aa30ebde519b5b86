/*
 * Carries a message's own nickname through an async user-info lookup and, when a result arrives,
 * passes both to applyContact so the holder shows avatar and name; null results are ignored.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class MessageNameCallback implements UserInfoLoader.UserInfoCallback {
    final ChatMessageAdapter.MessageViewHolder holder;
    final String fallbackName;

    MessageNameCallback(ChatMessageAdapter.MessageViewHolder h, String fallbackName) {
        this.holder = h;
        this.fallbackName = fallbackName;
    }

    @Override
    public void onUserInfo(ContactInfoStruct result) {
        if (result != null) {
            holder.applyContact(result, fallbackName);
        }
    }
}
