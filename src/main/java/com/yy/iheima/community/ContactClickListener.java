/*
 * Handles a tap on a recommended contact in the member list. If the activity allows it, the list
 * is redrawn, a usage event is reported and the contact select dialog opens with the contact's
 * gender and flags. A confirmation then goes through DialogConfirmListener to the adapter's
 * onGenderConfirmed.
 */
package com.yy.iheima.community;

import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;

class ContactClickListener implements View.OnClickListener {
    final NewRelationMemberActivity.MemberAdapter adapter;
    final RelationSnsContactStruct contact;

    ContactClickListener(NewRelationMemberActivity.MemberAdapter adapter, RelationSnsContactStruct contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // When isAllowed() returns false the tap is dropped: no redraw, no event and no dialog.
        if (!adapter.activity.isAllowed()) {
            return;
        }
        adapter.activity.listAdapter.notifyDataSetChanged();
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RecommendAddRelationFriend", null);
        ContactSelectDialog.show(adapter.activity, contact.gender, AddBuddyFlags.getFlags(3),
                new DialogConfirmListener(this));

    }
}
