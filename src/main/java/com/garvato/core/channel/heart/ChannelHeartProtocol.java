package com.garvato.core.channel.heart;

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
 * Messages of the heart service. The service id is the max type HEART, each message's uri its
 * min type; a message names them by these very instances.
 */
public class ChannelHeartProtocol {
    /**
     * Guards registration so that only the first call registers the classes.
     */
    private static boolean registered;

    /** The service of the heart messages. */
    public static final class MsgMaxType {
        /**
         * Every heart message reports this as its service id.
         */
        public static final Uint32 HEART = new Uint32(4600);

        private MsgMaxType() {
        }
    }

    /** The heart messages. */
    public static final class MsgMinType {
        /**
         * Requests take odd uris and each response the next even one. Changing a value breaks
         * matching with the server.
         */
        public static final Uint32 SEND_HEART_REQ = new Uint32(1);
        public static final Uint32 SEND_HEART_RSP = new Uint32(2);
        public static final Uint32 QUERY_INTIMACY_REQ = new Uint32(3);
        public static final Uint32 QUERY_INTIMACY_RSP = new Uint32(4);
        public static final Uint32 QUERY_ANCHOR_PRICE_REQ = new Uint32(5);
        public static final Uint32 QUERY_ANCHOR_PRICE_RSP = new Uint32(6);
        public static final Uint32 QUERY_INTIMACY_INFO_REQ = new Uint32(7);
        public static final Uint32 QUERY_INTIMACY_INFO_RSP = new Uint32(8);
        public static final Uint32 QUERY_USER_INFO_REQ = new Uint32(9);
        public static final Uint32 QUERY_USER_INFO_RSP = new Uint32(10);

        private MsgMinType() {
        }
    }

    /** Keys of an anchor's price map. */
    public static final class PriceKey {
        /**
         * Keys of QueryAnchorPriceRsp.priceMap. Values stay strings as sent.
         */
        public static final String ZERO_STAR = "zeroStar";
        public static final String ONE_STAR = "oneStar";
        public static final String TWO_STAR = "twoStar";
        public static final String FOUR_STAR = "fourStar";
        public static final String ALL_STAR = "allStar";

        private PriceKey() {
        }
    }

    public static synchronized void registerProtocols() {
        if (!registered) {
            EntProtocolRegistry.register(SendHeartReq.class, SendHeartRsp.class, QueryIntimacyReq.class, QueryIntimacyRsp.class, QueryAnchorPriceReq.class, QueryAnchorPriceRsp.class, QueryIntimacyInfoReq.class, QueryIntimacyInfoRsp.class, QueryUserInfoReq.class, QueryUserInfoRsp.class);
            registered = true;
        }
    }

    /** An anchor and a fan. */
    public static class UserPair {
        /**
         * Both ids are unsigned 32-bit values, written anchor first, then fan.
         */
        public Uint32 anchorId = new Uint32(0);
        public Uint32 fansId = new Uint32(0);

        @Override
        public String toString() {
            return "{anchorId=" + anchorId + ", fansId=" + fansId + "}";
        }
    }

    /** Base of the heart messages: the service id and the body codec. */
    abstract static class HeartMessage implements EntProtocol {
        /**
         * Each subclass lays out its body in write(), and read() must pop the same fields in the
         * same order. A mismatch shifts every later field.
         */
        @Override
        public Uint32 getServiceId() {
            return MsgMaxType.HEART;
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            Packer p = new Packer();
            // The whole body is packed by the subclass before it is set on the packet.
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

    /** Sends ballotCount hearts from the fan to the anchor. */
    public static class SendHeartReq extends HeartMessage {
        public UserPair userPair = new UserPair();
        public Uint32 ballotCount = new Uint32(0);

        @Override
        public Uint32 getMessageUri() {
            return MsgMinType.SEND_HEART_REQ;
        }

        @Override
        void write(Packer p) {
            // Wire order is anchor, fan, then count.
            p.pushUint32(userPair.anchorId);
            p.pushUint32(userPair.fansId);
            p.pushUint32(ballotCount);
        }

        @Override
        void read(Unpacker u) {
            userPair.anchorId = u.popUint32();
            userPair.fansId = u.popUint32();
            ballotCount = u.popUint32();
        }

        @Override
        public String toString() {
            return "SendHeartReq{" + "userPair=" + userPair + ", " + "ballotCount=" + ballotCount + "}";
        }
    }

    /** The answer to hearts sent: the fan's carrots and star counts; extendInfo holds userExperience, addHeartTotal, nowGrade, renew1931show. */
    public static class SendHeartRsp extends HeartMessage {
        public Uint32 resultCode = new Uint32(0);
        public Uint32 kingCarrots = new Uint32(0);
        public Uint32 zeroStar = new Uint32(0);
        public Uint32 oneStar = new Uint32(0);
        public Uint32 twoStar = new Uint32(0);
        public Uint32 fourStar = new Uint32(0);
        public Uint32 allStar = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMessageUri() {
            return MsgMinType.SEND_HEART_RSP;
        }

        @Override
        void write(Packer p) {
            // Seven unsigned 32-bit values come before the map, and read() pops them in this exact
            // order.
            p.pushUint32(resultCode);
            p.pushUint32(kingCarrots);
            p.pushUint32(zeroStar);
            p.pushUint32(oneStar);
            p.pushUint32(twoStar);
            p.pushUint32(fourStar);
            p.pushUint32(allStar);
            MarshalContainer.marshalStringMap(p, extendInfo);
        }

        @Override
        void read(Unpacker u) {
            resultCode = u.popUint32();
            kingCarrots = u.popUint32();
            zeroStar = u.popUint32();
            oneStar = u.popUint32();
            twoStar = u.popUint32();
            fourStar = u.popUint32();
            allStar = u.popUint32();
            UnmarshalContainer.unmarshalStringMap(u, extendInfo);
        }

        @Override
        public String toString() {
            // extendInfo is left out of the text.
            return "SendHeartRsp{" + "resultCode=" + resultCode + ", " + "kingCarrots=" + kingCarrots + ", " + "zeroStar=" + zeroStar + ", " + "oneStar=" + oneStar + ", " + "twoStar=" + twoStar + ", " + "fourStar=" + fourStar + ", " + "allStar=" + allStar + "}";
        }
    }

    /** Asks the intimacy of a fan and an anchor. */
    public static class QueryIntimacyReq extends HeartMessage {
        public UserPair userPair = new UserPair();

        @Override
        public Uint32 getMessageUri() {
            return MsgMinType.QUERY_INTIMACY_REQ;
        }

        @Override
        void write(Packer p) {
            // Anchor first, then fan, matching SendHeartReq.
            p.pushUint32(userPair.anchorId);
            p.pushUint32(userPair.fansId);
        }

        @Override
        void read(Unpacker u) {
            userPair.anchorId = u.popUint32();
            userPair.fansId = u.popUint32();
        }

        @Override
        public String toString() {
            return "QueryIntimacyReq{" + "userPair=" + userPair + "}";
        }
    }

    /** The intimacy of a fan and an anchor. */
    public static class QueryIntimacyRsp extends HeartMessage {
        public Uint32 resultCode = new Uint32(0);
        public Uint32 status = new Uint32(0);
        public Uint32 sourceId = new Uint32(0);
        public Uint32 targetId = new Uint32(0);
        public Uint32 fankisl = new Uint32(0);
        public Uint32 friendValue = new Uint32(0);
        public Uint32 curTime = new Uint32(0);
        public Uint32 modTime = new Uint32(0);

        @Override
        public Uint32 getMessageUri() {
            return MsgMinType.QUERY_INTIMACY_RSP;
        }

        @Override
        void write(Packer p) {
            // Eight unsigned 32-bit values, with no map.
            p.pushUint32(resultCode);
            p.pushUint32(status);
            p.pushUint32(sourceId);
            p.pushUint32(targetId);
            p.pushUint32(fankisl);
            p.pushUint32(friendValue);
            p.pushUint32(curTime);
            p.pushUint32(modTime);
        }

        @Override
        void read(Unpacker u) {
            resultCode = u.popUint32();
            status = u.popUint32();
            sourceId = u.popUint32();
            targetId = u.popUint32();
            fankisl = u.popUint32();
            friendValue = u.popUint32();
            curTime = u.popUint32();
            modTime = u.popUint32();
        }

        @Override
        public String toString() {
            return "QueryIntimacyRsp{" + "resultCode=" + resultCode + ", " + "status=" + status + ", " + "sourceId=" + sourceId + ", " + "targetId=" + targetId + ", " + "fankisl=" + fankisl + ", " + "friendValue=" + friendValue + ", " + "curTime=" + curTime + ", " + "modTime=" + modTime + "}";
        }
    }

    /** Asks an anchor's price in hearts. */
    public static class QueryAnchorPriceReq extends HeartMessage {
        public Uint32 anchorId = new Uint32(0);

        @Override
        public Uint32 getMessageUri() {
            return MsgMinType.QUERY_ANCHOR_PRICE_REQ;
        }

        @Override
        void write(Packer p) {
            // Only the anchor is sent. The fan is not part of this request.
            p.pushUint32(anchorId);
        }

        @Override
        void read(Unpacker u) {
            anchorId = u.popUint32();
        }

        @Override
        public String toString() {
            return "QueryAnchorPriceReq{" + "anchorId=" + anchorId + "}";
        }
    }

    /** An anchor's price per star level (PriceKey); extendInfo broadCast. */
    public static class QueryAnchorPriceRsp extends HeartMessage {
        public Uint32 resultCode = new Uint32(0);
        public Uint32 status = new Uint32(0);
        public Uint32 anchorId = new Uint32(0);
        public Map<String, String> priceMap = new HashMap<>();
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMessageUri() {
            return MsgMinType.QUERY_ANCHOR_PRICE_RSP;
        }

        @Override
        void write(Packer p) {
            p.pushUint32(resultCode);
            p.pushUint32(status);
            p.pushUint32(anchorId);
            // priceMap goes before extendInfo. Swapping them would read each map's entries into
            // the other.
            MarshalContainer.marshalStringMap(p, priceMap);
            MarshalContainer.marshalStringMap(p, extendInfo);
        }

        @Override
        void read(Unpacker u) {
            resultCode = u.popUint32();
            status = u.popUint32();
            anchorId = u.popUint32();
            UnmarshalContainer.unmarshalStringMap(u, priceMap);
            UnmarshalContainer.unmarshalStringMap(u, extendInfo);
        }

        @Override
        public String toString() {
            // Both maps are left out of the text.
            return "QueryAnchorPriceRsp{" + "resultCode=" + resultCode + ", " + "status=" + status + ", " + "anchorId=" + anchorId + "}";
        }
    }

    /** Asks the intimacy grade of a fan and an anchor. */
    public static class QueryIntimacyInfoReq extends HeartMessage {
        public UserPair userPair = new UserPair();

        @Override
        public Uint32 getMessageUri() {
            return MsgMinType.QUERY_INTIMACY_INFO_REQ;
        }

        @Override
        void write(Packer p) {
            p.pushUint32(userPair.anchorId);
            p.pushUint32(userPair.fansId);
        }

        @Override
        void read(Unpacker u) {
            userPair.anchorId = u.popUint32();
            userPair.fansId = u.popUint32();
        }

        @Override
        public String toString() {
            return "QueryIntimacyInfoReq{" + "userPair=" + userPair + "}";
        }
    }

    /** The intimacy grade of a fan and an anchor, and their looks. */
    public static class QueryIntimacyInfoRsp extends HeartMessage {
        public Uint32 resultCode = new Uint32(0);
        public Uint32 status = new Uint32(0);
        public Uint32 sourceId = new Uint32(0);
        public Uint32 targetId = new Uint32(0);
        public Uint32 nextGradeNeeded = new Uint32(0);
        public Uint32 exp = new Uint32(0);
        public Uint32 currentGrade = new Uint32(0);
        public Uint32 headSpecialPtr = new Uint32(0);
        public Uint32 sourceSex = new Uint32(0);
        public Uint32 targetSex = new Uint32(0);

        @Override
        public Uint32 getMessageUri() {
            return MsgMinType.QUERY_INTIMACY_INFO_RSP;
        }

        @Override
        void write(Packer p) {
            // Ten unsigned 32-bit values, with no map. sourceSex and targetSex come last.
            p.pushUint32(resultCode);
            p.pushUint32(status);
            p.pushUint32(sourceId);
            p.pushUint32(targetId);
            p.pushUint32(nextGradeNeeded);
            p.pushUint32(exp);
            p.pushUint32(currentGrade);
            p.pushUint32(headSpecialPtr);
            p.pushUint32(sourceSex);
            p.pushUint32(targetSex);
        }

        @Override
        void read(Unpacker u) {
            resultCode = u.popUint32();
            status = u.popUint32();
            sourceId = u.popUint32();
            targetId = u.popUint32();
            nextGradeNeeded = u.popUint32();
            exp = u.popUint32();
            currentGrade = u.popUint32();
            headSpecialPtr = u.popUint32();
            sourceSex = u.popUint32();
            targetSex = u.popUint32();
        }

        @Override
        public String toString() {
            return "QueryIntimacyInfoRsp{" + "resultCode=" + resultCode + ", " + "status=" + status + ", " + "sourceId=" + sourceId + ", " + "targetId=" + targetId + ", " + "nextGradeNeeded=" + nextGradeNeeded + ", " + "exp=" + exp + ", " + "currentGrade=" + currentGrade + ", " + "headSpecialPtr=" + headSpecialPtr + ", " + "sourceSex=" + sourceSex + ", " + "targetSex=" + targetSex + "}";
        }
    }

    /** Asks the looks an anchor's fan earned. */
    public static class QueryUserInfoReq extends HeartMessage {
        public Uint32 anchorId = new Uint32(0);

        @Override
        public Uint32 getMessageUri() {
            return MsgMinType.QUERY_USER_INFO_REQ;
        }

        @Override
        void write(Packer p) {
            // Only the anchor is sent, as in QueryAnchorPriceReq.
            p.pushUint32(anchorId);
        }

        @Override
        void read(Unpacker u) {
            anchorId = u.popUint32();
        }

        @Override
        public String toString() {
            return "QueryUserInfoReq{" + "anchorId=" + anchorId + "}";
        }
    }

    /** The looks (head, name colour, desk and chat backgrounds) of an anchor's fan. */
    public static class QueryUserInfoRsp extends HeartMessage {
        public Uint32 resultCode = new Uint32(0);
        public Uint32 status = new Uint32(0);
        public Uint32 anchorId = new Uint32(0);
        public Uint32 fansId = new Uint32(0);
        public Uint32 headSpecialPtr = new Uint32(0);
        public Uint32 nameColorPtr = new Uint32(0);
        public Uint32 deskBgPtr = new Uint32(0);
        public Uint32 chatBgPtr = new Uint32(0);

        @Override
        public Uint32 getMessageUri() {
            return MsgMinType.QUERY_USER_INFO_RSP;
        }

        @Override
        void write(Packer p) {
            // Eight unsigned 32-bit values. The four look fields follow the anchor and fan ids.
            p.pushUint32(resultCode);
            p.pushUint32(status);
            p.pushUint32(anchorId);
            p.pushUint32(fansId);
            p.pushUint32(headSpecialPtr);
            p.pushUint32(nameColorPtr);
            p.pushUint32(deskBgPtr);
            p.pushUint32(chatBgPtr);
        }

        @Override
        void read(Unpacker u) {
            resultCode = u.popUint32();
            status = u.popUint32();
            anchorId = u.popUint32();
            fansId = u.popUint32();
            headSpecialPtr = u.popUint32();
            nameColorPtr = u.popUint32();
            deskBgPtr = u.popUint32();
            chatBgPtr = u.popUint32();
        }

        @Override
        public String toString() {
            return "QueryUserInfoRsp{" + "resultCode=" + resultCode + ", " + "status=" + status + ", " + "anchorId=" + anchorId + ", " + "fansId=" + fansId + ", " + "headSpecialPtr=" + headSpecialPtr + ", " + "nameColorPtr=" + nameColorPtr + ", " + "deskBgPtr=" + deskBgPtr + ", " + "chatBgPtr=" + chatBgPtr + "}";
        }
    }
}
