package sg.bigo.drarimex.sdk.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Field codec of the library's messages. A string or byte array is a 2-byte unsigned length and
 * its bytes (UTF-8 for strings); a collection is a 4-byte count and its elements; a map is a
 * 4-byte count and its key/value pairs. Elements may be Byte, Short, Integer, Long, String,
 * byte[] or Marshallable. The several names of one operation are the forms the messages call.
 */
public class ProtoUtil {

    private ProtoUtil() {
    }

    // ---------------------------------------------------------------- packets

    /** A framed packet: header and body, ready to send. */
    public static ByteBuffer toByteBuffer(int uri, Marshallable proto) {
        return ProtoHelper.toByteBuffer(uri, proto);
    }

    public static ByteBuffer protoToByteBuffer(int uri, Marshallable proto) {
        return ProtoHelper.toByteBuffer(uri, proto);
    }

    public static ByteBuffer protoToBuffer(int uri, Marshallable proto) {
        return ProtoHelper.toByteBuffer(uri, proto);
    }

    public static ByteBuffer pack(int uri, Marshallable proto) {
        return ProtoHelper.toByteBuffer(uri, proto);
    }

    public static ByteBuffer marshall(int uri, Marshallable proto) {
        return ProtoHelper.toByteBuffer(uri, proto);
    }

    /** Skips the packet header; returns the header's result code. */
    public static short skipHeader(ByteBuffer bb) {
        return ProtoHelper.skipHeader(bb);
    }

    public static short stripHeader(ByteBuffer bb) {
        return ProtoHelper.skipHeader(bb);
    }

    public static short readChannel(ByteBuffer bb) {
        return ProtoHelper.skipHeader(bb);
    }

    public static short readHeaderShort(ByteBuffer bb) {
        return ProtoHelper.skipHeader(bb);
    }

    public static short readShort(ByteBuffer bb) {
        return ProtoHelper.skipHeader(bb);
    }

    public static short decode(ByteBuffer bb) {
        return ProtoHelper.skipHeader(bb);
    }

    public static short unwrap(ByteBuffer bb) {
        return ProtoHelper.skipHeader(bb);
    }

    public static int peekUri(ByteBuffer bb) {
        return ProtoHelper.peekUri(bb);
    }

    // ---------------------------------------------------------------- strings and bytes

    private static byte[] bytesOf(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    public static ByteBuffer marshall(ByteBuffer bb, byte[] data) {
        if (data == null) {
            bb.putShort((short) 0);
        } else {
            bb.putShort((short) data.length);
            bb.put(data);
        }
        return bb;
    }

    public static ByteBuffer marshall(ByteBuffer bb, String s) {
        return marshall(bb, bytesOf(s));
    }

    public static ByteBuffer write(ByteBuffer bb, String s) {
        return marshall(bb, bytesOf(s));
    }

    public static ByteBuffer writeString(ByteBuffer bb, String s) {
        return marshall(bb, bytesOf(s));
    }

    public static ByteBuffer putString(ByteBuffer bb, String s) {
        return marshall(bb, bytesOf(s));
    }

    public static ByteBuffer marshallString(ByteBuffer bb, String s) {
        return marshall(bb, bytesOf(s));
    }

    public static ByteBuffer putBytes(ByteBuffer bb, byte[] data) {
        return marshall(bb, data);
    }

    public static ByteBuffer marshallBytes(ByteBuffer bb, byte[] data) {
        return marshall(bb, data);
    }

    public static ByteBuffer marshallByteArray(ByteBuffer bb, byte[] data) {
        return marshall(bb, data);
    }

    /** Reads a length-prefixed byte array; a zero length gives an empty array. */
    public static byte[] unMarshallByteArray(ByteBuffer bb) throws InvalidProtocolData {
        try {
            int len = bb.getShort() & 0xFFFF;
            if (len > bb.remaining()) {
                throw new InvalidProtocolData(InvalidProtocolData.ERROR_LEN);
            }
            byte[] data = new byte[len];
            bb.get(data);
            return data;
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public static byte[] unmarshallBytes(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallByteArray(bb);
    }

    public static byte[] unMarshallBytes(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallByteArray(bb);
    }

    public static byte[] unmarshallByteArray(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallByteArray(bb);
    }

    public static byte[] getBytes(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallByteArray(bb);
    }

    /** Reads a length-prefixed UTF-8 string; a zero length gives "". */
    public static String unMarshallShortString(ByteBuffer bb) throws InvalidProtocolData {
        return new String(unMarshallByteArray(bb), StandardCharsets.UTF_8);
    }

    public static String unmarshallString(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallShortString(bb);
    }

    public static String unMarshallString(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallShortString(bb);
    }

    public static String readString(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallShortString(bb);
    }

    public static String getString(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallShortString(bb);
    }

    // ---------------------------------------------------------------- elements

    private static void putElement(ByteBuffer bb, Object e, Class<?> cls) {
        if (cls == Integer.class) {
            bb.putInt((Integer) e);
        } else if (cls == Short.class) {
            bb.putShort((Short) e);
        } else if (cls == Byte.class) {
            bb.put((Byte) e);
        } else if (cls == Long.class) {
            bb.putLong((Long) e);
        } else if (cls == String.class) {
            marshall(bb, (String) e);
        } else if (cls == byte[].class) {
            marshall(bb, (byte[]) e);
        } else if (Marshallable.class.isAssignableFrom(cls)) {
            ((Marshallable) e).marshall(bb);
        } else {
            throw new IllegalArgumentException("unable to marshall element of " + cls.getName());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T getElement(ByteBuffer bb, Class<T> cls) throws InvalidProtocolData {
        if (cls == Integer.class) {
            return (T) Integer.valueOf(bb.getInt());
        } else if (cls == Short.class) {
            return (T) Short.valueOf(bb.getShort());
        } else if (cls == Byte.class) {
            return (T) Byte.valueOf(bb.get());
        } else if (cls == Long.class) {
            return (T) Long.valueOf(bb.getLong());
        } else if (cls == String.class) {
            return (T) unMarshallShortString(bb);
        } else if (cls == byte[].class) {
            return (T) unMarshallByteArray(bb);
        } else if (Marshallable.class.isAssignableFrom(cls)) {
            T item;
            try {
                item = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("unable to create " + cls.getName(), e);
            }
            ((Marshallable) item).unmarshall(bb);
            return item;
        }
        throw new IllegalArgumentException("unable to unmarshall element of " + cls.getName());
    }

    private static int elementSize(Object e) {
        if (e instanceof Integer) {
            return 4;
        } else if (e instanceof Short) {
            return 2;
        } else if (e instanceof Byte) {
            return 1;
        } else if (e instanceof Long) {
            return 8;
        } else if (e instanceof String) {
            return calcMarshallSize((String) e);
        } else if (e instanceof byte[]) {
            return calcMarshallSize((byte[]) e);
        } else if (e instanceof Marshallable) {
            return ((Marshallable) e).size();
        } else if (e == null) {
            throw new IllegalArgumentException("null element");
        }
        throw new IllegalArgumentException("unable to size element of " + e.getClass().getName());
    }

    private static int readCount(ByteBuffer bb) throws InvalidProtocolData {
        int count = bb.getInt();
        if (count < 0 || count > bb.remaining()) {
            throw new InvalidProtocolData(InvalidProtocolData.ERROR_LEN);
        }
        return count;
    }

    // ---------------------------------------------------------------- collections

    /** Writes the count, then each element as elemClass encodes it. */
    public static ByteBuffer marshall(ByteBuffer bb, Collection<?> data, Class<?> elemClass) {
        if (data == null) {
            bb.putInt(0);
            return bb;
        }
        bb.putInt(data.size());
        for (Object e : data) {
            putElement(bb, e, elemClass);
        }
        return bb;
    }

    public static ByteBuffer write(ByteBuffer bb, Collection<?> data, Class<?> elemClass) {
        return marshall(bb, data, elemClass);
    }

    public static ByteBuffer writeList(ByteBuffer bb, Collection<?> data, Class<?> elemClass) {
        return marshall(bb, data, elemClass);
    }

    public static ByteBuffer putList(ByteBuffer bb, Collection<?> data, Class<?> elemClass) {
        return marshall(bb, data, elemClass);
    }

    public static ByteBuffer marshallList(ByteBuffer bb, Collection<?> data, Class<?> elemClass) {
        return marshall(bb, data, elemClass);
    }

    public static ByteBuffer marshallCollection(ByteBuffer bb, Collection<?> data, Class<?> elemClass) {
        return marshall(bb, data, elemClass);
    }

    /** Reads the count, then appends that many elements of elemClass to out. */
    public static <T> void unMarshall(ByteBuffer bb, Collection<T> out, Class<T> elemClass)
            throws InvalidProtocolData {
        try {
            int count = readCount(bb);
            for (int i = 0; i < count; i++) {
                out.add(getElement(bb, elemClass));
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public static <T> void unmarshall(ByteBuffer bb, Collection<T> out, Class<T> elemClass)
            throws InvalidProtocolData {
        unMarshall(bb, out, elemClass);
    }

    public static <T> void unmarshallList(ByteBuffer bb, Collection<T> out, Class<T> elemClass)
            throws InvalidProtocolData {
        unMarshall(bb, out, elemClass);
    }

    public static <T> void unMarshallList(ByteBuffer bb, Collection<T> out, Class<T> elemClass)
            throws InvalidProtocolData {
        unMarshall(bb, out, elemClass);
    }

    public static <T> void unmarshallCollection(ByteBuffer bb, Collection<T> out, Class<T> elemClass)
            throws InvalidProtocolData {
        unMarshall(bb, out, elemClass);
    }

    public static <T> void readList(ByteBuffer bb, Collection<T> out, Class<T> elemClass)
            throws InvalidProtocolData {
        unMarshall(bb, out, elemClass);
    }

    public static <T> void getList(ByteBuffer bb, Collection<T> out, Class<T> elemClass)
            throws InvalidProtocolData {
        unMarshall(bb, out, elemClass);
    }

    // ---------------------------------------------------------------- maps

    /** Writes the count, then each key (by its own type) and value (as valueClass encodes it). */
    public static ByteBuffer marshall(ByteBuffer bb, Map<?, ?> data, Class<?> valueClass) {
        if (data == null) {
            bb.putInt(0);
            return bb;
        }
        bb.putInt(data.size());
        for (Map.Entry<?, ?> e : data.entrySet()) {
            putElement(bb, e.getKey(), e.getKey().getClass());
            putElement(bb, e.getValue(), valueClass);
        }
        return bb;
    }

    public static ByteBuffer write(ByteBuffer bb, Map<?, ?> data, Class<?> valueClass) {
        return marshall(bb, data, valueClass);
    }

    public static ByteBuffer writeMap(ByteBuffer bb, Map<?, ?> data, Class<?> valueClass) {
        return marshall(bb, data, valueClass);
    }

    public static ByteBuffer marshallMap(ByteBuffer bb, Map<?, ?> data, Class<?> valueClass) {
        return marshall(bb, data, valueClass);
    }

    /** Reads the count, then puts that many key/value pairs into out. */
    public static <K, V> void unMarshall(ByteBuffer bb, Map<K, V> out, Class<K> keyClass,
            Class<V> valueClass) throws InvalidProtocolData {
        try {
            int count = readCount(bb);
            for (int i = 0; i < count; i++) {
                K key = getElement(bb, keyClass);
                V value = getElement(bb, valueClass);
                out.put(key, value);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public static <K, V> void unmarshall(ByteBuffer bb, Map<K, V> out, Class<K> keyClass,
            Class<V> valueClass) throws InvalidProtocolData {
        unMarshall(bb, out, keyClass, valueClass);
    }

    public static <K, V> void unmarshallMap(ByteBuffer bb, Map<K, V> out, Class<K> keyClass,
            Class<V> valueClass) throws InvalidProtocolData {
        unMarshall(bb, out, keyClass, valueClass);
    }

    public static <K, V> void unMarshallMap(ByteBuffer bb, Map<K, V> out, Class<K> keyClass,
            Class<V> valueClass) throws InvalidProtocolData {
        unMarshall(bb, out, keyClass, valueClass);
    }

    public static <K, V> void readMap(ByteBuffer bb, Map<K, V> out, Class<K> keyClass,
            Class<V> valueClass) throws InvalidProtocolData {
        unMarshall(bb, out, keyClass, valueClass);
    }

    // ---------------------------------------------------------------- sizes

    public static int calcMarshallSize(byte[] data) {
        return 2 + (data == null ? 0 : data.length);
    }

    public static int calcMarshallSize(String s) {
        return calcMarshallSize(bytesOf(s));
    }

    public static int calcMarshallSize(Collection<?> data) {
        int size = 4;
        if (data != null) {
            for (Object e : data) {
                size += elementSize(e);
            }
        }
        return size;
    }

    public static int calcMarshallSize(Map<?, ?> data) {
        int size = 4;
        if (data != null) {
            for (Map.Entry<?, ?> e : data.entrySet()) {
                size += elementSize(e.getKey()) + elementSize(e.getValue());
            }
        }
        return size;
    }

    public static int sizeOf(byte[] data) {
        return calcMarshallSize(data);
    }

    public static int sizeOf(String s) {
        return calcMarshallSize(s);
    }

    public static int sizeOf(Collection<?> data) {
        return calcMarshallSize(data);
    }

    public static int sizeOf(Map<?, ?> data) {
        return calcMarshallSize(data);
    }

    public static int size(byte[] data) {
        return calcMarshallSize(data);
    }

    public static int size(String s) {
        return calcMarshallSize(s);
    }

    public static int size(Collection<?> data) {
        return calcMarshallSize(data);
    }

    public static int size(Map<?, ?> data) {
        return calcMarshallSize(data);
    }

    public static int calcStringSize(String s) {
        return calcMarshallSize(s);
    }

    public static int stringSize(String s) {
        return calcMarshallSize(s);
    }

    public static int sizeOfString(String s) {
        return calcMarshallSize(s);
    }

    public static int calcBytesSize(byte[] data) {
        return calcMarshallSize(data);
    }

    public static int byteArraySize(byte[] data) {
        return calcMarshallSize(data);
    }

    public static int calcCollectionSize(Collection<?> data) {
        return calcMarshallSize(data);
    }

    public static int calcListSize(Collection<?> data) {
        return calcMarshallSize(data);
    }

    public static int collectionSize(Collection<?> data) {
        return calcMarshallSize(data);
    }

    public static int listSize(Collection<?> data) {
        return calcMarshallSize(data);
    }

    public static int calcMapSize(Map<?, ?> data) {
        return calcMarshallSize(data);
    }

    public static int sizeOfMap(Map<?, ?> data) {
        return calcMarshallSize(data);
    }

    public static int mapSize(Map<?, ?> data) {
        return calcMarshallSize(data);
    }

    // ---------------------------------------------------------------- limits

    /** s cut to at most max characters; null stays null. */
    public static String truncate(String s, int max) {
        if (s == null || s.length() <= max) {
            return s;
        }
        return s.substring(0, max);
    }

    public static String truncateString(String s, int max) {
        return truncate(s, max);
    }

    public static String limitLength(String s, int max) {
        return truncate(s, max);
    }

    public static String limitStringLength(String s, int max) {
        return truncate(s, max);
    }

    /** Cuts every string value of the map to at most max characters, in place. */
    public static <K> void truncateMapValues(Map<K, String> map, int max) {
        if (map == null) {
            return;
        }
        for (Map.Entry<K, String> e : map.entrySet()) {
            e.setValue(truncate(e.getValue(), max));
        }
    }
}
