package com.garvato.core.flower;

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
 * Messages of the flower service: the user's flowers and sending them, and flowers others send.
 */
public class FlowerProtocol {
    /**
     * One service with uris 1..5. Each uri must be unique, since the registry keys on the service
     * id and uri pair.
     */
    public static final Uint32 SERVICE_ID = new Uint32(3900);
    public static final Uint32 QUERY_REQ = new Uint32(1);
    public static final Uint32 QUERY_RSP = new Uint32(2);
    public static final Uint32 SEND_REQ = new Uint32(3);
    public static final Uint32 SEND_RSP = new Uint32(4);
    public static final Uint32 FLOWER_BC = new Uint32(5);

    /**
     * Guarded by the class lock, so cores created on several threads still register only once.
     */
    private static boolean registered;

    public static synchronized void registerProtocols() {
        if (!registered) {
            // Requests are registered too, so the registry can also build them from incoming
            // packets.
            EntProtocolRegistry.register(QueryFlowerInfoReq.class, QueryFlowerInfoRsp.class, SendFlowerReq.class,
                    SendFlowerRsp.class, FlowerBroadcast.class);
            registered = true;
        }
    }

    /** Base of the flower messages: service id and body codec. */
    abstract static class FlowerMessage implements EntProtocol {
        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            Packer p = new Packer();
            // write and read of each message must keep the same field order.
            write(p);
            packet.setBytes(p.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            read(new Unpacker(packet.getBytes()));
        }

        abstract void write(Packer p);

        abstract void read(Unpacker u);
    }

    public static class QueryFlowerInfoReq extends FlowerMessage {
        public Uint32 uid = new Uint32(0);

        @Override
        public Uint32 getMessageUri() {
            return QUERY_REQ;
        }

        @Override
        void write(Packer p) {
            p.pushUint32(uid);
        }

        @Override
        void read(Unpacker u) {
            uid = u.popUint32();
        }
    }

    /** At most maxNum flowers, incNum more every incInterval seconds; ownedNum now, increasedSecs into the next. */
    public static class QueryFlowerInfoRsp extends FlowerMessage {
        public Uint32 maxNum = new Uint32(0);
        public Uint32 incNum = new Uint32(0);
        public Uint32 incInterval = new Uint32(0);
        public Uint32 ownedNum = new Uint32(0);
        public Uint32 increasedSecs = new Uint32(0);

        @Override
        public Uint32 getMessageUri() {
            return QUERY_RSP;
        }

        @Override
        void write(Packer p) {
            // Wire order: max, increment, interval, owned, seconds into the next interval.
            p.pushUint32(maxNum);
            p.pushUint32(incNum);
            p.pushUint32(incInterval);
            p.pushUint32(ownedNum);
            p.pushUint32(increasedSecs);
        }

        @Override
        void read(Unpacker u) {
            maxNum = u.popUint32();
            incNum = u.popUint32();
            incInterval = u.popUint32();
            ownedNum = u.popUint32();
            increasedSecs = u.popUint32();
        }
    }

    public static class SendFlowerReq extends FlowerMessage {
        public Uint32 uid = new Uint32(0);
        public Uint32 anchorUid = new Uint32(0);
        public Uint32 num = new Uint32(0);
        public Uint32 topSid = new Uint32(0);
        public Uint32 subSid = new Uint32(0);

        @Override
        public Uint32 getMessageUri() {
            return SEND_REQ;
        }

        @Override
        void write(Packer p) {
            // Wire order: sender, anchor, count, top channel, sub-channel. read pops the same
            // order.
            p.pushUint32(uid);
            p.pushUint32(anchorUid);
            p.pushUint32(num);
            p.pushUint32(topSid);
            p.pushUint32(subSid);
        }

        @Override
        void read(Unpacker u) {
            uid = u.popUint32();
            anchorUid = u.popUint32();
            num = u.popUint32();
            topSid = u.popUint32();
            subSid = u.popUint32();
        }
    }

    /** result 0 sent; the user's flowers after it. */
    public static class SendFlowerRsp extends FlowerMessage {
        public Uint32 result = new Uint32(0);
        public Uint32 ownedNum = new Uint32(0);
        public Uint32 increasedSecs = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMessageUri() {
            return SEND_RSP;
        }

        @Override
        void write(Packer p) {
            p.pushUint32(result);
            p.pushUint32(ownedNum);
            p.pushUint32(increasedSecs);
            MarshalContainer.marshalStringMap(p, extendInfo);
        }

        @Override
        void read(Unpacker u) {
            result = u.popUint32();
            ownedNum = u.popUint32();
            increasedSecs = u.popUint32();
            // Entries go into the existing map. An instance from the registry is new, so it starts
            // empty.
            UnmarshalContainer.unmarshalStringMap(u, extendInfo);
        }
    }

    /** Someone in the channel gave the anchor flowers. */
    public static class FlowerBroadcast extends FlowerMessage {
        public Uint32 topSid = new Uint32(0);
        public Uint32 subSid = new Uint32(0);
        public Uint32 senderUid = new Uint32(0);
        public String senderNick = "";
        public Uint32 anchorUid = new Uint32(0);
        public Uint32 num = new Uint32(0);

        @Override
        public Uint32 getMessageUri() {
            return FLOWER_BC;
        }

        @Override
        void write(Packer p) {
            p.pushUint32(topSid);
            p.pushUint32(subSid);
            p.pushUint32(senderUid);
            // The nick sits between the numbers, so every reader must pop a string at exactly this
            // point.
            p.pushString(senderNick);
            p.pushUint32(anchorUid);
            p.pushUint32(num);
        }

        @Override
        void read(Unpacker u) {
            topSid = u.popUint32();
            subSid = u.popUint32();
            senderUid = u.popUint32();
            senderNick = u.popString();
            anchorUid = u.popUint32();
            num = u.popUint32();
        }
    }
}
