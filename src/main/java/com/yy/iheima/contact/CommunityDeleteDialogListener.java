package com.yy.iheima.contact;

import com.yy.iheima.content.FriendIntroduceDao;
import com.yy.iheima.content.FriendRequestUtils;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.widget.dialog.ActionDialog;

/**
 * Deletes the long-pressed notice. The list does not change here, so it must be refreshed from
 * elsewhere.
 */
class CommunityDeleteDialogListener implements ActionDialog.ItemClickCallback {
    final CommunityItemLongClickListener parent;

    CommunityDeleteDialogListener(CommunityItemLongClickListener _parent) {
        parent = _parent;
    }

    @Override
    public void onItemClick(int pos) {
        // Introductions are keyed by the pair (msgId, uid in title); the title must parse as an
        // int.
        if (parent.item.type == 11) {
            // For example, a title of "12345" deletes the introduction with this msgId and uid
            // 12345. A title that is not a number throws NumberFormatException.
            FriendIntroduceDao.deleteFriendIntroduce(parent.adapter.context,
                    parent.item.msgId, Integer.valueOf(parent.item.title).intValue());
        } else {
            // Other types are looked up again by position, so a list that changed since the press
            // can delete a different item.
            ContactNotice data = (ContactNotice) parent.adapter.getItem(parent.position);
            // A null item deletes nothing.
            if (data != null) {
                FriendRequestUtils.deleteRequest(parent.adapter.context, data.msgId);
            }
        }

    }

    @Override
    public void onCancel() {
        // Cancel only closes the dialog; nothing is deleted.
        parent.adapter.dialog.dismiss();
    }
}
