/*
 * Opens a contact-select dialog from a friend-request row and seeds it with the known gender when
 * contact info exists. The choice comes back through CommunityGenderPickCallback, which gets this
 * listener so it can reach the row and the notice.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.sdk.module.app.AddBuddyFlags;

class GenderClickListener implements View.OnClickListener {
    final CommunityFriendRequestAdapter.ViewHolder owner;
    final ContactInfoStruct info;
    final ContactNotice contact;

    GenderClickListener(CommunityFriendRequestAdapter.ViewHolder viewHolder, ContactInfoStruct contactInfoStruct, ContactNotice contact) {
        this.owner = viewHolder;
        this.info = contactInfoStruct;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        // A null info passes null as the starting gender. The flag is always taken for action type
        // 3, not for the notice's own action type.
        ContactSelectDialog.show(this.owner.getAdapter().context, this.info != null ? this.info.gender : null, AddBuddyFlags.getFlag(3), new CommunityGenderPickCallback(this));
    }
}
