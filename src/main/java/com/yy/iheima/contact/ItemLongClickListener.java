/*
 * Shows a one-option delete dialog when a request row is long pressed, storing it in the adapter's
 * shared dialog field so that DeleteDialogListener can act on this item and position and close the
 * dialog on cancel.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.widget.dialog.ActionDialog;
import com.yy.yymeet.R;

class ItemLongClickListener implements View.OnLongClickListener {
    final FriendRequestListAdapter adapter;
    final ContactNotice item;
    final int position;

    ItemLongClickListener(FriendRequestListAdapter adapter, ContactNotice item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    public boolean onLongClick(View v) {
        // Closing any dialog still showing keeps a single dialog on screen before the shared field
        // is replaced.
        if (this.adapter.dialog != null) {
            if (this.adapter.dialog.isShowing()) {
                this.adapter.dialog.dismiss();
            }
        }

        this.adapter.dialog = new ActionDialog(this.adapter.context);
        this.adapter.dialog.setHeader(this.adapter.context.getString(R.string.please_choose));
        // Delete is the only entry, so DeleteDialogListener ignores the selected index.
        this.adapter.dialog.addItem(R.string.delete);
        this.adapter.dialog.setCanceledOnTouchOutside(true);
        this.adapter.dialog.setCallback(new DeleteDialogListener(this));
        this.adapter.dialog.show();
        // Returning true consumes the long press, so the click listener does not run after it.
        return true;
    }
}
