package com.yy.mobile.yyprotocol.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the collections MarshalContainer writes: a 32-bit count, then each element. The results
 * are added to the collection passed in. A count larger than the bytes left throws
 * BufferUnderflowException before anything is read.
 */
public class UnmarshalContainer {

    /** A string-to-string map (each entry at least two 16-bit lengths). */
    public static void unmarshalStringMap(Unpack unpack, Map<String, String> out) {
        int n = unpack.popCount(4);
        for (int i = 0; i < n; i++) {
            String key = unpack.popString();
            // A repeated key keeps the value read last.
            out.put(key, unpack.popString());
        }
    }

    /** The same string-to-string map under the name the noble broadcasts use. */
    public static void unmarshalMapStringString(Unpack unpack, Map<String, String> out) {
        unmarshalStringMap(unpack, out);
    }

    public static void unmarshalStringList(Unpack unpack, Collection<String> out) {
        // Each string is at least its 2-byte length.
        int n = unpack.popCount(2);
        for (int i = 0; i < n; i++) {
            out.add(unpack.popString());
        }
    }

    public static void unmarshalStringMapList(Unpack unpack, List<Map<String, String>> out) {
        // Each map is at least its own 4-byte count.
        int n = unpack.popCount(4);
        for (int i = 0; i < n; i++) {
            Map<String, String> m = new HashMap<>();
            unmarshalStringMap(unpack, m);
            out.add(m);
        }
    }

    /** A list of maps, each from a Uint32 key to a string map. */
    public static void unmarshalUint32KeyMapList(Unpack unpack, List<Map<Uint32, Map<String, String>>> out) {
        // Each group is at least its own 4-byte count.
        int n = unpack.popCount(4);
        for (int i = 0; i < n; i++) {
            Map<Uint32, Map<String, String>> group = new HashMap<>();
            // Each entry is at least a 4-byte key and a 4-byte map count.
            int entries = unpack.popCount(8);
            for (int j = 0; j < entries; j++) {
                Uint32 key = unpack.popUint32();
                Map<String, String> value = new HashMap<>();
                unmarshalStringMap(unpack, value);
                group.put(key, value);
            }
            out.add(group);
        }
    }

    /** A list of structures, each made with elementClass's no-argument constructor. */
    public static <T extends Marshallable> void unmarshalList(Unpack unpack, Collection<T> out, Class<T> elementClass) {
        // An element's size is unknown here, so only the count's range is checked. A short buffer
        // fails inside unmarshall instead.
        int n = unpack.popCount(0);
        for (int i = 0; i < n; i++) {
            T item;
            try {
                // Needs a no-argument constructor that can be called from here. Otherwise the
                // reflective error is wrapped in IllegalArgumentException.
                item = elementClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + elementClass.getName(), e);
            }
            item.unmarshall(unpack);
            out.add(item);
        }
    }

    /** A map whose keys and values are read as keyClass and valueClass (see popValue). */
    public static <K, V> void unmarshalMap(Unpack unpack, Map<K, V> out, Class<K> keyClass, Class<V> valueClass) {
        // Assumes at least 2 bytes per entry, whatever the key and value types.
        int n = unpack.popCount(2);
        for (int i = 0; i < n; i++) {
            K key = popValue(unpack, keyClass);
            out.put(key, popValue(unpack, valueClass));
        }
    }

    /** One value of the given type, as MarshalContainer.marshalValue wrote it. */
    @SuppressWarnings("unchecked")
    public static <T> T popValue(Unpack unpack, Class<T> type) {
        Object v;
        // Each branch must read the same form the matching marshalValue branch writes, or every
        // later field shifts.
        if (type == String.class) {
            v = unpack.popString();
        } else if (type == Uint16.class) {
            v = unpack.popUint16();
        } else if (type == Uint32.class) {
            v = unpack.popUint32();
        } else if (type == Uint64.class) {
            v = unpack.popUint64();
        } else if (type == Integer.class) {
            v = unpack.popInt();
        } else if (type == Short.class) {
            v = unpack.popShort();
        } else if (type == Long.class) {
            v = unpack.popInt64();
        } else if (type == Byte.class) {
            v = unpack.popByte();
        } else if (type == Boolean.class) {
            v = unpack.popBoolean();
        } else if (type == byte[].class) {
            v = unpack.popBytes();
        } else if (Marshallable.class.isAssignableFrom(type)) {
            try {
                Marshallable m = (Marshallable) type.getDeclaredConstructor().newInstance();
                m.unmarshall(unpack);
                v = m;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + type.getName(), e);
            }
        } else {
            // Thrown before any byte is read, so the position is unchanged.
            throw new IllegalArgumentException("cannot unmarshal " + type.getName());
        }
        return (T) v;
    }
}
