package com.garvato.core.auth;

import com.garvato.core.ent.protos.EntProtocol;
import com.yy.mobile.yyprotocol.core.Packer;
import com.yy.mobile.yyprotocol.core.ProtocolPacket;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Unpacker;

/**
 * Sign-in messages of the entertainment service.
 */
public class AuthProtocol {
    /**
     * Both requests and replies of this class use this service id and URI for routing.
     */
    public static final Uint32 SERVICE_ID = new Uint32(3010);
    public static final Uint32 CHANNEL_LIST_INFO_URI = new Uint32(1);

    /**
     * Tells the service which channel the user is in: top channel and sub-channel, each with its
     * type (1 top, 2 sub) and name.
     */
    public static class ChannelListInfoReq implements EntProtocol {
        /**
         * Every field starts set, so a request that is only partly filled still packs without
         * nulls.
         */
        public Uint32 topSid = new Uint32(0);
        public Uint32 topType = new Uint32(0);
        public String topName = "";
        public Uint32 subSid = new Uint32(0);
        public Uint32 subType = new Uint32(0);
        public String subName = "";

        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return CHANNEL_LIST_INFO_URI;
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            // The push order is the wire layout: top sid, top type, top name, then the same three
            // for the sub-channel.
            Packer packer = new Packer();
            packer.pushUint32(topSid);
            packer.pushUint32(topType);
            packer.pushString(topName);
            packer.pushUint32(subSid);
            packer.pushUint32(subType);
            packer.pushString(subName);
            packet.setBytes(packer.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            // The pops must keep exactly the order of writeTo, or every later field is read from
            // the wrong bytes.
            Unpacker unpacker = new Unpacker(packet.getBytes());
            topSid = unpacker.popUint32();
            topType = unpacker.popUint32();
            topName = unpacker.popString();
            subSid = unpacker.popUint32();
            subType = unpacker.popUint32();
            subName = unpacker.popString();
        }
    }
}
