/*
 * Handles the action sheet on a chat-room contact's detail screen. Picking an entry shares that
 * contact item as text, and cancelling dismisses the activity's add-phone dialog.
 */
package com.yy.iheima.contact;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

import java.util.List;

class ChatRoomMemberDialogListener implements ActionSheetDialog.ActionSheetListener {
    final ChatRoomContactDetailActivity activity;
    final List items;

    ChatRoomMemberDialogListener(ChatRoomContactDetailActivity chatRoomContactDetailActivity, List list) {
        this.activity = chatRoomContactDetailActivity;
        this.items = list;
    }

    @Override
    public void onItemClick(int position) {
        // position indexes items, so the list must be in the same order as the sheet's entries,
        // and each entry must be a ContactItem or the cast throws.
        this.activity.contactInfoModel.shareContactText((ContactInfoModel.ContactItem) this.items.get(position));
    }

    @Override
    public void onCancel() {
        this.activity.addPhoneDialog.dismiss();
    }
}
