package com.yy.mobile.yyprotocol.core;

/**
 * A structure that writes its fields into a Pack and reads them back, in the same order, from an
 * Unpack.
 */
public interface Marshallable {
    void marshall(Pack pack);

    /**
     * Must read the same fields, in the same order, that marshall wrote.
     */
    void unmarshall(Unpack unpack);
}
