package sg.bigo.xhalo.iheima.chat;

import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

/**
 * A contact loaded for a chat row's avatar: shown if the row still shows the chat it was asked
 * for (the chat id tagged on the row).
 */
class ChatAvatarCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final ChatListRefreshRunnable runnable;
    final View view;
    final ChatHistoryAdapter.ViewHolder holder;

    ChatAvatarCallback(ChatListRefreshRunnable runnable, View view, ChatHistoryAdapter.ViewHolder holder) {
        this.runnable = runnable;
        this.view = view;
        this.holder = holder;
    }

    @Override
    public void onResult(ContactInfoStruct contact, String tag) {
        // The tag is the chat id stored on the avatar under R.string.xhalo_app_name, the key
        // ChatHistoryAdapter compares when binding. A null tag, or a row since bound to another
        // chat, drops the result.
        if (tag != null && tag.equals(view.getTag(R.string.xhalo_app_name))) {
            runnable.adapter.onContactLoaded(holder, contact);
        }
    }
}
