package com.garvato.core.channel.micinfo;

import com.garvato.core.ent.EntProtocolRegistry;
import com.garvato.core.ent.protos.EntProtocol;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Packer;
import com.yy.mobile.yyprotocol.core.ProtocolPacket;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpacker;

import java.util.HashMap;
import java.util.Map;

/**
 * Mic messages of the entertainment service: who holds the mic, with their profile (map keys
 * nick, face, faceindex, level, anchor).
 */
public class MicInfoProtocol {
    /**
     * Request and answer share this service id; only the uri tells them apart.
     */
    public static final Uint32 SERVICE_ID = new Uint32(4000);
    public static final Uint32 TOP_MIC_REQ = new Uint32(1);
    public static final Uint32 TOP_MIC_RSP = new Uint32(2);

    /**
     * Keeps the pair from being registered twice when more than one core is built.
     */
    private static boolean registered;

    /**
     * Synchronized so the check and the set cannot interleave between threads.
     */
    public static synchronized void registerProtocols() {
        if (!registered) {
            EntProtocolRegistry.register(QueryTopMicInfoReq.class, QueryTopMicInfoRsp.class);
            registered = true;
        }
    }

    /** The mic holder as the video screen reads it. */
    public static class TopMicInfo extends MicQueueInfo.TopMicInfo {
    }

    /** Asks the mic holder of a sub-channel; type 1 asks the profile too. */
    public static class QueryTopMicInfoReq implements EntProtocol {
        /**
         * Zero is what goes out for any field left unset.
         */
        public Uint32 topSid = new Uint32(0);
        public Uint32 subSid = new Uint32(0);
        public Uint32 type = new Uint32(0);

        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return TOP_MIC_REQ;
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            Packer p = new Packer();
            // Push order is the wire order; readFrom must pop in exactly this order.
            p.pushUint32(topSid);
            p.pushUint32(subSid);
            p.pushUint32(type);
            packet.setBytes(p.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            Unpacker u = new Unpacker(packet.getBytes());
            topSid = u.popUint32();
            subSid = u.popUint32();
            type = u.popUint32();
        }
    }

    /**
     * The answer: ids, the holder's uid, then the profile as a string map.
     */
    public static class QueryTopMicInfoRsp implements EntProtocol {
        public Uint32 topSid = new Uint32(0);
        public Uint32 subSid = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        /**
         * Empty when the service sends no profile; the core then keeps earlier values, except
         * anchor, which becomes false.
         */
        public Map<String, String> info = new HashMap<>();

        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return TOP_MIC_RSP;
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            Packer p = new Packer();
            // Field order must mirror readFrom below, map last.
            p.pushUint32(topSid);
            p.pushUint32(subSid);
            p.pushUint32(uid);
            MarshalContainer.marshalStringMap(p, info);
            packet.setBytes(p.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            Unpacker u = new Unpacker(packet.getBytes());
            topSid = u.popUint32();
            subSid = u.popUint32();
            uid = u.popUint32();
            UnmarshalContainer.unmarshalStringMap(u, info);
        }
    }
}
