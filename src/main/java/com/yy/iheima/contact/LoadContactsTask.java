/*
 * Builds the lookup data a friend-request adapter needs, on a worker thread. It gathers the msgId
 * of each non-null notice in the adapter's items as a uid and loads contact info for those uids
 * into contactInfos. It then fills phoneInfos, first from the phone book cache and then with one
 * batch query for phones the cache missed. Finally it posts a refresh task to the UI thread.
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

class LoadContactsTask implements Runnable {
    final CommunityFriendRequestAdapter adapter;

    LoadContactsTask(CommunityFriendRequestAdapter _adapter) {
        adapter = _adapter;
    }

    @Override
    public void run() {
        List<Integer> uids = new ArrayList<>();
        // Resetting the flag here discards any earlier cancel; a cancel raised during the loop
        // returns before the maps or UI are touched.
        adapter.loadCancelled.set(false);
        int count = adapter.items.size();
        ContactNotice item;
        for (int i = 0; i < count; ++i) {
            if (adapter.loadCancelled.get()) {
                return;
            }
            item = adapter.items.get(i);
            if (item != null) {
                uids.add(item.msgId);
            }
        }

        List<ContactInfoStruct> contacts = ContactInfoUtils.getContactInfosByUids(adapter.context, uids);
        List<String> phones = new ArrayList<>(uids.size());
        // Links each cache-missed phone back to its uid so batch results can be attributed; two
        // contacts sharing a phone keep the later uid.
        HashMap<String, Integer> phoneMap = new HashMap<String, Integer>();
        List<PinyinContact> phoneContacts = new ArrayList<>();
        PinyinContact pinyinContact;
        for (ContactInfoStruct info : contacts) {
            adapter.contactInfos.put(info.uid, info);

            pinyinContact = PhoneBookCache.getInstance().getByPhone(info.phone);
            if (pinyinContact != null) {
                adapter.phoneInfos.put(info.uid, pinyinContact);
            } else {
                phones.add(info.phone);
                phoneMap.put(info.phone, info.uid);
            }
        }

        phoneContacts.addAll(PhoneBookCache.getInstance().queryByPhoneNumbers(phones));
        for (PinyinContact contact : phoneContacts) {
            // Results are matched by sourceName against the phones sent, and any with no match are
            // skipped.
            Integer uid = phoneMap.get(contact.sourceName);
            if (uid != null) {
                adapter.phoneInfos.put(uid, contact);
            }
        }

        BaseActivity activity = (BaseActivity) adapter.context;
        if (activity != null) {
            activity.runOnUiThread(new CommunityNotifyDataChangedTask(this));
        }
    }

}
