// Stand-in for the protobuf-lite runtime bundled under com.yy.protobuf: CodedOutputStream.
package com.yy.protobuf;

import java.io.IOException;

/**
 * Writes protobuf wire-format fields into an array sized from getSerializedSize(), and computes
 * the encoded size of fields.
 */
public final class CodedOutputStream {
    private final byte[] buffer;
    private int position;

    private CodedOutputStream(byte[] buffer) {
        this.buffer = buffer;
    }

    static CodedOutputStream newInstance(byte[] buffer) {
        // Package-private here, unlike protobuf's public newInstance(byte[]).
        return new CodedOutputStream(buffer);
    }

    /** Writes an embedded message field: tag, length, then the message. */
    public void writeMessage(int fieldNumber, MessageLite value) throws IOException {
        writeTag(fieldNumber, CodedInputStream.WIRETYPE_LENGTH_DELIMITED);
        writeRawVarint32(value.getSerializedSize());
        value.writeTo(this);
    }

    /** Writes a bytes or string field: tag, length, then the bytes. */
    public void writeBytes(int fieldNumber, ByteString value) throws IOException {
        writeTag(fieldNumber, CodedInputStream.WIRETYPE_LENGTH_DELIMITED);
        byte[] bytes = value.bytes();
        writeRawVarint32(bytes.length);
        writeRawBytes(bytes);
    }

    /** Encoded size of an embedded message field, with its tag and length. */
    public static int computeMessageSize(int fieldNumber, MessageLite value) {
        int size = value.getSerializedSize();
        return computeTagSize(fieldNumber) + computeRawVarint32Size(size) + size;
    }

    /** Encoded size of a bytes or string field, with its tag and length. */
    public static int computeBytesSize(int fieldNumber, ByteString value) {
        int size = value.size();
        return computeTagSize(fieldNumber) + computeRawVarint32Size(size) + size;
    }

    static int computeTagSize(int fieldNumber) {
        return computeRawVarint32Size(fieldNumber << 3);
    }

    static int computeRawVarint32Size(int value) {
        if ((value & (~0 << 7)) == 0) {
            return 1;
        }
        if ((value & (~0 << 14)) == 0) {
            return 2;
        }
        if ((value & (~0 << 21)) == 0) {
            return 3;
        }
        if ((value & (~0 << 28)) == 0) {
            return 4;
        }
        return 5;
    }

    /** Throws unless the array was filled exactly, which shows the size and the writes agree. */
    void checkNoSpaceLeft() {
        if (position != buffer.length) {
            throw new IllegalStateException("Did not write as much data as expected.");
        }
    }

    private void writeTag(int fieldNumber, int wireType) throws IOException {
        writeRawVarint32((fieldNumber << 3) | wireType);
    }

    private void writeRawVarint32(int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            writeRawByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeRawByte(value);
    }

    private void writeRawByte(int value) throws IOException {
        if (position == buffer.length) {
            // Protobuf throws CodedOutputStream.OutOfSpaceException here, an IOException subclass.
            // This stub throws a plain IOException.
            throw new IOException("CodedOutputStream was writing to a flat byte array and ran out of space.");
        }
        buffer[position++] = (byte) value;
    }

    private void writeRawBytes(byte[] value) throws IOException {
        if (buffer.length - position < value.length) {
            // Also a plain IOException here, not OutOfSpaceException.
            throw new IOException("CodedOutputStream was writing to a flat byte array and ran out of space.");
        }
        System.arraycopy(value, 0, buffer, position, value.length);
        position += value.length;
    }
}
