package com.bratevik.protocol.session;

import android.util.SparseArray;

/**
 * The admins of each sub-channel of a top channel (20058), keyed by sub-channel.
 */
public class SessSubChAdminList extends SessEvent {
    public long topSid;
    public SparseArray<int[]> admins = new SparseArray<>();

    @Override
    public int eventType() {
        return 58;
    }

    @Override
    public byte[] marshall() {
        pushUint(topSid);
        pushInt(admins.size());
        // For each sub-channel, the key is followed by its admin int array, in ascending key
        // order.
        for (int i = 0; i < admins.size(); i++) {
            pushInt(admins.keyAt(i));
            pushIntArray(admins.valueAt(i));
        }
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        topSid = popUint();
        int n = popCount(8);
        admins = new SparseArray<>(n);
        for (int i = 0; i < n; i++) {
            // The sid is read before its array. A repeated sid keeps the later array.
            int sid = popInt();
            admins.put(sid, popIntArray());
        }
    }
}
