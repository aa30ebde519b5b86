package sg.bigo.svcapi.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Packet framing and field codec of the service API. A packet is a 10-byte little-endian header
 * (total length, uri, a 2-byte result code) and its body. In a body a string or byte array is a
 * 2-byte unsigned length and its bytes (UTF-8 for strings); a collection is a 4-byte count and
 * its elements; a map is a 4-byte count and its key/value pairs. Elements may be Byte, Short,
 * Integer, Long, String, byte[] or Marshallable. The several names of one operation are the
 * forms the messages call.
 */
public final class ProtoMarshaller {

    /** Bytes of the packet header: length (4), uri (4), result code (2). */
    public static final int HEADER_SIZE = 10;

    /** Result code a client writes in the header of every packet it sends. */
    public static final short RES_SUCCESS = 200;

    private ProtoMarshaller() {
    }

    // ---------------------------------------------------------------- packets

    /**
     * A flipped, little-endian heap buffer holding the header and the marshalled message, so that
     * array() is the whole packet.
     */
    public static ByteBuffer marshall(int uri, Marshallable proto) {
        // A null message gives a bare header whose length field is 10.
        int bodySize = proto == null ? 0 : proto.size();
        // Exactly header plus body: a body size of 6 gives a 16-byte buffer. size() must match
        // what marshall writes, or the writes overflow.
        ByteBuffer bb = ByteBuffer.allocate(HEADER_SIZE + bodySize);
        // Set before any put, so length, uri and result code are all little-endian.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // The total length counts the 10 header bytes too.
        bb.putInt(HEADER_SIZE + bodySize);
        bb.putInt(uri);
        bb.putShort(RES_SUCCESS);
        if (proto != null) {
            proto.marshall(bb);
        }
        // Position back to 0 and limit at the bytes written, ready to send or read.
        bb.flip();
        return bb;
    }

    public static ByteBuffer toByteBuffer(int uri, Marshallable proto) {
        return marshall(uri, proto);
    }

    public static ByteBuffer pack(int uri, Marshallable proto) {
        return marshall(uri, proto);
    }

    /**
     * Moves past the header at the buffer's position and returns its result code, so the buffer
     * then stands at the start of the body.
     */
    public static short skipHeader(ByteBuffer bb) {
        // Sets the order on the caller's buffer, so body reads after this are little-endian too.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // Length and uri are read only to move past them.
        bb.getInt();
        bb.getInt();
        return bb.getShort();
    }

    public static short readHeader(ByteBuffer bb) {
        return skipHeader(bb);
    }

    /** The uri of a packet that starts at index 0, read without moving the position. */
    public static int peekUri(ByteBuffer bb) {
        // Absolute read at index 4, after the length, whatever the position; also switches the
        // buffer to little-endian.
        return bb.order(ByteOrder.LITTLE_ENDIAN).getInt(4);
    }

    public static int getUri(ByteBuffer bb) {
        return peekUri(bb);
    }

    /** The total length written in the header of a packet that starts at index 0. */
    public static int getLength(ByteBuffer bb) {
        // Absolute read at index 0; the position does not move.
        return bb.order(ByteOrder.LITTLE_ENDIAN).getInt(0);
    }

    // ---------------------------------------------------------------- strings and bytes

    private static byte[] bytesOf(String s) {
        // Null stays null, so it is written as a zero length.
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    public static ByteBuffer marshall(ByteBuffer bb, byte[] data) {
        if (data == null) {
            // Null is written as an empty field and reads back as an empty array, not null.
            bb.putShort((short) 0);
        } else {
            bb.putShort((short) data.length);
            bb.put(data);
        }
        return bb;
    }

    public static ByteBuffer putBytes(ByteBuffer bb, byte[] data) {
        return marshall(bb, data);
    }

    public static ByteBuffer marshall(ByteBuffer bb, String s) {
        return marshall(bb, bytesOf(s));
    }

    public static ByteBuffer putString(ByteBuffer bb, String s) {
        return marshall(bb, bytesOf(s));
    }

    /** Reads a length-prefixed byte array; a zero length gives an empty array. */
    public static byte[] unMarshallShortByteArray(ByteBuffer bb) throws InvalidProtocolData {
        try {
            // The mask reads the length as unsigned, 0 to 65535.
            int len = bb.getShort() & 0xFFFF;
            // Checked before allocating, so a corrupt length can't force a large array or a
            // partial read.
            if (len > bb.remaining()) {
                throw new InvalidProtocolData("length " + len + " > remaining " + bb.remaining());
            }
            byte[] data = new byte[len];
            bb.get(data);
            return data;
        } catch (BufferUnderflowException e) {
            // Underflow here means even the 2 length bytes were missing.
            throw new InvalidProtocolData(e);
        }
    }

    public static byte[] unMarshallByteArray(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallShortByteArray(bb);
    }

    public static byte[] getBytes(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallShortByteArray(bb);
    }

    /** Reads a length-prefixed UTF-8 string; a zero length gives "". */
    public static String unMarshallShortString(ByteBuffer bb) throws InvalidProtocolData {
        // Invalid UTF-8 sequences decode to replacement characters instead of failing.
        return new String(unMarshallShortByteArray(bb), StandardCharsets.UTF_8);
    }

    public static String unMarshallString(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallShortString(bb);
    }

    public static String unmarshallString(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallShortString(bb);
    }

    // ---------------------------------------------------------------- elements

    private static void putElement(ByteBuffer bb, Object e, Class<?> cls) {
        // Chosen by the declared class, not the element's own; an element of another type fails
        // with ClassCastException.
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
            // An unsupported type stops the write midway; the bytes already put stay in the
            // buffer.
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
            return (T) unMarshallShortByteArray(bb);
        } else if (Marshallable.class.isAssignableFrom(cls)) {
            T item;
            try {
                // Marshallable elements need a no-argument constructor; the reflective failure
                // comes out as IllegalArgumentException, not InvalidProtocolData.
                item = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("unable to create " + cls.getName(), e);
            }
            ((Marshallable) item).unmarshall(bb);
            return item;
        }
        throw new IllegalArgumentException("unable to unmarshall element of " + cls.getName());
    }

    /**
     * Sizes go by the runtime type while writing goes by the declared class; the two must agree
     * for size() to match.
     */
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
            // A null element can't be sized, so the whole collection or map fails.
            throw new IllegalArgumentException("null element");
        }
        throw new IllegalArgumentException("unable to size element of " + e.getClass().getName());
    }

    private static int readCount(ByteBuffer bb) throws InvalidProtocolData {
        int count = bb.getInt();
        // A negative count, or one larger than the bytes left, is rejected before the loop reads
        // anything.
        if (count < 0 || count > bb.remaining()) {
            throw new InvalidProtocolData("count " + count + " out of range");
        }
        return count;
    }

    // ---------------------------------------------------------------- collections

    /** Writes the count, then each element as elemClass encodes it. */
    public static ByteBuffer marshall(ByteBuffer bb, Collection<?> data, Class<?> elemClass) {
        // Null is written as an empty collection, so it reads back as empty.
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

    public static ByteBuffer putList(ByteBuffer bb, Collection<?> data, Class<?> elemClass) {
        return marshall(bb, data, elemClass);
    }

    /** Reads the count, then appends that many elements of elemClass to out. */
    public static <T> void unMarshallList(ByteBuffer bb, Collection<T> out, Class<T> elemClass)
            throws InvalidProtocolData {
        // If reading fails, out keeps the elements read so far.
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
        unMarshallList(bb, out, elemClass);
    }

    public static <T> void getList(ByteBuffer bb, Collection<T> out, Class<T> elemClass)
            throws InvalidProtocolData {
        unMarshallList(bb, out, elemClass);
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
            // Keys are encoded by their own runtime class, so keys must be non-null and of a
            // supported type.
            putElement(bb, e.getKey(), e.getKey().getClass());
            putElement(bb, e.getValue(), valueClass);
        }
        return bb;
    }

    public static ByteBuffer putMap(ByteBuffer bb, Map<?, ?> data, Class<?> valueClass) {
        return marshall(bb, data, valueClass);
    }

    /** Reads the count, then puts that many key/value pairs into out. */
    public static <K, V> void unMarshallMap(ByteBuffer bb, Map<K, V> out, Class<K> keyClass,
            Class<V> valueClass) throws InvalidProtocolData {
        try {
            // Pairs read before a failure stay in out.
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

    public static <K, V> void getMap(ByteBuffer bb, Map<K, V> out, Class<K> keyClass,
            Class<V> valueClass) throws InvalidProtocolData {
        unMarshallMap(bb, out, keyClass, valueClass);
    }

    // ---------------------------------------------------------------- sizes

    public static int calcMarshallSize(byte[] data) {
        // Two length bytes plus the content: "abc" gives 5, null gives 2.
        return 2 + (data == null ? 0 : data.length);
    }

    public static int calcMarshallSize(String s) {
        // Counts UTF-8 bytes, not chars: "é" takes 2 bytes, so its size is 4.
        return calcMarshallSize(bytesOf(s));
    }

    public static int calcMarshallSize(Collection<?> data) {
        // Four count bytes, so an empty or null collection sizes 4.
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
                // One String entry "a" to "bc" gives 4 + 3 + 4 = 11.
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

    public static int stringSize(String s) {
        return calcMarshallSize(s);
    }

    public static int listSize(Collection<?> data) {
        return calcMarshallSize(data);
    }
}
