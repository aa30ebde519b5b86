/*
 * Carries out the delete chosen from the long-press menu, removing either an introduction record
 * or a friend request depending on the notice's type.
 */
package com.yy.iheima.contact;

import com.yy.iheima.content.FriendIntroduceDao;
import com.yy.iheima.content.FriendRequestUtils;
import com.yy.iheima.widget.dialog.ActionDialog;

class FriendRequestMenuCallback implements ActionDialog.ItemClickCallback {
    final FriendRequestLongClickListener parent;

    FriendRequestMenuCallback(FriendRequestLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(int position) {
        // The position is not read because the menu holds only delete. Type 11 notices are deleted
        // as introductions, with the title parsed by Integer.valueOf, which throws
        // NumberFormatException for non-numeric text.
        if (parent.contact.type == 11) {
            FriendIntroduceDao.deleteFriendIntroduce(
                    parent.view.adapter.context,
                    parent.contact.msgId,
                    Integer.valueOf(parent.contact.title));
        } else if (parent.request != null) {
            FriendRequestUtils.deleteRequest(
                    parent.view.adapter.context, parent.request.msgId);
        }
    }

    @Override
    public void onCancel() {
        parent.view.adapter.actionDialog.dismiss();
    }
}
