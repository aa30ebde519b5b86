/*
 * Replaces a call log row's displayed name with the one fetched for the given uid, keeping the
 * row's badge count.
 */
package com.yy.iheima.calllog;

import android.text.TextUtils;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;

import java.util.HashMap;

class ContactNameCallback implements UserInfoPuller.UserInfoCallback {
    
    final CallLogAdapter.ViewHolder holder;
    final int uid;
    
    ContactNameCallback(final CallLogAdapter.ViewHolder holder, final int uid) {
        this.holder = holder;
        this.uid = uid;
    }
    
    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> result) {
        // A null map, no entry for uid, or an empty name leaves the row unchanged.
        if (result != null) {
            final ContactInfoStruct info = result.get(this.uid);
            if (info != null && !TextUtils.isEmpty(info.name)) {
                this.holder.setNameAndCount(info.name, this.holder.badgeCount, false);
            }
        }
    }
    
    @Override
    public void onFailed() {
        
    }
    
}
