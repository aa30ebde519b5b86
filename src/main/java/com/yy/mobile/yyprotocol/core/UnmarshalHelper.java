package com.yy.mobile.yyprotocol.core;

import java.util.Map;

/**
 * Reads the maps MarshalHelper writes: a packet head's Uint16-to-String map, or a string map.
 */
public class UnmarshalHelper {

    /** A Uint16-to-String map, as a MobHead's headers. */
    public static void unmarshalMap(Unpack unpack, Map<Uint16, String> out) {
        // Keys are read as 2-byte Uint16, so 65535 stays positive; values are read as strings with
        // a 16-bit length.
        UnmarshalContainer.unmarshalMap(unpack, out, Uint16.class, String.class);
    }

    public static void unmarshalStringMap(Unpack unpack, Map<String, String> out) {
        UnmarshalContainer.unmarshalStringMap(unpack, out);
    }
}
