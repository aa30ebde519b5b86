package com.garvato.core.truelove;

import com.garvato.core.ent.EntProtocolRegistry;
import com.garvato.core.ent.protos.EntProtocol;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Packer;
import com.yy.mobile.yyprotocol.core.ProtocolPacket;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpacker;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Messages of the true-love service: the user's bonds, whether one runs out, and flowers given
 * on the user's behalf.
 */
public class TrueLoveProtocol {
    /**
     * All five messages share this service id and are told apart by the uri; each answer's uri is
     * its request's plus one.
     */
    public static final Uint32 SERVICE_ID = new Uint32(3600);
    public static final Uint32 ANCHORS_REQ = new Uint32(1);
    public static final Uint32 ANCHORS_RSP = new Uint32(2);
    public static final Uint32 OVERDUE_REQ = new Uint32(3);
    public static final Uint32 OVERDUE_RSP = new Uint32(4);
    public static final Uint32 AUTO_FLOWER_BC = new Uint32(5);

    /**
     * Guarded by the class lock in registerProtocols, so the classes are registered once however
     * many callers ask.
     */
    private static boolean registered;

    public static synchronized void registerProtocols() {
        if (!registered) {
            EntProtocolRegistry.register(AnchorsReq.class, AnchorsRsp.class, OverDueReq.class, OverDueRsp.class, AutoFlowerBc.class);
            registered = true;
        }
    }

    /** The true-love helper under the name the chat screen reads it by. */
    public static class TrueloveHelper extends com.garvato.core.truelove.helper.TrueloveHelper {
        /**
         * Private constructor, so only the inherited static members are reached through this name.
         */
        private TrueloveHelper() {
        }
    }

    /** How the bond of a user with one anchor stands: days left and whether renewing is offered (1). */
    public static class UserTLOverdueInfo {
        public Uint32 leftDays = new Uint32(0);
        public Uint32 renewClickable = new Uint32(0);
    }

    /** Asks the anchors uid is bonded with. */
    public static class AnchorsReq implements EntProtocol {
        public Uint32 uid = new Uint32(0);

        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return ANCHORS_REQ;
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            Packer p = new Packer();
            p.pushUint32(uid);
            packet.setBytes(p.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            uid = new Unpacker(packet.getBytes()).popUint32();
        }
    }

    /** The anchors uid is bonded with: per anchor its name, level, days left and renew click. */
    public static class AnchorsRsp implements EntProtocol {
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Map<Uint32, TrueLoveInfo.AnchorInfo> anchors = new LinkedHashMap<>();
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return ANCHORS_RSP;
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            Packer p = new Packer();
            p.pushUint32(result);
            p.pushUint32(uid);
            // The count goes before the entries and must equal how many are pushed, since readFrom
            // loops exactly that many times.
            p.pushUint32(new Uint32(anchors.size()));
            // Each entry is five fields in this order; readFrom pops them in the same order.
            for (TrueLoveInfo.AnchorInfo a : anchors.values()) {
                p.pushUint32(a.anchorUid);
                p.pushString(a.anchorName);
                p.pushUint32(a.level);
                p.pushUint32(a.leftDays);
                p.pushUint32(a.renewClick);
            }
            // The extend map comes last, after every anchor entry.
            MarshalContainer.marshalStringMap(p, extendInfo);
            packet.setBytes(p.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            Unpacker u = new Unpacker(packet.getBytes());
            result = u.popUint32();
            uid = u.popUint32();
            // Read as long, since a uint32 count can pass Integer.MAX_VALUE.
            long n = u.popUint32().longValue();
            // A new map on each read, so anchors from an earlier answer never stay behind.
            anchors = new LinkedHashMap<>();
            for (long i = 0; i < n; i++) {
                TrueLoveInfo.AnchorInfo a = new TrueLoveInfo.AnchorInfo();
                a.anchorUid = u.popUint32();
                a.anchorName = u.popString();
                a.level = u.popUint32();
                a.leftDays = u.popUint32();
                a.renewClick = u.popUint32();
                // Keyed by anchor uid: a repeated uid keeps its first position but takes the last
                // entry's values.
                anchors.put(a.anchorUid, a);
            }
            UnmarshalContainer.unmarshalStringMap(u, extendInfo);
        }
    }

    /** Asks how the bond of uid with the anchor stands. */
    public static class OverDueReq implements EntProtocol {
        public Uint32 uid = new Uint32(0);
        public Uint32 anchorUid = new Uint32(0);

        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return OVERDUE_REQ;
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            Packer p = new Packer();
            p.pushUint32(uid);
            p.pushUint32(anchorUid);
            packet.setBytes(p.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            Unpacker u = new Unpacker(packet.getBytes());
            uid = u.popUint32();
            anchorUid = u.popUint32();
        }
    }

    /**
     * Answer to OverDueReq: the bond's days left and renew offer, packed flat after the two uids.
     */
    public static class OverDueRsp implements EntProtocol {
        public Uint32 uid = new Uint32(0);
        public Uint32 anchorUid = new Uint32(0);
        /**
         * readFrom never replaces this object; it overwrites the two fields in place.
         */
        public UserTLOverdueInfo info = new UserTLOverdueInfo();

        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return OVERDUE_RSP;
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            Packer p = new Packer();
            p.pushUint32(uid);
            p.pushUint32(anchorUid);
            // info is packed as two bare fields, not as a nested structure.
            p.pushUint32(info.leftDays);
            p.pushUint32(info.renewClickable);
            packet.setBytes(p.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            Unpacker u = new Unpacker(packet.getBytes());
            uid = u.popUint32();
            anchorUid = u.popUint32();
            info.leftDays = u.popUint32();
            info.renewClickable = u.popUint32();
        }
    }

    /** Flowers (corp) given on the user's behalf. */
    public static class AutoFlowerBc implements EntProtocol {
        public Uint32 uid = new Uint32(0);
        public Uint32 corp = new Uint32(0);
        public Map<String, String> param = new HashMap<>();

        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return AUTO_FLOWER_BC;
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            // uid, corp and then the parameter map, in the order readFrom pops them.
            Packer p = new Packer();
            p.pushUint32(uid);
            p.pushUint32(corp);
            MarshalContainer.marshalStringMap(p, param);
            packet.setBytes(p.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            Unpacker u = new Unpacker(packet.getBytes());
            uid = u.popUint32();
            corp = u.popUint32();
            UnmarshalContainer.unmarshalStringMap(u, param);
        }
    }
}
