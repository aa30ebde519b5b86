package com.yy.sdk.proto;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Static helpers for the app SDK's wire forms: the 10-byte frame header (int length, int uri,
 * short res code), strings and byte arrays as a 2-byte length and their bytes, collections as an
 * int count and their elements, maps as an int count and their key-value pairs. Numbers are
 * written in the buffer's order, which is little-endian for every frame built here. Several
 * names stand for each helper, as the messages call them; each name leads to one body.
 */
public class ProtoCodec {

    /** Bytes of the frame header: length (4), uri (4), res code (2). */
    public static final int HEADER_SIZE = 10;

    /** Res code of a frame that the client builds. */
    public static final short RES_OK = 200;

    protected ProtoCodec() {
    }

    // ---- frames ----

    /**
     * Builds a whole frame: the header with the total length and the uri, then the message,
     * flipped so the buffer is ready to send.
     */
    public static ByteBuffer protoToByteBuffer(int uri, Marshallable body) {
        int length = HEADER_SIZE + (body == null ? 0 : body.size());
        ByteBuffer out = ByteBuffer.allocate(length);
        out.order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(length);
        out.putInt(uri);
        out.putShort(RES_OK);
        if (body != null) {
            body.marshall(out);
        }
        ((Buffer) out).flip();
        return out;
    }

    public static ByteBuffer protoToBuffer(int uri, Marshallable body) {
        return protoToByteBuffer(uri, body);
    }

    public static ByteBuffer toByteBuffer(int uri, Marshallable body) {
        return protoToByteBuffer(uri, body);
    }

    public static ByteBuffer encode(int uri, Marshallable body) {
        return protoToByteBuffer(uri, body);
    }

    public static ByteBuffer pack(int uri, Marshallable body) {
        return protoToByteBuffer(uri, body);
    }

    public static ByteBuffer marshall(int uri, Marshallable body) {
        return protoToByteBuffer(uri, body);
    }

    /**
     * Reads past the frame header at the buffer's position and returns its third field (the res
     * code, or the channel of a pushed frame); the position is then at the message body.
     */
    public static short skipHeader(ByteBuffer in) {
        in.getInt();
        in.getInt();
        return in.getShort();
    }

    public static short stripHeader(ByteBuffer in) {
        return skipHeader(in);
    }

    public static short unwrap(ByteBuffer in) {
        return skipHeader(in);
    }

    public static short decode(ByteBuffer in) {
        return skipHeader(in);
    }

    public static short decodeHeader(ByteBuffer in) {
        return skipHeader(in);
    }

    public static short parseHeader(ByteBuffer in) {
        return skipHeader(in);
    }

    public static short checkHeader(ByteBuffer in) {
        return skipHeader(in);
    }

    public static short readChannel(ByteBuffer in) {
        return skipHeader(in);
    }

    /** The frame length of a frame that starts at index 0, without moving the position. */
    public static int peekLength(ByteBuffer frame) {
        return frame.getInt(0);
    }

    /** The uri of a frame that starts at index 0, without moving the position. */
    public static int peekUri(ByteBuffer frame) {
        return frame.getInt(4);
    }

    /** The header's third field (res code or sequence) of a frame that starts at index 0. */
    public static short peekSeq(ByteBuffer frame) {
        return frame.getShort(8);
    }

    // ---- strings ----

    private static byte[] utf8(String value) {
        return value == null ? null : value.getBytes(StandardCharsets.UTF_8);
    }

    /** 2 for the length, plus the UTF-8 bytes; null counts as empty. */
    public static int calcMarshallSize(String value) {
        return value == null ? 2 : 2 + utf8(value).length;
    }

    public static int stringSize(String value) {
        return calcMarshallSize(value);
    }

    public static int calcStringSize(String value) {
        return calcMarshallSize(value);
    }

    public static int sizeOf(String value) {
        return calcMarshallSize(value);
    }

    /** Writes the 2-byte UTF-8 length and the bytes; null is written as length 0. */
    public static ByteBuffer marshall(ByteBuffer out, String value) {
        return marshall(out, utf8(value));
    }

    public static ByteBuffer marshallString(ByteBuffer out, String value) {
        return marshall(out, value);
    }

    public static ByteBuffer putString(ByteBuffer out, String value) {
        return marshall(out, value);
    }

    public static ByteBuffer writeString(ByteBuffer out, String value) {
        return marshall(out, value);
    }

    /**
     * Reads a 2-byte length and that many UTF-8 bytes; length 0 reads as null. A length beyond the
     * remaining bytes raises InvalidProtocolData.
     */
    public static String unMarshallShortString(ByteBuffer in) throws InvalidProtocolData {
        byte[] bytes = unMarshallShortByteArray(in);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static String unMarshallString(ByteBuffer in) throws InvalidProtocolData {
        return unMarshallShortString(in);
    }

    public static String unmarshallString(ByteBuffer in) throws InvalidProtocolData {
        return unMarshallShortString(in);
    }

    public static String getString(ByteBuffer in) throws InvalidProtocolData {
        return unMarshallShortString(in);
    }

    public static String readString(ByteBuffer in) throws InvalidProtocolData {
        return unMarshallShortString(in);
    }

    /** Cuts value to at most max characters before it is sized and written. */
    public static String truncate(String value, int max) {
        if (value == null || value.length() <= max) {
            return value;
        }
        return value.substring(0, max);
    }

    public static String limitLength(String value, int max) {
        return truncate(value, max);
    }

    // ---- byte arrays ----

    /** 2 for the length, plus the bytes; null counts as empty. */
    public static int calcMarshallSize(byte[] value) {
        return value == null ? 2 : 2 + value.length;
    }

    public static int calcBytesSize(byte[] value) {
        return calcMarshallSize(value);
    }

    public static int calcByteArraySize(byte[] value) {
        return calcMarshallSize(value);
    }

    public static int bytesSize(byte[] value) {
        return calcMarshallSize(value);
    }

    public static int sizeOf(byte[] value) {
        return calcMarshallSize(value);
    }

    /** Writes the 2-byte length and the bytes; null is written as length 0. */
    public static ByteBuffer marshall(ByteBuffer out, byte[] value) {
        if (value == null || value.length == 0) {
            out.putShort((short) 0);
        } else {
            out.putShort((short) value.length);
            out.put(value);
        }
        return out;
    }

    public static ByteBuffer marshallBytes(ByteBuffer out, byte[] value) {
        return marshall(out, value);
    }

    public static ByteBuffer marshallByteArray(ByteBuffer out, byte[] value) {
        return marshall(out, value);
    }

    public static ByteBuffer putBytes(ByteBuffer out, byte[] value) {
        return marshall(out, value);
    }

    /**
     * Reads a 2-byte length (unsigned) and that many bytes; length 0 reads as null. A length
     * beyond the remaining bytes raises InvalidProtocolData.
     */
    public static byte[] unMarshallShortByteArray(ByteBuffer in) throws InvalidProtocolData {
        int length;
        try {
            length = in.getShort() & 0xFFFF;
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
        if (length == 0) {
            return null;
        }
        if (length > in.remaining()) {
            throw new InvalidProtocolData(InvalidProtocolData.ERROR_LEN);
        }
        byte[] bytes = new byte[length];
        in.get(bytes);
        return bytes;
    }

    public static byte[] unMarshallByteArray(ByteBuffer in) throws InvalidProtocolData {
        return unMarshallShortByteArray(in);
    }

    public static byte[] unmarshallByteArray(ByteBuffer in) throws InvalidProtocolData {
        return unMarshallShortByteArray(in);
    }

    public static byte[] unmarshallBytes(ByteBuffer in) throws InvalidProtocolData {
        return unMarshallShortByteArray(in);
    }

    public static byte[] getBytes(ByteBuffer in) throws InvalidProtocolData {
        return unMarshallShortByteArray(in);
    }

    // ---- single elements of collections and maps ----

    private static int elementSize(Object value) {
        if (value == null) {
            // A missing string or byte array goes out as an empty one.
            return 2;
        } else if (value instanceof Integer) {
            return 4;
        } else if (value instanceof Long) {
            return 8;
        } else if (value instanceof Short) {
            return 2;
        } else if (value instanceof Byte) {
            return 1;
        } else if (value instanceof String) {
            return calcMarshallSize((String) value);
        } else if (value instanceof byte[]) {
            return calcMarshallSize((byte[]) value);
        } else if (value instanceof Marshallable) {
            return ((Marshallable) value).size();
        }
        throw new IllegalArgumentException("no wire form for " + value.getClass().getName());
    }

    private static void writeElement(ByteBuffer out, Object value) {
        if (value == null) {
            out.putShort((short) 0);
        } else if (value instanceof Integer) {
            out.putInt((Integer) value);
        } else if (value instanceof Long) {
            out.putLong((Long) value);
        } else if (value instanceof Short) {
            out.putShort((Short) value);
        } else if (value instanceof Byte) {
            out.put((Byte) value);
        } else if (value instanceof String) {
            marshall(out, (String) value);
        } else if (value instanceof byte[]) {
            marshall(out, (byte[]) value);
        } else if (value instanceof Marshallable) {
            ((Marshallable) value).marshall(out);
        } else {
            throw new IllegalArgumentException("no wire form for " + value.getClass().getName());
        }
    }

    private static Object readElement(ByteBuffer in, Class<?> type) throws InvalidProtocolData {
        try {
            if (type == Integer.class) {
                return in.getInt();
            } else if (type == Long.class) {
                return in.getLong();
            } else if (type == Short.class) {
                return in.getShort();
            } else if (type == Byte.class) {
                return in.get();
            } else if (type == String.class) {
                return unMarshallShortString(in);
            } else if (type == byte[].class) {
                return unMarshallShortByteArray(in);
            } else if (Marshallable.class.isAssignableFrom(type)) {
                Marshallable item;
                try {
                    item = (Marshallable) type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("can't create " + type.getName(), e);
                }
                item.unmarshall(in);
                return item;
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
        throw new IllegalArgumentException("no wire form for " + type.getName());
    }

    private static int readCount(ByteBuffer in) throws InvalidProtocolData {
        int count;
        try {
            count = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
        // Every element takes at least one byte, so a count beyond the rest is a broken length.
        if (count < 0 || count > in.remaining()) {
            throw new InvalidProtocolData(InvalidProtocolData.ERROR_LEN);
        }
        return count;
    }

    // ---- collections ----

    /** 4 for the count, plus each element's size; null counts as empty. */
    public static int calcMarshallSize(Collection<?> values) {
        int size = 4;
        if (values != null) {
            for (Object value : values) {
                size += elementSize(value);
            }
        }
        return size;
    }

    public static int calcCollectionSize(Collection<?> values) {
        return calcMarshallSize(values);
    }

    public static int collectionSize(Collection<?> values) {
        return calcMarshallSize(values);
    }

    public static int listSize(Collection<?> values) {
        return calcMarshallSize(values);
    }

    public static int sizeOf(Collection<?> values) {
        return calcMarshallSize(values);
    }

    /** Writes the int count and each element (numbers, strings, byte arrays or messages). */
    public static ByteBuffer marshall(ByteBuffer out, Collection<?> values, Class<?> type) {
        if (values == null) {
            out.putInt(0);
            return out;
        }
        out.putInt(values.size());
        for (Object value : values) {
            writeElement(out, value);
        }
        return out;
    }

    public static ByteBuffer marshallCollection(ByteBuffer out, Collection<?> values, Class<?> type) {
        return marshall(out, values, type);
    }

    public static ByteBuffer marshallList(ByteBuffer out, Collection<?> values, Class<?> type) {
        return marshall(out, values, type);
    }

    public static ByteBuffer putList(ByteBuffer out, Collection<?> values, Class<?> type) {
        return marshall(out, values, type);
    }

    public static ByteBuffer writeCollection(ByteBuffer out, Collection<?> values, Class<?> type) {
        return marshall(out, values, type);
    }

    /** Reads the int count and that many elements of type, appending them to values. */
    @SuppressWarnings("unchecked")
    public static void unMarshall(ByteBuffer in, Collection<?> values, Class<?> type) throws InvalidProtocolData {
        int count = readCount(in);
        for (int i = 0; i < count; i++) {
            ((Collection<Object>) values).add(readElement(in, type));
        }
    }

    public static void unmarshall(ByteBuffer in, Collection<?> values, Class<?> type) throws InvalidProtocolData {
        unMarshall(in, values, type);
    }

    public static void unmarshallCollection(ByteBuffer in, Collection<?> values, Class<?> type) throws InvalidProtocolData {
        unMarshall(in, values, type);
    }

    public static void unmarshallList(ByteBuffer in, Collection<?> values, Class<?> type) throws InvalidProtocolData {
        unMarshall(in, values, type);
    }

    public static void unMarshallList(ByteBuffer in, Collection<?> values, Class<?> type) throws InvalidProtocolData {
        unMarshall(in, values, type);
    }

    public static void getCollection(ByteBuffer in, Collection<?> values, Class<?> type) throws InvalidProtocolData {
        unMarshall(in, values, type);
    }

    public static void getList(ByteBuffer in, Collection<?> values, Class<?> type) throws InvalidProtocolData {
        unMarshall(in, values, type);
    }

    // ---- maps ----

    /** 4 for the count, plus each key's and value's size; null counts as empty. */
    public static int calcMarshallSize(Map<?, ?> values) {
        int size = 4;
        if (values != null) {
            for (Map.Entry<?, ?> entry : values.entrySet()) {
                size += elementSize(entry.getKey()) + elementSize(entry.getValue());
            }
        }
        return size;
    }

    public static int calcMapSize(Map<?, ?> values) {
        return calcMarshallSize(values);
    }

    public static int mapSize(Map<?, ?> values) {
        return calcMarshallSize(values);
    }

    public static int sizeOf(Map<?, ?> values) {
        return calcMarshallSize(values);
    }

    /** Writes the int count and each key then its value. */
    public static ByteBuffer marshall(ByteBuffer out, Map<?, ?> values, Class<?> valueType) {
        if (values == null) {
            out.putInt(0);
            return out;
        }
        out.putInt(values.size());
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            writeElement(out, entry.getKey());
            writeElement(out, entry.getValue());
        }
        return out;
    }

    public static ByteBuffer marshallMap(ByteBuffer out, Map<?, ?> values, Class<?> valueType) {
        return marshall(out, values, valueType);
    }

    public static ByteBuffer putMap(ByteBuffer out, Map<?, ?> values, Class<?> valueType) {
        return marshall(out, values, valueType);
    }

    /** Reads the int count and that many key-value pairs into values. */
    @SuppressWarnings("unchecked")
    public static void unMarshall(ByteBuffer in, Map<?, ?> values, Class<?> keyType, Class<?> valueType) throws InvalidProtocolData {
        int count = readCount(in);
        for (int i = 0; i < count; i++) {
            Object key = readElement(in, keyType);
            Object value = readElement(in, valueType);
            ((Map<Object, Object>) values).put(key, value);
        }
    }

    public static void unmarshall(ByteBuffer in, Map<?, ?> values, Class<?> keyType, Class<?> valueType) throws InvalidProtocolData {
        unMarshall(in, values, keyType, valueType);
    }

    public static void unMarshallMap(ByteBuffer in, Map<?, ?> values, Class<?> keyType, Class<?> valueType) throws InvalidProtocolData {
        unMarshall(in, values, keyType, valueType);
    }

    public static void unmarshallMap(ByteBuffer in, Map<?, ?> values, Class<?> keyType, Class<?> valueType) throws InvalidProtocolData {
        unMarshall(in, values, keyType, valueType);
    }

    public static void getMap(ByteBuffer in, Map<?, ?> values, Class<?> keyType, Class<?> valueType) throws InvalidProtocolData {
        unMarshall(in, values, keyType, valueType);
    }
}
