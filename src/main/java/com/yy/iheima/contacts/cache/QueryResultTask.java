/*
 * Handles one successful phone query on the main handler. Each result is split by type: entries of
 * type 14 update PhoneBookCache and are loaded as friends through ContactPool, the others are
 * saved as app users, and every entry is recorded in phoneToUidType under its phone string. Phones
 * the server reports as pulled are then dropped from the sync record, and PullCompleteCallback
 * continues the batch cycle once the friends load.
 */
package com.yy.iheima.contacts.cache;

import android.util.Pair;

import com.yy.iheima.content.AppUserUtils;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.DebugFlags;
import com.yy.sdk.util.FileUtil2;

import java.util.ArrayList;

class QueryResultTask implements Runnable {
    final StrangerPuller owner;
    final long[] phones;
    final int[] types;
    final int[] uids;
    final long[] pulledPhones;

    QueryResultTask(StrangerPuller owner, long[] phones, int[] types,
            int[] uids, long[] pulledPhones) {
        this.owner = owner;
        this.phones = phones;
        this.types = types;
        this.uids = uids;
        this.pulledPhones = pulledPhones;
    }

    @Override
    public void run() {
        // The first pass counts type-14 entries to size the arrays; types [14, 3, 14] give two
        // type-14 slots, holding entries 0 and 2, and one other slot, holding entry 1.
        int nYyUidLength = 0;

        int phonesLength = phones.length;

        // types and uids must be at least as long as phones, since all three are read with the
        // same index.
        for (int i = 0; i < phonesLength; i++) {
            if (types[i] == 14) {
                nYyUidLength++;
            }
        }

        long[] yyUserPhones = new long[nYyUidLength];
        int[] yyUserUids = new int[nYyUidLength];
        long[] otherUserPhones = new long[phonesLength - nYyUidLength];
        int[] otherUserUids = new int[phonesLength - nYyUidLength];
        int[] otherUserTypes = new int[phonesLength - nYyUidLength];

        int nIndex1 = 0;
        int nIndex2 = 0;
        for (int i = 0; i < phonesLength; i++) {
            if (types[i] == 14) {
                yyUserPhones[nIndex1] = phones[i];
                yyUserUids[nIndex1] = uids[i];
                nIndex1++;
            } else {
                otherUserPhones[nIndex2] = phones[i];
                otherUserUids[nIndex2] = uids[i];
                otherUserTypes[nIndex2] = types[i];
                nIndex2++;
            }

            Pair<Integer, Integer> pair = new Pair<Integer, Integer>(uids[i], types[i]);
            String phone = PhoneNumUtil.toPhoneString(phones[i]);
            // This map lets CheckPhoneTask and onContactChanged skip phones already resolved.
            owner.phoneToUidType.put(phone, pair);
        }

        AppUserUtils.addOrUpdateAppUsers(owner.context, otherUserPhones,
                otherUserUids, otherUserTypes);

        PhoneBookCache.getInstance().updatePhoneUidsFromIds(yyUserPhones, yyUserUids);

        // A null pulledPhones yields an empty list here.
        ArrayList<String> pulledPhonesList = new ArrayList<String>();
        if (pulledPhones != null) {
            for (long s : pulledPhones) {
                pulledPhonesList.add(PhoneNumUtil.toPhoneString(s));
            }
        }
        if (DebugFlags.enabled) {
            BaseLogger.verbose(StrangerPuller.TAG, "StrangerPuller#onQueryAppUidTypeSucceed, remove pulled phones:" + FileUtil2.listToString(pulledPhonesList));
        }
        SyncRecordStorage.getInstance().removePulledPhoneNumbers(pulledPhonesList);

        ContactPool.getInstance().loadFriendsByIds(yyUserPhones, yyUserUids,
                new PullCompleteCallback(this, yyUserUids, yyUserPhones));
    }
}
