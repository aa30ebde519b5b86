package com.yy.mobile.yyprotocol.core;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Writes collections in wire form: a 32-bit count, then each element (a map entry as key then
 * value). Keys and values are written by their own type: Uint16, Uint32, Uint64, Integer, Short,
 * Long, Boolean, String, byte[] or a Marshallable.
 */
public class MarshalContainer {

    /** A string-to-string map: count, then key and value strings. */
    public static void marshalStringMap(Pack pack, Map<String, String> map) {
        marshalMap(pack, map);
    }

    public static void marshalMap(Pack pack, Map<?, ?> map) {
        // A null map and an empty map produce the same bytes (count 0), so a reader cannot tell
        // them apart.
        pack.pushInt(map == null ? 0 : map.size());
        if (map == null) {
            return;
        }
        // Entries are written in the map's iteration order, so a HashMap gives no fixed byte
        // order.
        for (Map.Entry<?, ?> e : map.entrySet()) {
            marshalValue(pack, e.getKey());
            marshalValue(pack, e.getValue());
        }
    }

    public static void marshalList(Pack pack, List<? extends Marshallable> list) {
        pack.pushInt(list == null ? 0 : list.size());
        if (list == null) {
            return;
        }
        for (Marshallable m : list) {
            // Elements are written back to back with no per-element length, so the reader must
            // know the element type to split them.
            m.marshall(pack);
        }
    }

    public static void marshalStringList(Pack pack, Collection<String> list) {
        pack.pushInt(list == null ? 0 : list.size());
        if (list == null) {
            return;
        }
        for (String s : list) {
            pack.pushString(s);
        }
    }

    public static void marshalStringMapList(Pack pack, List<Map<String, String>> list) {
        pack.pushInt(list == null ? 0 : list.size());
        if (list == null) {
            return;
        }
        for (Map<String, String> m : list) {
            // A null inner map is written as count 0.
            marshalStringMap(pack, m);
        }
    }

    /** One value written by its own type; null is written as an empty string. */
    public static void marshalValue(Pack pack, Object value) {
        // The boxed Java type alone picks the writer: an Integer 5 and a Long 5 go through
        // different push methods, so callers must box values to the wire type.
        if (value == null || value instanceof String) {
            pack.pushString((String) value);
        } else if (value instanceof Uint16) {
            pack.pushUint16((Uint16) value);
        } else if (value instanceof Uint32) {
            pack.pushUint32((Uint32) value);
        } else if (value instanceof Uint64) {
            pack.pushUint64((Uint64) value);
        } else if (value instanceof Integer) {
            pack.pushInt((Integer) value);
        } else if (value instanceof Short) {
            pack.pushShort((Short) value);
        } else if (value instanceof Long) {
            pack.pushInt64((Long) value);
        } else if (value instanceof Byte) {
            pack.pushByte((Byte) value);
        } else if (value instanceof Boolean) {
            pack.pushBoolean((Boolean) value);
        } else if (value instanceof byte[]) {
            pack.pushBytes((byte[]) value);
        } else if (value instanceof Marshallable) {
            ((Marshallable) value).marshall(pack);
        } else if (value instanceof Map) {
            // A nested map is written in full, with its own count followed by its entries.
            marshalMap(pack, (Map<?, ?>) value);
        } else {
            // Other types, such as Double or a List, are refused instead of skipped, because a
            // skipped value would shift every later field.
            throw new IllegalArgumentException("cannot marshal " + value.getClass().getName());
        }
    }
}
