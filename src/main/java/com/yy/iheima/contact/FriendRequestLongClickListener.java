/*
 * Shows a one-item delete menu when a friend request row is long-pressed. The dialog is stored in
 * the adapter's shared actionDialog field, and the choice goes to FriendRequestMenuCallback.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.widget.dialog.ActionDialog;
import com.yy.yymeet.R;

class FriendRequestLongClickListener implements View.OnLongClickListener {
    final NewFriendsAdapter.FriendRequestView view;
    final ContactNotice contact;
    final ContactNotice request;

    FriendRequestLongClickListener(NewFriendsAdapter.FriendRequestView view, ContactNotice contact, ContactNotice request) {
        this.view = view;
        this.contact = contact;
        this.request = request;
    }

    @Override
    public boolean onLongClick(View v) {
        // A dialog that is still showing is dismissed before the field is replaced. This way a
        // second long press does not leave an earlier dialog on screen with no reference to it.
        if (this.view.adapter.actionDialog != null && this.view.adapter.actionDialog.isShowing()) {
            this.view.adapter.actionDialog.dismiss();
        }
        this.view.adapter.actionDialog = new ActionDialog(this.view.adapter.context);
        this.view.adapter.actionDialog.setTitle(this.view.adapter.context.getString(R.string.please_choose));
        this.view.adapter.actionDialog.addItem(R.string.delete);
        this.view.adapter.actionDialog.setCanceledOnTouchOutside(true);
        this.view.adapter.actionDialog.setItemClickCallback(new FriendRequestMenuCallback(this));
        this.view.adapter.actionDialog.show();
        // Returning true consumes the long press.
        return true;
    }
}
