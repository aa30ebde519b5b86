/*
 * Completes a contact row whose uid was not in the local friend pool. Once UserInfoPuller returns
 * that user's info, it sets the row's title and starts the avatar load through the holder.
 */
package com.yy.iheima.chatroom;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNames;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.sdk.util.BaseLogger;

import java.util.HashMap;

class UidContactCallback implements UserInfoPuller.UserInfoCallback {
    /**
     * The row position, which is forwarded to loadAvatar.
     */
    final int position;
    final ContactListAdapter.ContactViewHolder holder;
    final int uid;

    UidContactCallback(ContactListAdapter.ContactViewHolder holder, int uid, int position) {
        this.holder = holder;
        this.uid = uid;
        this.position = position;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> userInfos) {
        // A null map, or a row rebound to another uid since the request, only logs and leaves the
        // views alone. A map lacking this uid is logged separately below.
        if (userInfos != null && uid == holder.boundUid) {
            ContactInfoStruct info = userInfos.get(uid);
            if (info != null) {
                // Uses the same name resolution as bindUser, but takes the fetched struct's name
                // field in place of displayname.
                String name = ContactNames.getDisplayNameChecked(holder.adapter.context, info.remark,
                        info.name, info.contactName, null, true);

                holder.titleView.setText(name);
                holder.loadAvatar(holder.adapter.context, uid, info.headIconUrl, position);
            } else {
                BaseLogger.error(ContactListAdapter.TAG, "setDisplayName onPullDone struct=" + info);
            }
        }
        else {
            BaseLogger.error(ContactListAdapter.TAG, "setDisplayName onPullDone userInfos=" + userInfos);
        }
    }

    @Override
    public void onFailed() {
        // A failure only logs, and the row keeps whatever it was showing.
        BaseLogger.error(ContactListAdapter.TAG, "setDisplayName onPullFailed");
    }
}
