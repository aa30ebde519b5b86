package sg.bigo.xhalo.iheima.chat;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;

/**
 * A group loaded for a chat row: its logo is shown if the row still shows that group's chat.
 */
class FamilyIconCallback implements ContactInfoHelper.ResultCallback<GroupInfo> {
    final ChatHistoryAdapter adapter;
    final ChatHistoryAdapter.ViewHolder holder;

    FamilyIconCallback(ChatHistoryAdapter adapter, ChatHistoryAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onResult(GroupInfo group, String tag) {
        if (group != null && holder.item != null && String.valueOf(holder.item.chatId).equals(tag)) {
            holder.avatar.setImageUrl(group.logoUrl);
        }
    }
}
