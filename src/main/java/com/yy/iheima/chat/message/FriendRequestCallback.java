package com.yy.iheima.chat.message;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.datatypes.YYNoticeMessage;

/**
 * The profile of the user a message was refused by arrived: the notice offering a friend request
 * is written, unless the row shows another notice by now.
 */
class FriendRequestCallback implements ContactInfoManager.ContactInfoCallback<ContactInfoStruct> {
    final TimelineMessageAdapter adapter;
    final TimelineMessageAdapter.NoticeHolder holder;
    final YYNoticeMessage message;
    final String addFriendText;

    FriendRequestCallback(TimelineMessageAdapter adapter, TimelineMessageAdapter.NoticeHolder holder,
            YYNoticeMessage message, String addFriendText) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
        this.addFriendText = addFriendText;
    }

    @Override
    public void onLoaded(ContactInfoStruct contact, String tag) {
        // Rows are reused, so the notice text's tag must still equal this load's tag; otherwise
        // the result is dropped. A null profile or tag writes nothing.
        if (contact != null && tag != null && tag.equals(holder.noticeText.getTag(com.yy.iheima.R.string.app_name))) {
            adapter.bindFriendRequest(holder, contact, message, addFriendText);
        }
    }
}
