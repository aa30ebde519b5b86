package com.lorlator.mobile.audio;

import java.nio.ByteBuffer;

/**
 * The AGC's per-volume-level table, kept in LorlaTorData as a run of ints.
 */
public class LorlaTorDataVolInfo {

    static final String KEY = "stored_volume_info";

    /** Fills values from the stored table; entries the table lacks stay as they are. */
    public void loadObject(int[] values) {
        LorlaTorData data = LorlaTorData.inst();
        byte[] stored = data == null ? null : data.get(KEY);
        if (stored == null) {
            return;
        }
        ByteBuffer buf = ByteBuffer.wrap(stored);
        // Stops at whichever ends first. A stored 3-int table fills values[0..2] of a 5-slot
        // array, and trailing bytes fewer than 4 are ignored.
        for (int i = 0; i < values.length && buf.remaining() >= 4; i++) {
            values[i] = buf.getInt();
        }
    }

    public void saveObject(int[] values) {
        LorlaTorData data = LorlaTorData.inst();
        if (data == null || values == null) {
            return;
        }
        // Four big-endian bytes per value, the ByteBuffer default, which is the layout loadObject
        // reads back.
        ByteBuffer buf = ByteBuffer.allocate(values.length * 4);
        for (int value : values) {
            buf.putInt(value);
        }
        data.put(KEY, buf.array());
    }
}
