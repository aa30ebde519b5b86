package com.bratevik.protocol.session;

import android.util.SparseIntArray;

/**
 * Online counts of the channel (20006): the total and the count of each sub-channel.
 */
public class SessOnlineStat extends SessEvent {
    public boolean valid;
    public int onlineCount;
    public SparseIntArray subChannelCounts = new SparseIntArray();

    @Override
    public int eventType() {
        return 6;
    }

    @Override
    public byte[] marshall() {
        pushBool(valid);
        pushInt(onlineCount);
        // The size goes first, then sid and count pairs, with sids in ascending order.
        pushInt(subChannelCounts.size());
        for (int i = 0; i < subChannelCounts.size(); i++) {
            pushInt(subChannelCounts.keyAt(i));
            pushInt(subChannelCounts.valueAt(i));
        }
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        valid = popBool();
        // onlineCount is read even when valid is false.
        onlineCount = popInt();
        int n = popCount(8);
        subChannelCounts = new SparseIntArray(n);
        for (int i = 0; i < n; i++) {
            // A sid repeated on the wire keeps the last count.
            int sid = popInt();
            subChannelCounts.put(sid, popInt());
        }
    }
}
