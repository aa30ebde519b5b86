/*
 * Starts adding a recommended relation contact as a friend. After a connectivity check it
 * refreshes the list and logs a RecommendAddRelationFriend event. It then opens the gender picker,
 * whose choice RelationAddCallback passes on.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;

class RelationAddClickListener implements View.OnClickListener {
    final NewFriendsAdapter.RelationView view;
    final RelationSnsContactStruct contact;

    RelationAddClickListener(NewFriendsAdapter.RelationView view, RelationSnsContactStruct contact) {
        this.view = view;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        BaseActivity activity = (BaseActivity) this.view.adapter.context;
        // With a null context the check is skipped; when not connected, nothing else happens, not
        // even the event.
        if (activity != null && !LinkCheck.isConnected(activity)) {
            return;
        }
        this.view.adapter.notifyDataSetChanged();
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
            "RecommendAddRelationFriend", null);
        // The picker starts at the contact's known gender and always uses the flag from
        // AddBuddyFlags.toFlag(3).
        ContactSelectDialog.showPicker(this.view.adapter.context, this.contact.gender,
            AddBuddyFlags.toFlag(3),
            new RelationAddCallback(this));
    }
}
