package com.bratevik.protocol.session;

import android.util.SparseArray;

/**
 * Result of sending a private text (20047): reason 0 is delivered; extraInfo carries the server's
 * details keyed by number; context echoes the request's JSON context.
 */
public class SessOneChatAuth extends SessEvent {
    public long to;
    public int reason;
    public SparseArray<byte[]> extraInfo = new SparseArray<>();
    public byte[] context = new byte[0];

    @Override
    public int eventType() {
        return 47;
    }

    /**
     * Decodes with the default charset, so an empty context gives an empty string.
     */
    public String getContext() {
        return new String(context);
    }

    @Override
    public byte[] marshall() {
        pushUint(to);
        pushInt(reason);
        // The entry count goes first, then a key and its bytes for each entry, in SparseArray's
        // ascending key order.
        pushInt(extraInfo.size());
        for (int i = 0; i < extraInfo.size(); i++) {
            pushInt(extraInfo.keyAt(i));
            pushBytes(extraInfo.valueAt(i));
        }
        pushBytes(context);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        to = popUint();
        reason = popInt();
        int n = popCount(6);
        extraInfo = new SparseArray<>(n);
        for (int i = 0; i < n; i++) {
            // The key is popped before its bytes. A repeated key keeps the last value.
            int key = popInt();
            extraInfo.put(key, popBytes());
        }
        context = popBytes();
    }
}
