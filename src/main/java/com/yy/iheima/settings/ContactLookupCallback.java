/*
 * Fills a shield list row's summary with a contact display name once the user-info lookup for its
 * contact uid returns. Missing data and failures are only logged.
 */
package com.yy.iheima.settings;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNames;
import com.yy.iheima.outlets.UserInfoPuller.UserInfoCallback;
import com.yy.sdk.util.BaseLogger;

import java.util.HashMap;

class ContactLookupCallback implements UserInfoCallback {
    final ShieldListAdapter.ViewHolder viewHolder;
    final ShieldListAdapter.ShieldEntry entry;

    ContactLookupCallback(ShieldListAdapter.ViewHolder viewHolder, ShieldListAdapter.ShieldEntry entry) {
        this.viewHolder = viewHolder;
        this.entry = entry;
    }

    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
        // Skips the update if the row was recycled for another entry in the meantime, since the
        // holder's entry id then differs.
        if ((users != null) && (this.entry.id == this.viewHolder.entry.id)) {
            // The map is keyed by uid; only this entry's contactUid is read.
            ContactInfoStruct struct = users.get(this.entry.contactUid);
            if (struct != null) {
                // The name is built from the loaded struct's remark, name and contactName, with
                // the context taken from the holder's adapter.
                String disName = ContactNames
                        .getDisplayNameChecked(this.viewHolder.adapter.context, struct.remark, struct.name, struct.contactName, null, false);
                this.viewHolder.summaryView.setText(disName);
            } else {
                BaseLogger.error("ShieldListAdapter", "setSummary onPullDone struct=" + struct);
            }
        } else {
            BaseLogger.error("ShieldListAdapter", "setSummary onPullDone userInfos=" + users);
        }
    }

    public void onFailed() {
        BaseLogger.error("ShieldListAdapter", "setSummary onPullFailed");
    }
}
