/*
 * Runs the delete choice from the long press dialog on a request row: introduction entries (type
 * 11) are removed through FriendIntroduceDao, and any other entry through FriendRequestUtils by
 * its uid.
 */
package com.yy.iheima.contact;

import com.yy.iheima.content.FriendIntroduceDao;
import com.yy.iheima.content.FriendRequestUtils;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.widget.dialog.ActionDialog;

/**
 * 删除对话框
 */
class DeleteDialogListener implements ActionDialog.ItemClickCallback {

    final ItemLongClickListener parent;

    DeleteDialogListener(ItemLongClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onItemSelected(int item) {
        if (this.parent.item.type == 11) {
            // For introductions the title is parsed as the second key, so a title that is not
            // numeric makes Integer.valueOf throw NumberFormatException.
            FriendIntroduceDao.deleteFriendIntroduce(parent.adapter.context, this.parent.item.msgId,
                    Integer.valueOf(this.parent.item.title));
        } else {
            // This branch reads the row back from the adapter at the saved position, while the
            // type 11 branch uses the item captured at long press.
            ContactNotice data = (ContactNotice) parent.adapter.getItem(this.parent.position);
            if (data != null) {
                FriendRequestUtils.deleteRequest(this.parent.adapter.context, data.msgId);
            }
        }
    }

    @Override
    public void onCancel() {
        this.parent.adapter.dialog.dismiss();
    }
}
