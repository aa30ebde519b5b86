/*
 * Scans the adapter's items to count pending requests and gather uids, loads contact info for
 * those uids, and matches each one to a phone book entry, first through the cache and then with a
 * single batched phone number query. Results go into the adapter's contactsById and
 * phoneContactsById maps, and a NotifyDataChangedTask then refreshes the list on the UI thread.
 */
package com.yy.iheima.contact;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.cache.PhoneBookCache;
import com.yy.iheima.content.ContactInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ContactLoader implements Runnable {
    final FriendRequestListAdapter adapter;
    ContactLoader(FriendRequestListAdapter adapter) {
        this.adapter = adapter;
    }
    public void run() {
        List<Integer> uids = new ArrayList<Integer>();
        // The flag is cleared before the scan, so a reload requested while the scan runs makes it
        // return early at the check below, with no lookups and no refresh.
        adapter.pendingCount = 0;
        adapter.reloadRequested.set(false);
        for(int i = 0, N = adapter.items.size(); i < N; ++i) {
            if(adapter.reloadRequested.get()) {
                return;
            }
            ContactNotice data = (ContactNotice) adapter.items.get(i);
            if(data == null) {
                continue;
            }
            uids.add(Integer.valueOf(data.msgId));
            // A request counts as pending only when its type is not 0 and it is still unhandled,
            // so a type 0 entry is never counted.
            if(data.type != 0 && data.handled == 0) {
                ++adapter.pendingCount;
            }
        }

        List<ContactInfoStruct> contactInfos = ContactInfoUtils.getContactInfosByUids(adapter.context, uids);
        List<String> phones = new ArrayList<String>(uids.size());
        HashMap<String, Integer> phoneToUid = new HashMap<String, Integer>();
        List<PinyinContact> pinyinContacts = new ArrayList<PinyinContact>();

        for (ContactInfoStruct info : contactInfos) {
            adapter.contactsById.put(info.uid, info);
            // Phones already found in the cache are stored right away; the rest are collected for
            // one batched query instead of one lookup per contact.
            PinyinContact contact = PhoneBookCache.getInstance().getByPhone(info.phone);
            if (contact != null) {
                adapter.phoneContactsById.put(info.uid, contact);
            } else {
                phones.add(info.phone);
                phoneToUid.put(info.phone, info.uid);
            }
        }

        pinyinContacts.addAll(PhoneBookCache.getInstance().queryByPhoneNumbers(phones));
        for (PinyinContact contact : pinyinContacts) {
            // Batched results are matched back by sourceName, which must hold the same phone
            // string that was used as the map key.
            Integer uid = phoneToUid.get(contact.sourceName);
            if (uid != null) {
                adapter.phoneContactsById.put(uid.intValue(), contact);
            }
        }

        BaseActivity activity = (BaseActivity) adapter.context;
        // With no activity the maps are still filled, but no refresh is posted.
        if (activity != null) {
            activity.runOnUiThread(new NotifyDataChangedTask(this));
        }
    }
}
