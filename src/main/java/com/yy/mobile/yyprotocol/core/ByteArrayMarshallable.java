package com.yy.mobile.yyprotocol.core;

/**
 * A whole frame that marshals itself into, and out of, a byte array box.
 */
public interface ByteArrayMarshallable {
    /**
     * The same holder carries the bytes both ways: marshall puts them in and unmarshall reads
     * them.
     */
    void marshall(ByteArrayHolder holder);

    void unmarshall(ByteArrayHolder holder);
}
