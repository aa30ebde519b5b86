package com.garvato.core.ent.protos;

import com.yy.mobile.yyprotocol.core.ProtocolPacket;
import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * A message of the entertainment service: its service id and message uri name it on the wire,
 * writeTo and readFrom give and take its body. The max and min types are the same two numbers
 * under the names the older cores use.
 */
public interface EntProtocol {
    Uint32 getServiceId();

    Uint32 getMessageUri();

    /**
     * writeTo and readFrom must handle the fields in the same order, or a decoded message comes
     * out shifted.
     */
    void writeTo(ProtocolPacket packet);

    void readFrom(ProtocolPacket packet);

    /**
     * This always follows getServiceId, and getMinType follows getMessageUri. Overriding those two
     * changes both names.
     */
    default Uint32 getMaxType() {
        return getServiceId();
    }

    default Uint32 getMinType() {
        return getMessageUri();
    }
}
