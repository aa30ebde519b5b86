package com.yy.iheima.chat.message;

import android.app.Activity;

import com.yy.iheima.calllog.CallLogDialogHelper;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.datatypes.YYNoticeMessage;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.sdk.module.app.AddBuddyFlags;

/**
 * "Add friend" in the notice of a refused message: asks for the request's note and sends the
 * friend request.
 */
class FriendNoticeClickListener implements ContactSelectDialog.GenderPickerListener, com.yy.iheima.widget.ClickableLinkSpan.SpanClickListener {
    final TimelineMessageAdapter adapter;
    final YYNoticeMessage message;
    final ContactInfoStruct contact;
    final String name;

    FriendNoticeClickListener(TimelineMessageAdapter adapter, YYNoticeMessage message, ContactInfoStruct contact,
            String name) {
        this.adapter = adapter;
        this.message = message;
        this.contact = contact;
        this.name = name;
    }

    @Override
    public void onSpanClick() {
        // Opens the note picker; the note and flags chosen come back in onPicked, with this
        // listener as the callback.
        ContactSelectDialog.show(adapter.context, null, AddBuddyFlags.fromValue(10), this);
    }

    @Override
    public void onPicked(String note, int flags) {
        // handleAddBuddy needs an Activity. From any other context the pick is dropped and no
        // request is sent.
        if (adapter.context instanceof Activity) {
            CallLogDialogHelper.handleAddBuddy((Activity) adapter.context, name, contact.uid, note, flags, null);
        }
    }
}
