/*
 * Runs a background pass that matches the adapter's contacts against the local phone book. It
 * gathers their uids, loads stored contact info for them and maps each uid to a phone book entry
 * by phone number. It fills the adapter's friend info cache, then asks the UI thread to redraw the
 * list. Phones that the cache cannot find one by one are batched into a single multi-number query.
 */
package com.yy.iheima.contact;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.cache.PhoneBookCache;
import com.yy.iheima.content.ContactInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class FriendInfoLoader implements Runnable {

    final AddFriendListAdapter adapter;

    FriendInfoLoader(AddFriendListAdapter word1) {
        adapter = word1;
    }

    @Override
    public void run() {
        List<Integer> uids = new ArrayList<Integer>();
        // Clearing the flag first lets another thread set it again to abort this pass while uids
        // are being collected.
        adapter.dataLoading.set(false);
        int dataCount = adapter.contacts.size();
        for (int contactIndex = 0; contactIndex < dataCount; contactIndex++) {
            if (adapter.dataLoading.get()) return;
            ContactInfoStruct item =
                    adapter.contacts.get(contactIndex);
            // Null entries in the contacts list are skipped, so they never get a cache entry.
            if (item != null) {
                uids.add(item.uid);
            }
        }
        HashMap<String, Integer> phoneToUid;
        List<ContactInfoStruct> infos =
                ContactInfoUtils.getContactInfosByUids(adapter.context, uids);

        List<String> queryPhones = new ArrayList<String>(uids.size());
        phoneToUid = new HashMap<String, Integer>();
        List<PinyinContact> phoneFriends = new ArrayList<PinyinContact>();
        // A phone found by direct lookup is cached at once. The others are kept with their uid for
        // the batched query below.
        for (ContactInfoStruct info : infos) {
            PinyinContact contact = PhoneBookCache.getInstance().getByPhone(info.phone);
            if (contact != null) {
                adapter.friendInfoCache.put(info.uid, contact);
            } else {
                queryPhones.add(info.phone);
                // If two contacts share a phone number, the later uid replaces the earlier one in
                // the map, so only that uid is cached for the number.
                phoneToUid.put(info.phone, info.uid);
            }
        }

        phoneFriends.addAll(PhoneBookCache.getInstance().queryByPhoneNumbers(queryPhones));
        for (PinyinContact contact : phoneFriends) {
            Integer uid = phoneToUid.get(contact.phone);
            // Batch results whose phone is not in the map are dropped.
            if (uid != null) {
                adapter.friendInfoCache.put(uid, contact);
            }
        }

        // The adapter's context is cast to BaseActivity so the list refresh can be posted to the
        // UI thread, since this pass runs elsewhere.
        BaseActivity activity = (BaseActivity) adapter.context;
        if (activity != null) {
            activity.runOnUiThread(new NotifyDataRunnable(this));
        }


    }
}
