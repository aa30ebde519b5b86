package com.garvato.core.profile;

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
 * Profile messages of the entertainment service: a user's profile (a string map keyed as
 * EntUserInfo names) and anchors' fans counts.
 */
public class ProfileProtocol {
    /**
     * These ids must match the server's, or answers are not matched to their classes.
     */
    public static final Uint32 SERVICE_ID = new Uint32(3200);
    public static final Uint32 QUERY_USER_INFO_REQ = new Uint32(1);
    public static final Uint32 QUERY_USER_INFO_RSP = new Uint32(2);
    public static final Uint32 QUERY_FANS_NUM_REQ = new Uint32(3);
    public static final Uint32 QUERY_FANS_NUM_RSP = new Uint32(4);
    public static final Uint32 FANS_NUM_BROADCAST = new Uint32(5);

    /**
     * Keeps the classes from being registered twice; read and set under the class lock.
     */
    private static boolean registered;

    public static synchronized void registerProtocols() {
        if (!registered) {
            EntProtocolRegistry.register(QueryUserInfoReq.class, QueryUserInfoRsp.class, QueryFansNumReq.class,
                    QueryFansNumRsp.class, FansNumBroadcast.class);
            registered = true;
        }
    }

    /** Base of the profile messages: one uid then a string map. */
    abstract static class UidMessage implements EntProtocol {
        public Uint32 uid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            // Field order is the wire layout: uid, then the map; readFrom pops in the same order.
            Packer packer = new Packer();
            packer.pushUint32(uid);
            MarshalContainer.marshalStringMap(packer, extendInfo);
            packet.setBytes(packer.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            Unpacker unpacker = new Unpacker(packet.getBytes());
            uid = unpacker.popUint32();
            UnmarshalContainer.unmarshalStringMap(unpacker, extendInfo);
        }
    }

    /** Base of the answers: a result code (0 success), a uid, a number and a string map. */
    abstract static class ResultMessage implements EntProtocol {
        /**
         * Zeros by default, so an unset result reads as success.
         */
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Uint32 count = new Uint32(0);
        public Map<String, String> info = new HashMap<>();

        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            Packer packer = new Packer();
            // Wire order: result, uid, count, map; readFrom must pop in exactly this order.
            packer.pushUint32(result);
            packer.pushUint32(uid);
            packer.pushUint32(count);
            MarshalContainer.marshalStringMap(packer, info);
            packet.setBytes(packer.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            Unpacker unpacker = new Unpacker(packet.getBytes());
            result = unpacker.popUint32();
            uid = unpacker.popUint32();
            count = unpacker.popUint32();
            UnmarshalContainer.unmarshalStringMap(unpacker, info);
        }
    }

    /**
     * The profile core sends only the uid; extendInfo goes out empty.
     */
    public static class QueryUserInfoReq extends UidMessage {
        @Override
        public Uint32 getMessageUri() {
            return QUERY_USER_INFO_REQ;
        }
    }

    /** A user's profile in info, keyed as EntUserInfo names. */
    public static class QueryUserInfoRsp extends ResultMessage {
        @Override
        public Uint32 getMessageUri() {
            return QUERY_USER_INFO_RSP;
        }
    }

    public static class QueryFansNumReq extends UidMessage {
        @Override
        public Uint32 getMessageUri() {
            return QUERY_FANS_NUM_REQ;
        }
    }

    /** The anchor's fans count in count. */
    public static class QueryFansNumRsp extends ResultMessage {
        @Override
        public Uint32 getMessageUri() {
            return QUERY_FANS_NUM_RSP;
        }
    }

    /** Pushed when an anchor's fans count changes. */
    public static class FansNumBroadcast extends ResultMessage {
        @Override
        public Uint32 getMessageUri() {
            return FANS_NUM_BROADCAST;
        }
    }
}
