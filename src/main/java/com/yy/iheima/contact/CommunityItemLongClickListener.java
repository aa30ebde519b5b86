package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.widget.dialog.ActionDialog;
import com.yy.yymeet.R;

/**
 * Long press shows a single-item delete dialog. At most one dialog is kept, and it is stored on
 * the adapter so setItems can close it.
 */
class CommunityItemLongClickListener implements View.OnLongClickListener {
    final CommunityFriendRequestAdapter adapter;
    final ContactNotice item;
    final int position;

    CommunityItemLongClickListener(CommunityFriendRequestAdapter adapter, ContactNotice item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {

        // A showing dialog is closed first, so at most one is ever open.
        if (adapter.dialog != null && adapter.dialog.isShowing()) {
            adapter.dialog.dismiss();
        }
        // The new dialog is stored on the adapter, so setItems can close whichever one is current.
        adapter.dialog = new ActionDialog(adapter.context);
        adapter.dialog.setTitle(adapter.context.getString(R.string.please_choose));

        adapter.dialog.addItem(R.string.delete);
        adapter.dialog.setCanceledOnTouchOutside(true);
        // The delete listener gets this object, so it acts on the item and position captured at
        // bind time.
        adapter.dialog.setItemClickCallback(new CommunityDeleteDialogListener(this));
        adapter.dialog.show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
