package com.garvato.core.subscribe;

import com.garvato.core.ent.EntProtocolRegistry;
import com.garvato.core.ent.protos.EntProtocol;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Packer;
import com.yy.mobile.yyprotocol.core.ProtocolPacket;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpacker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subscription messages of the entertainment service. A request names the user, an operation and
 * its targets; an answer repeats them with a result (0 success), a number and one string map per
 * target.
 */
public class SubscribeProtocol {
    /**
     * Request and answer share the service id and differ only by URI.
     */
    public static final Uint32 SERVICE_ID = new Uint32(3500);
    public static final Uint32 REQ_URI = new Uint32(1);
    public static final Uint32 RSP_URI = new Uint32(2);

    /**
     * Op codes go out as uint32 and come back in the answer, where they choose the handler in
     * SubscribeCoreImpl.onReceive. Renumbering them breaks that matching.
     */
    public static final int OP_SUBSCRIBE = 1;
    public static final int OP_UNSUBSCRIBE = 2;
    public static final int OP_QUERY = 3;
    public static final int OP_LIST = 4;
    public static final int OP_COUNT = 5;
    public static final int OP_ATTENTION_FRIEND = 6;
    public static final int OP_FRIEND_BATCH = 7;
    public static final int OP_ANCHOR_BATCH = 8;
    public static final int OP_LIVING_COUNT = 9;

    /**
     * Guards against registering twice; synchronized so two constructors running at once cannot
     * both register.
     */
    private static boolean registered;

    public static synchronized void registerProtocols() {
        if (!registered) {
            EntProtocolRegistry.register(SubscribeReq.class, SubscribeRsp.class);
            registered = true;
        }
    }

    public static class SubscribeReq implements EntProtocol {
        public Uint32 uid = new Uint32(0);
        public Uint32 op = new Uint32(0);
        public List<Uint32> targets = new ArrayList<>();
        public Uint32 page = new Uint32(0);
        public Uint32 pageSize = new Uint32(0);

        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return REQ_URI;
        }

        /**
         * Field order is the wire layout: uid, op, target count, targets, page, pageSize. readFrom
         * pops in the same order.
         */
        @Override
        public void writeTo(ProtocolPacket packet) {
            Packer p = new Packer();
            p.pushUint32(uid);
            p.pushUint32(op);
            // The count goes before the targets so the reader knows how many to pop.
            p.pushUint32(new Uint32(targets.size()));
            for (Uint32 t : targets) {
                p.pushUint32(t);
            }
            p.pushUint32(page);
            p.pushUint32(pageSize);
            packet.setBytes(p.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            Unpacker u = new Unpacker(packet.getBytes());
            uid = u.popUint32();
            op = u.popUint32();
            long n = u.popUint32().longValue();
            targets = new ArrayList<>();
            for (long i = 0; i < n; i++) {
                targets.add(u.popUint32());
            }
            page = u.popUint32();
            pageSize = u.popUint32();
        }
    }

    public static class SubscribeRsp implements EntProtocol {
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Uint32 op = new Uint32(0);
        /** The count (OP_COUNT, OP_LIVING_COUNT) or 1 for a last page / subscribed target. */
        public Uint32 number = new Uint32(0);
        public List<Map<String, String>> items = new ArrayList<>();

        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return RSP_URI;
        }

        /**
         * Layout: result, uid, op, number, item count, then each item as a string map. readFrom
         * pops in the same order.
         */
        @Override
        public void writeTo(ProtocolPacket packet) {
            Packer p = new Packer();
            p.pushUint32(result);
            p.pushUint32(uid);
            p.pushUint32(op);
            p.pushUint32(number);
            p.pushUint32(new Uint32(items.size()));
            for (Map<String, String> m : items) {
                MarshalContainer.marshalStringMap(p, m);
            }
            packet.setBytes(p.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            Unpacker u = new Unpacker(packet.getBytes());
            result = u.popUint32();
            uid = u.popUint32();
            op = u.popUint32();
            number = u.popUint32();
            long n = u.popUint32().longValue();
            items = new ArrayList<>();
            for (long i = 0; i < n; i++) {
                // Each item gets a fresh map so items share no entries.
                Map<String, String> m = new HashMap<>();
                UnmarshalContainer.unmarshalStringMap(u, m);
                items.add(m);
            }
        }
    }
}
