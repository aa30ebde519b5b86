package com.garvato.core.ent.protos;

import com.yy.mobile.yyprotocol.core.Packet;
import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * A message of the 1931 suite services, named by service id and command id.
 */
public interface IEntProtocol {
    Uint32 getServiceId();

    Uint32 getCommandId();

    /**
     * readFrom must take the fields in the order writeTo puts them.
     */
    void readFrom(Packet packet);

    void writeTo(Packet packet);
}
