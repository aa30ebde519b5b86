package com.garvato.core.gift;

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
 * Messages of the gift service: sending paid and free gifts, the user's free gifts and the gift
 * config, and the gifts others send in the channel.
 */
public class GiftProtocol {
    /**
     * These ids must match the service's, since answers are matched to classes by service id and
     * uri.
     */
    public static final Uint32 SERVICE_ID = new Uint32(3700);
    public static final Uint32 PAID_REQ = new Uint32(1);
    public static final Uint32 PAID_RSP = new Uint32(2);
    public static final Uint32 FREE_REQ = new Uint32(3);
    public static final Uint32 FREE_RSP = new Uint32(4);
    public static final Uint32 FREE_INFO_REQ = new Uint32(5);
    public static final Uint32 FREE_INFO_RSP = new Uint32(6);
    public static final Uint32 GIFT_BC = new Uint32(7);

    private static boolean registered;

    /**
     * Synchronized with a flag so cores built at the same time register once.
     */
    public static synchronized void registerProtocols() {
        if (!registered) {
            EntProtocolRegistry.register(SendGiftReq.class, SendGiftRsp.class, SendFreeGiftReq.class, SendFreeGiftRsp.class,
                    FreeGiftInfoReq.class, FreeGiftInfoRsp.class, GiftBroadcast.class);
            registered = true;
        }
    }

    /** Results of a paid gift beyond GiftResultCodes.SendGiftCodes. */
    public static final class PaidGiftResult {
        /** The combo broke off: the next gift starts a new one. */
        public static final Uint32 COMBO_BREAK = new Uint32(20);
        /** The server asks the user to confirm the payment first. */
        public static final Uint32 NEED_CONFIRM = new Uint32(21);

        /**
         * Constants only; 20 and 21 sit above SendGiftCodes (0 to 15), so the codes never collide.
         */
        private PaidGiftResult() {
        }
    }

    /** Base of the gift messages: service id and body codec. */
    abstract static class GiftMessage implements EntProtocol {
        /**
         * Each subclass writes and reads its body in the same field order; the order is the wire
         * layout.
         */
        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            // A fresh Packer each call, so writing twice gives the same bytes.
            Packer p = new Packer();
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

    /** Sends a paid gift to an anchor: count of giftId, as part of combo comboId (0 for none). */
    public static class SendGiftReq extends GiftMessage {
        /**
         * Every field starts at 0, so a request left partly unfilled still packs.
         */
        public Uint32 uid = new Uint32(0);
        public Uint32 anchorUid = new Uint32(0);
        public Uint32 giftId = new Uint32(0);
        public Uint32 count = new Uint32(0);
        public Uint32 comboId = new Uint32(0);
        public Uint32 topSid = new Uint32(0);
        public Uint32 subSid = new Uint32(0);
        /** "confirmed"/"closeConfirm" ("1") when the user confirmed a payment the service asked about. */
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMessageUri() {
            return PAID_REQ;
        }

        @Override
        void write(Packer p) {
            // The seven uint32s come first and the map last; read pops them in exactly this order.
            p.pushUint32(uid);
            p.pushUint32(anchorUid);
            p.pushUint32(giftId);
            p.pushUint32(count);
            p.pushUint32(comboId);
            p.pushUint32(topSid);
            p.pushUint32(subSid);
            MarshalContainer.marshalStringMap(p, extendInfo);
        }

        @Override
        void read(Unpacker u) {
            uid = u.popUint32();
            anchorUid = u.popUint32();
            giftId = u.popUint32();
            count = u.popUint32();
            comboId = u.popUint32();
            topSid = u.popUint32();
            subSid = u.popUint32();
            UnmarshalContainer.unmarshalStringMap(u, extendInfo);
        }
    }

    /** The answer to a paid gift; with NEED_CONFIRM, payType, message and params say what to confirm. */
    public static class SendGiftRsp extends GiftMessage {
        public Uint32 result = new Uint32(0);
        public Uint32 giftId = new Uint32(0);
        public Uint32 count = new Uint32(0);
        public Uint32 payType = new Uint32(0);
        public String message = "";
        public Map<String, String> params = new HashMap<>();

        @Override
        public Uint32 getMessageUri() {
            return PAID_RSP;
        }

        @Override
        void write(Packer p) {
            // Four uint32s, then the text, then the map.
            p.pushUint32(result);
            p.pushUint32(giftId);
            p.pushUint32(count);
            p.pushUint32(payType);
            p.pushString(message);
            MarshalContainer.marshalStringMap(p, params);
        }

        @Override
        void read(Unpacker u) {
            result = u.popUint32();
            giftId = u.popUint32();
            count = u.popUint32();
            payType = u.popUint32();
            message = u.popString();
            UnmarshalContainer.unmarshalStringMap(u, params);
        }
    }

    /**
     * The same body as a paid gift, only the uri differs; comboId is still sent (0 unless set) and
     * extendInfo is sent empty.
     */
    public static class SendFreeGiftReq extends SendGiftReq {
        @Override
        public Uint32 getMessageUri() {
            return FREE_REQ;
        }
    }

    /**
     * The same body as a paid answer, so GiftCoreImpl reads both through SendGiftRsp.
     */
    public static class SendFreeGiftRsp extends SendGiftRsp {
        @Override
        public Uint32 getMessageUri() {
            return FREE_RSP;
        }
    }

    /** Asks the user's free gifts. */
    public static class FreeGiftInfoReq extends GiftMessage {
        public Uint32 uid = new Uint32(0);

        @Override
        public Uint32 getMessageUri() {
            return FREE_INFO_REQ;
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

    /**
     * The user's free gifts: how many, the server time and the seconds until the next one, and
     * the url of the gift config.
     */
    public static class FreeGiftInfoRsp extends GiftMessage {
        public Uint32 uid = new Uint32(0);
        public Uint32 count = new Uint32(0);
        public Uint32 serverTime = new Uint32(0);
        public Uint32 secsLeft = new Uint32(0);
        /**
         * Empty when the service sends no config url.
         */
        public String configUrl = "";

        @Override
        public Uint32 getMessageUri() {
            return FREE_INFO_RSP;
        }

        @Override
        void write(Packer p) {
            p.pushUint32(uid);
            p.pushUint32(count);
            p.pushUint32(serverTime);
            p.pushUint32(secsLeft);
            p.pushString(configUrl);
        }

        @Override
        void read(Unpacker u) {
            uid = u.popUint32();
            count = u.popUint32();
            serverTime = u.popUint32();
            secsLeft = u.popUint32();
            configUrl = u.popString();
        }
    }

    /** Someone sent a gift in the channel. */
    public static class GiftBroadcast extends GiftMessage {
        public Uint32 topSid = new Uint32(0);
        public Uint32 subSid = new Uint32(0);
        public Uint32 senderUid = new Uint32(0);
        public String senderNick = "";
        public Uint32 anchorUid = new Uint32(0);
        public String anchorNick = "";
        public Uint32 giftId = new Uint32(0);
        public Uint32 count = new Uint32(0);
        /**
         * 1 for a free gift, as GiftCoreImpl reads it.
         */
        public Uint32 free = new Uint32(0);
        public Uint32 nobleLevel = new Uint32(0);

        @Override
        public Uint32 getMessageUri() {
            return GIFT_BC;
        }

        @Override
        void write(Packer p) {
            // Strings and uint32s interleave; read mirrors this order field by field.
            p.pushUint32(topSid);
            p.pushUint32(subSid);
            p.pushUint32(senderUid);
            p.pushString(senderNick);
            p.pushUint32(anchorUid);
            p.pushString(anchorNick);
            p.pushUint32(giftId);
            p.pushUint32(count);
            p.pushUint32(free);
            p.pushUint32(nobleLevel);
        }

        @Override
        void read(Unpacker u) {
            topSid = u.popUint32();
            subSid = u.popUint32();
            senderUid = u.popUint32();
            senderNick = u.popString();
            anchorUid = u.popUint32();
            anchorNick = u.popString();
            giftId = u.popUint32();
            count = u.popUint32();
            free = u.popUint32();
            nobleLevel = u.popUint32();
        }
    }
}
