package com.yy.iheima.search.overall;

import android.app.Activity;
import android.content.Intent;

import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.contact.ContactUtils;
import com.yy.iheima.content.ChatUtils;

/** Opens what a search result stands for: the contact, the group chat or the chat at the message. */
final class SearchNavigator {

    /**
     * Only static helpers; never instantiated.
     */
    private SearchNavigator() {
    }

    static void openContact(Activity activity, ContactAndFriendSearchItem item) {
        ContactUtils.openContactDetailByLookup(activity, item.uid, item.contactId, item.phone, item.looupkey,
                ContactUtils.toContactInfoFromSearchItem(item));
    }

    static void openGroup(Activity activity, GroupSearchItem item) {
        Intent intent = new Intent(activity, TimelineActivity.class);
        // The chat id is packed from both the group id and the timestamp; a row without a
        // timestamp column packs 0.
        intent.putExtra("extra_chat_id", ChatUtils.packIds(item.groupId, item.timestamp));
        activity.startActivity(intent);
    }

    static void openChat(Activity activity, ChatHistoryItem item) {
        Intent intent = new Intent(activity, TimelineActivity.class);
        intent.putExtra("extra_chat_id", item.chatId);
        // Opens the chat at the matched message.
        intent.putExtra("extra_message_id", item.id);
        activity.startActivity(intent);
    }
}
