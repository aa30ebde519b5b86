package com.bratevik.base;

import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * A property set as the server sends it: integer properties and byte-string properties, each
 * keyed by a small number. On the wire: a count of int pairs, then a count of (key, bytes) pairs.
 */
public class PropBag extends Marshallable {
    /**
     * Keys go on the wire as 16 bits and are read back unsigned, so only keys 0..65535 survive a
     * round trip.
     */
    public SparseIntArray intProps = new SparseIntArray();
    public SparseArray<byte[]> strProps = new SparseArray<>();

    public PropBag putInt(int key, int value) {
        intProps.put(key, value);
        return this;
    }

    public PropBag putBytes(int key, byte[] value) {
        strProps.put(key, value);
        return this;
    }

    /** 0 when the key is absent. */
    protected int intOf(int key) {
        // An absent key and a stored 0 read the same.
        return intProps.get(key, 0);
    }

    /** An empty array when the key is absent, so callers may build a String from it. */
    protected byte[] bytesOf(int key) {
        byte[] v = strProps.get(key);
        // Returns the stored array itself, so changes to it change the property.
        return v == null ? new byte[0] : v;
    }

    public void writeTo(Marshallable out) {
        out.pushInt(intProps.size());
        for (int i = 0; i < intProps.size(); i++) {
            out.pushShort((short) intProps.keyAt(i));
            out.pushInt(intProps.valueAt(i));
        }
        out.pushInt(strProps.size());
        for (int i = 0; i < strProps.size(); i++) {
            out.pushShort((short) strProps.keyAt(i));
            out.pushBytes(strProps.valueAt(i));
        }
    }

    public void readFrom(Marshallable in) {
        // Cleared first so properties from an earlier read do not linger.
        intProps.clear();
        strProps.clear();
        // Each int entry is at least 6 bytes (a 2-byte key and a 4-byte value). Each byte entry is
        // at least 4 bytes (a key and a 16-bit length).
        int n = in.popCount(6);
        for (int i = 0; i < n; i++) {
            int key = in.popShort() & 0xFFFF;
            intProps.put(key, in.popInt());
        }
        n = in.popCount(4);
        for (int i = 0; i < n; i++) {
            int key = in.popShort() & 0xFFFF;
            strProps.put(key, in.popBytes());
        }
    }

    @Override
    public byte[] marshall() {
        // The properties are pushed into this object's own buffer, after anything already pushed
        // there.
        writeTo(this);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Reads straight after the buffer is set, so the property set must come first in the data.
        readFrom(this);
    }
}
