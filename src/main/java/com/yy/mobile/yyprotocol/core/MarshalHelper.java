package com.yy.mobile.yyprotocol.core;

import java.util.Map;

/**
 * Writes the maps of packet heads: a 32-bit count, then each key and value by its own type
 * (a head's map is Uint16 to String).
 */
public class MarshalHelper {

    public static void marshalMap(Pack pack, Map<?, ?> map) {
        // The wire form is MarshalContainer's; UnmarshalHelper reads it back.
        MarshalContainer.marshalMap(pack, map);
    }

    public static void marshalStringMap(Pack pack, Map<String, String> map) {
        MarshalContainer.marshalStringMap(pack, map);
    }
}
