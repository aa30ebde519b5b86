/*
 * Posted to the main handler by CheckPhoneTask to store phone-to-uid pairs already known from
 * phoneToUidType in PhoneBookCache.
 */
package com.yy.iheima.contacts.cache;

import java.util.List;

class SaveNamesTask implements Runnable {
    final StrangerPuller.CheckPhoneTask owner;
    final List phones;
    final List uids;

    SaveNamesTask(StrangerPuller.CheckPhoneTask owner, List phones, List uids) {
        this.owner = owner;
        this.phones = phones;
        this.uids = uids;
    }

    @Override
    public void run() {
        // Pairs by position up to the shorter list; elements must be String and Integer or the
        // casts throw.
        int count = Math.min(phones.size(), uids.size());
        String[] phoneArray = new String[count];
        int[] uidArray = new int[count];

        for (int i = 0; i < count; i++) {
            phoneArray[i] = (String) phones.get(i);
            uidArray[i] = (Integer) uids.get(i);
        }

        PhoneBookCache.getInstance().updatePhoneUids(phoneArray, uidArray);
    }
}
