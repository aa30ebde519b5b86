/*
 * Walks the chat history rows now on screen and refreshes each row's avatar. Chat ids with both
 * halves set get the family icon. Other chats get a contact avatar from the cache or, on a cache
 * miss, from an asynchronous lookup.
 */
package sg.bigo.xhalo.iheima.chat;

import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.datatypes.YYHistoryItem;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;

class ChatListRefreshRunnable implements Runnable {
    final ChatHistoryAdapter adapter;

    ChatListRefreshRunnable(ChatHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (this.adapter.listView != null) {
            int childCount = this.adapter.listView.getChildCount();
            // isIdle is checked before every row, so a scroll that starts mid-pass stops the loop
            // early.
            for (int i = 0; i < childCount && this.adapter.isIdle(); i++) {
                View view = this.adapter.listView.getChildAt(i).findViewById(R.id.ll_content);
                // Skips rows without the content view and rows whose tag is not a ViewHolder.
                if (!(view == null || view.getTag() == null || !(view.getTag() instanceof ChatHistoryAdapter.ViewHolder))) {
                    ChatHistoryAdapter.ViewHolder h = (ChatHistoryAdapter.ViewHolder) view.getTag();
                    YYHistoryItem historyItem = h.item.getFirstMessage();
                    String chatId = String.valueOf(historyItem.chatId);
                    // The same chat id string is passed to the asynchronous lookup as its last
                    // argument.
                    view.setTag(R.string.xhalo_app_name, chatId);
                    // Special chat ids get no avatar work at all.
                    if (!MessageUtils.isSpecialChatId(historyItem.chatId)) {
                        if (ChatUtils.hasBothHalves(historyItem.chatId)) {
                            this.adapter.loadFamilyIcon(h);
                        } else {
                            // For a one-to-one chat the peer uid is the low int of the chat id.
                            int uid = ChatUtils.getLowInt(h.item.getFirstMessage().chatId);
                            ContactInfoStruct cachedContact = ContactInfoHelper.getInstance().getCachedContact(uid);
                            if (cachedContact == null) {
                                // Clears the avatar before the lookup, so the row shows no stale
                                // image while it waits.
                                h.avatar.setImageUrl(null);
                                ContactInfoHelper.getInstance().getContactAsync(uid, new ChatAvatarCallback(this, view, h), chatId);
                            } else {
                                this.adapter.loadAvatar(h, cachedContact.uid, cachedContact.getHeadIconUrl(), cachedContact.gender);
                            }
                        }
                    }
                }
            }
        }
    }
}
