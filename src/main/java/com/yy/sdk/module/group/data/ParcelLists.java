package com.yy.sdk.module.group.data;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes and reads the uid and state lists of the group data parcels; a null list travels as -1.
 */
final class ParcelLists {

    private ParcelLists() {
    }

    /**
     * Writes the size and then each element. A null list writes -1 and an empty one writes 0, so
     * the reader gets back null or empty just as it was sent.
     */
    static void writeIntList(Parcel out, List<Integer> list) {
        if (list == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(list.size());
        for (Integer v : list) {
            out.writeInt(v);
        }
    }

    static List<Integer> readIntList(Parcel in) {
        int n = in.readInt();
        // Any negative count reads as null, not only -1.
        if (n < 0) {
            return null;
        }
        List<Integer> list = new ArrayList<Integer>(n);
        for (int i = 0; i < n; i++) {
            list.add(in.readInt());
        }
        return list;
    }

    static void writeShortList(Parcel out, List<Short> list) {
        if (list == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(list.size());
        for (Short v : list) {
            // Each short takes a full int slot, and readShortList narrows it back with a cast, so
            // both sides must stay on int.
            out.writeInt(v);
        }
    }

    static List<Short> readShortList(Parcel in) {
        int n = in.readInt();
        if (n < 0) {
            return null;
        }
        List<Short> list = new ArrayList<Short>(n);
        for (int i = 0; i < n; i++) {
            list.add((short) in.readInt());
        }
        return list;
    }
}
