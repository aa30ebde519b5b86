package com.yy.iheima.contact.add;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.content.ContactInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the stored profiles of the recommended users on a worker thread, then redraws the list
 * with their names and avatars.
 */
class PreloadTask implements Runnable {
    final AddFriendFragment.FriendListAdapter adapter;

    PreloadTask(AddFriendFragment.FriendListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // The worker reads a copy, so later changes to recommendedContacts do not affect this
        // loop.
        List<ContactNotice> items = new ArrayList<ContactNotice>(adapter.getOwner().recommendedContacts);
        final List<ContactInfoStruct> loaded = new ArrayList<ContactInfoStruct>();
        for (ContactNotice notice : items) {
            ContactInfoStruct info = ContactInfoUtils.contactInfoByUid(adapter.activity, notice.msgId);
            // Users with no stored profile are left out.
            if (info != null) {
                loaded.add(info);
            }
        }
        adapter.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cache writes and the redraw run on the UI thread.
                for (ContactInfoStruct info : loaded) {
                    adapter.infoCache.put(info.uid, info);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
