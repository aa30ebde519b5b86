package com.garvato.core.noble;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages of the noble service: noble info and growth, noble chat, honour, flash light and the
 * chat emotions. Lists carry a 32-bit count first; number-keyed maps carry a count then each key
 * and its string.
 */
public class NobleProtocol {
    /**
     * Every noble message reports this service id; the uris below only need to be unique within
     * it.
     */
    public static final Uint32 SERVICE_ID = new Uint32(3300);

    /**
     * Message uris within the service; each message class returns one from getMessageUri, and the
     * numbers must match the service's.
     */
    public static final Uint32 NOBLE_INFO_REQ = new Uint32(1);
    public static final Uint32 NOBLE_INFO_RSP = new Uint32(2);
    public static final Uint32 GROWTH_REQ = new Uint32(3);
    public static final Uint32 GROWTH_RSP = new Uint32(4);
    public static final Uint32 CHAT_REQ = new Uint32(5);
    public static final Uint32 CHAT_RSP = new Uint32(6);
    public static final Uint32 CHAT_BC = new Uint32(7);
    public static final Uint32 CHAT_REMAIN_REQ = new Uint32(8);
    public static final Uint32 CHAT_REMAIN_RSP = new Uint32(9);
    public static final Uint32 OVERDUE_REQ = new Uint32(10);
    public static final Uint32 OVERDUE_RSP = new Uint32(11);
    public static final Uint32 INFO_BY_UIDS_REQ = new Uint32(12);
    public static final Uint32 INFO_BY_UIDS_RSP = new Uint32(13);
    public static final Uint32 HONOUR_BC = new Uint32(14);
    public static final Uint32 BUY_NOBLE_BC = new Uint32(15);
    public static final Uint32 FLASH_LIGHT_REQ = new Uint32(16);
    public static final Uint32 FLASH_LIGHT_RSP = new Uint32(17);
    public static final Uint32 SET_FLASH_LIGHT_REQ = new Uint32(18);
    public static final Uint32 SET_FLASH_LIGHT_RSP = new Uint32(19);
    public static final Uint32 EMOTION_REQ = new Uint32(20);
    public static final Uint32 EMOTION_RSP = new Uint32(21);

    /**
     * Read and set only inside the synchronized registerProtocols.
     */
    private static boolean registered;

    public static synchronized void registerProtocols() {
        if (!registered) {
            // Every message class below is listed here; a new message class has to be added to
            // this call too.
            EntProtocolRegistry.register(NobleInfoReq.class, NobleInfoRsp.class, NobleGrowthReq.class, NobleGrowthRsp.class,
                    NobleChatReq.class, NobleChatRsp.class, NobleChatBc.class, NobleChatRemainReq.class,
                    NobleChatRemainRsp.class, NobleOverDueReq.class, NobleOverDueRsp.class, NobleInfoByUidsReq.class,
                    NobleInfoByUidsRsp.class, NobleHonourInfo.class, NobleBuyBc.class, NobleActFlashLightReq.class,
                    NobleActFlashLightRsp.class, NobleSetFlashLightReq.class, NobleSetFlashLightRsp.class,
                    NobleEmotionReq.class, NobleEmotionRsp.class);
            registered = true;
        }
    }

    // ---- codec helpers ----

    static void pushUintList(Packer p, List<Uint32> list) {
        // Count first, then the values, each 32-bit: [7, 9] goes out as 2, 7, 9. An empty list is
        // a lone 0.
        p.pushUint32(new Uint32(list.size()));
        for (Uint32 v : list) {
            p.pushUint32(v);
        }
    }

    static List<Uint32> popUintList(Unpacker u) {
        // The count is read unsigned into a long, then exactly that many values are popped.
        long n = u.popUint32().longValue();
        List<Uint32> list = new ArrayList<>();
        for (long i = 0; i < n; i++) {
            list.add(u.popUint32());
        }
        return list;
    }

    /**
     * Each entry is its key then its string: {1: "a"} goes out as 1, 1, "a", in the map's
     * iteration order.
     */
    static void pushUintMap(Packer p, Map<Uint32, String> map) {
        p.pushUint32(new Uint32(map.size()));
        for (Map.Entry<Uint32, String> e : map.entrySet()) {
            p.pushUint32(e.getKey());
            p.pushString(e.getValue());
        }
    }

    static Map<Uint32, String> popUintMap(Unpacker u) {
        long n = u.popUint32().longValue();
        // LinkedHashMap keeps the wire order; a repeated key keeps its first position but takes
        // the last string.
        Map<Uint32, String> map = new LinkedHashMap<>();
        for (long i = 0; i < n; i++) {
            Uint32 key = u.popUint32();
            map.put(key, u.popString());
        }
        return map;
    }

    /**
     * Count of maps, then each map in pushUintMap's form.
     */
    static void pushUintMapList(Packer p, List<Map<Uint32, String>> list) {
        p.pushUint32(new Uint32(list.size()));
        for (Map<Uint32, String> m : list) {
            pushUintMap(p, m);
        }
    }

    static List<Map<Uint32, String>> popUintMapList(Unpacker u) {
        long n = u.popUint32().longValue();
        List<Map<Uint32, String>> list = new ArrayList<>();
        for (long i = 0; i < n; i++) {
            list.add(popUintMap(u));
        }
        return list;
    }

    /**
     * Same shape with string keys, each map through the library's string map codec.
     */
    static void pushStringMapList(Packer p, List<Map<String, String>> list) {
        p.pushUint32(new Uint32(list.size()));
        for (Map<String, String> m : list) {
            MarshalContainer.marshalStringMap(p, m);
        }
    }

    static List<Map<String, String>> popStringMapList(Unpacker u) {
        long n = u.popUint32().longValue();
        List<Map<String, String>> list = new ArrayList<>();
        for (long i = 0; i < n; i++) {
            // A HashMap, so the wire order of the string-keyed entries is not kept.
            Map<String, String> m = new HashMap<>();
            UnmarshalContainer.unmarshalStringMap(u, m);
            list.add(m);
        }
        return list;
    }

    /** Base of the noble messages: the service id and the body codec. */
    abstract static class NobleMessage implements EntProtocol {
        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            // The body is packed into a fresh buffer and set on the packet whole.
            Packer p = new Packer();
            write(p);
            packet.setBytes(p.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            read(new Unpacker(packet.getBytes()));
        }

        /**
         * write and read must push and pop the same fields in the same order; one field out of
         * step shifts every field after it.
         */
        abstract void write(Packer p);

        abstract void read(Unpacker u);
    }

    /** Asks the noble info of users in a channel; type 0 is noble info, 1 online info. */
    public static class NobleInfoReq extends NobleMessage {
        /**
         * Wire order: type, uid list, topSid, subSid.
         */
        public Uint32 type = new Uint32(0);
        public List<Uint32> uids = new ArrayList<>();
        public Uint32 topSid = new Uint32(0);
        public Uint32 subSid = new Uint32(0);

        @Override
        public Uint32 getMessageUri() {
            return NOBLE_INFO_REQ;
        }

        @Override
        void write(Packer p) {
            p.pushUint32(type);
            pushUintList(p, uids);
            p.pushUint32(topSid);
            p.pushUint32(subSid);
        }

        @Override
        void read(Unpacker u) {
            type = u.popUint32();
            uids = popUintList(u);
            topSid = u.popUint32();
            subSid = u.popUint32();
        }
    }

    /** One map of numbered fields per user. */
    public static class NobleInfoRsp extends NobleMessage {
        public Uint32 type = new Uint32(0);
        public Uint32 result = new Uint32(0);
        public List<Map<Uint32, String>> infos = new ArrayList<>();

        @Override
        public Uint32 getMessageUri() {
            return NOBLE_INFO_RSP;
        }

        @Override
        void write(Packer p) {
            p.pushUint32(type);
            p.pushUint32(result);
            pushUintMapList(p, infos);
        }

        @Override
        void read(Unpacker u) {
            type = u.popUint32();
            result = u.popUint32();
            infos = popUintMapList(u);
        }
    }

    /** Asks a user's noble growth (level, honour, validity). */
    public static class NobleGrowthReq extends NobleMessage {
        public Uint32 uid = new Uint32(0);

        @Override
        public Uint32 getMessageUri() {
            return GROWTH_REQ;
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

    /** A user's noble growth; status 0 is success. */
    public static class NobleGrowthRsp extends NobleMessage {
        /**
         * Field order is the wire order; a new field has to go in the same place in both write and
         * read.
         */
        public Uint32 status = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Uint32 nobleLevel = new Uint32(0);
        public Uint32 honourLevel = new Uint32(0);
        public Uint32 curHonour = new Uint32(0);
        public Uint32 goalHonour = new Uint32(0);
        public Uint32 nobleEndTime = new Uint32(0);
        public Uint32 imageId = new Uint32(0);
        public Uint32 vipType = new Uint32(0);
        public Uint32 nobleUnvalidTime = new Uint32(0);
        public Uint32 hasHonourCap = new Uint32(0);
        public Uint32 levelUpgradeType = new Uint32(0);
        /**
         * read fills this existing map rather than replacing it, so it starts empty only on a
         * fresh object.
         */
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMessageUri() {
            return GROWTH_RSP;
        }

        @Override
        void write(Packer p) {
            p.pushUint32(status);
            p.pushUint32(uid);
            p.pushUint32(nobleLevel);
            p.pushUint32(honourLevel);
            p.pushUint32(curHonour);
            p.pushUint32(goalHonour);
            p.pushUint32(nobleEndTime);
            p.pushUint32(imageId);
            p.pushUint32(vipType);
            p.pushUint32(nobleUnvalidTime);
            p.pushUint32(hasHonourCap);
            p.pushUint32(levelUpgradeType);
            MarshalContainer.marshalStringMap(p, extendInfo);
        }

        @Override
        void read(Unpacker u) {
            status = u.popUint32();
            uid = u.popUint32();
            nobleLevel = u.popUint32();
            honourLevel = u.popUint32();
            curHonour = u.popUint32();
            goalHonour = u.popUint32();
            nobleEndTime = u.popUint32();
            imageId = u.popUint32();
            vipType = u.popUint32();
            nobleUnvalidTime = u.popUint32();
            hasHonourCap = u.popUint32();
            levelUpgradeType = u.popUint32();
            UnmarshalContainer.unmarshalStringMap(u, extendInfo);
        }
    }

    /** A noble chat line to the channel. */
    public static class NobleChatReq extends NobleMessage {
        /**
         * Strings start empty, not null, so write gets null only if a caller sets it.
         */
        public String content = "";
        public String nick = "";
        public Uint32 uid = new Uint32(0);
        public Uint32 topSid = new Uint32(0);
        public Uint32 subSid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMessageUri() {
            return CHAT_REQ;
        }

        @Override
        void write(Packer p) {
            p.pushString(content);
            p.pushString(nick);
            p.pushUint32(uid);
            p.pushUint32(topSid);
            p.pushUint32(subSid);
            MarshalContainer.marshalStringMap(p, extendInfo);
        }

        @Override
        void read(Unpacker u) {
            content = u.popString();
            nick = u.popString();
            uid = u.popUint32();
            topSid = u.popUint32();
            subSid = u.popUint32();
            UnmarshalContainer.unmarshalStringMap(u, extendInfo);
        }
    }

    /** The answer to a noble chat line; result 0 is sent. */
    public static class NobleChatRsp extends NobleMessage {
        public Uint32 result = new Uint32(0);
        public Uint32 nobleLevel = new Uint32(0);
        /**
         * read replaces this map with one from popUintMap, which keeps the wire order.
         */
        public Map<Uint32, String> info = new LinkedHashMap<>();

        @Override
        public Uint32 getMessageUri() {
            return CHAT_RSP;
        }

        @Override
        void write(Packer p) {
            p.pushUint32(result);
            p.pushUint32(nobleLevel);
            pushUintMap(p, info);
        }

        @Override
        void read(Unpacker u) {
            result = u.popUint32();
            nobleLevel = u.popUint32();
            info = popUintMap(u);
        }
    }

    /** Noble chat lines for the channel: target 0 is the chat list, 1 the video screen. */
    public static class NobleChatBc extends NobleMessage {
        /**
         * NobleCoreImpl sends 1 to the video screen and any other value to the chat list.
         */
        public Uint32 target = new Uint32(0);
        public List<Map<Uint32, String>> lines = new ArrayList<>();

        @Override
        public Uint32 getMessageUri() {
            return CHAT_BC;
        }

        @Override
        void write(Packer p) {
            p.pushUint32(target);
            pushUintMapList(p, lines);
        }

        @Override
        void read(Unpacker u) {
            target = u.popUint32();
            lines = popUintMapList(u);
        }
    }

    /** Asks how many noble chat lines the user has left. */
    public static class NobleChatRemainReq extends NobleMessage {
        /**
         * Sent as a string map; an empty map is a count of 0.
         */
        public Map<String, String> params = new HashMap<>();

        @Override
        public Uint32 getMessageUri() {
            return CHAT_REMAIN_REQ;
        }

        @Override
        void write(Packer p) {
            MarshalContainer.marshalStringMap(p, params);
        }

        @Override
        void read(Unpacker u) {
            UnmarshalContainer.unmarshalStringMap(u, params);
        }
    }

    /** The noble chat lines left: remain of total, the name changes left, and status (1 may chat). */
    public static class NobleChatRemainRsp extends NobleMessage {
        /**
         * result and status are separate fields; onNobleChatRemainRsp passes both on.
         */
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Uint32 remain = new Uint32(0);
        public Uint32 total = new Uint32(0);
        public Uint32 nameNum = new Uint32(0);
        public Uint32 status = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMessageUri() {
            return CHAT_REMAIN_RSP;
        }

        @Override
        void write(Packer p) {
            p.pushUint32(result);
            p.pushUint32(uid);
            p.pushUint32(remain);
            p.pushUint32(total);
            p.pushUint32(nameNum);
            p.pushUint32(status);
            MarshalContainer.marshalStringMap(p, extendInfo);
        }

        @Override
        void read(Unpacker u) {
            result = u.popUint32();
            uid = u.popUint32();
            remain = u.popUint32();
            total = u.popUint32();
            nameNum = u.popUint32();
            status = u.popUint32();
            UnmarshalContainer.unmarshalStringMap(u, extendInfo);
        }
    }

    /** Asks whether the user's noble title ran out. */
    public static class NobleOverDueReq extends NobleGrowthReq {
        /**
         * Reuses NobleGrowthReq's body, just the uid; only the uri differs.
         */
        @Override
        public Uint32 getMessageUri() {
            return OVERDUE_REQ;
        }
    }

    /** Whether the title ran out, when, the server's time, and how many renewals are offered. */
    public static class NobleOverDueRsp extends NobleMessage {
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Uint32 isOverdue = new Uint32(0);
        /**
         * Times are strings and are passed on as sent, with no parsing here.
         */
        public String overTime = "";
        public String nowTime = "";
        public Uint32 renewNum = new Uint32(0);

        @Override
        public Uint32 getMessageUri() {
            return OVERDUE_RSP;
        }

        @Override
        void write(Packer p) {
            p.pushUint32(result);
            p.pushUint32(uid);
            p.pushUint32(isOverdue);
            p.pushString(overTime);
            p.pushString(nowTime);
            p.pushUint32(renewNum);
        }

        @Override
        void read(Unpacker u) {
            result = u.popUint32();
            uid = u.popUint32();
            isOverdue = u.popUint32();
            overTime = u.popString();
            nowTime = u.popString();
            renewNum = u.popUint32();
        }
    }

    /** Asks the noble info of some users for a screen (type names the screen). */
    public static class NobleInfoByUidsReq extends NobleMessage {
        /**
         * Echoed in the answer so callers can match it to their request.
         */
        public Uint32 seq = new Uint32(0);
        public Uint32 type = new Uint32(0);
        public List<Uint32> uids = new ArrayList<>();

        @Override
        public Uint32 getMessageUri() {
            return INFO_BY_UIDS_REQ;
        }

        @Override
        void write(Packer p) {
            p.pushUint32(seq);
            p.pushUint32(type);
            pushUintList(p, uids);
        }

        @Override
        void read(Unpacker u) {
            seq = u.popUint32();
            type = u.popUint32();
            uids = popUintList(u);
        }
    }

    /**
     * Answer to NobleInfoByUidsReq: seq and type come back as sent, and infos are keyed by string,
     * unlike NobleInfoRsp.
     */
    public static class NobleInfoByUidsRsp extends NobleMessage {
        public Uint32 seq = new Uint32(0);
        public Uint32 type = new Uint32(0);
        public List<Map<String, String>> infos = new ArrayList<>();

        @Override
        public Uint32 getMessageUri() {
            return INFO_BY_UIDS_RSP;
        }

        @Override
        void write(Packer p) {
            p.pushUint32(seq);
            p.pushUint32(type);
            pushStringMapList(p, infos);
        }

        @Override
        void read(Unpacker u) {
            seq = u.popUint32();
            type = u.popUint32();
            infos = popStringMapList(u);
        }
    }

    /** A user's honour changed (pushed); type says how. */
    public static class NobleHonourInfo extends NobleMessage {
        public Uint32 uid = new Uint32(0);
        public Uint32 type = new Uint32(0);
        public Uint32 honour = new Uint32(0);
        /**
         * read fills this existing map rather than replacing it.
         */
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMessageUri() {
            return HONOUR_BC;
        }

        @Override
        void write(Packer p) {
            p.pushUint32(uid);
            p.pushUint32(type);
            p.pushUint32(honour);
            MarshalContainer.marshalStringMap(p, extendInfo);
        }

        @Override
        void read(Unpacker u) {
            uid = u.popUint32();
            type = u.popUint32();
            honour = u.popUint32();
            UnmarshalContainer.unmarshalStringMap(u, extendInfo);
        }
    }

    /** Someone in the channel became a noble (pushed). */
    public static class NobleBuyBc extends NobleMessage {
        public Map<Uint32, String> info = new LinkedHashMap<>();

        @Override
        public Uint32 getMessageUri() {
            return BUY_NOBLE_BC;
        }

        @Override
        void write(Packer p) {
            pushUintMap(p, info);
        }

        @Override
        void read(Unpacker u) {
            info = popUintMap(u);
        }
    }

    /** Asks the user's noble flash lights. */
    public static class NobleActFlashLightReq extends NobleGrowthReq {
        /**
         * Same uid-only body as NobleGrowthReq; only the uri differs.
         */
        @Override
        public Uint32 getMessageUri() {
            return FLASH_LIGHT_REQ;
        }
    }

    /** The user's flash lights (one map each) and whether they are on (status 0). */
    public static class NobleActFlashLightRsp extends NobleMessage {
        /**
         * Plain Java numbers, wrapped into Uint32 on write; userId is read unsigned into a long.
         */
        public int resultCode;
        public long userId;
        public int status;
        public List<Map<String, String>> infoList = new ArrayList<>();

        @Override
        public Uint32 getMessageUri() {
            return FLASH_LIGHT_RSP;
        }

        @Override
        void write(Packer p) {
            p.pushUint32(new Uint32(resultCode));
            p.pushUint32(new Uint32(userId));
            p.pushUint32(new Uint32(status));
            pushStringMapList(p, infoList);
        }

        @Override
        void read(Unpacker u) {
            resultCode = u.popUint32().intValue();
            userId = u.popUint32().longValue();
            status = u.popUint32().intValue();
            infoList = popStringMapList(u);
        }
    }

    /** Turns the user's flash lights on (status 0) or off. */
    public static class NobleSetFlashLightReq extends NobleMessage {
        public Uint32 uid = new Uint32(0);
        public Uint32 status = new Uint32(0);

        @Override
        public Uint32 getMessageUri() {
            return SET_FLASH_LIGHT_REQ;
        }

        @Override
        void write(Packer p) {
            p.pushUint32(uid);
            p.pushUint32(status);
        }

        @Override
        void read(Unpacker u) {
            uid = u.popUint32();
            status = u.popUint32();
        }
    }

    /**
     * Answer to NobleSetFlashLightReq; NobleCoreImpl passes the whole message to clients.
     */
    public static class NobleSetFlashLightRsp extends NobleMessage {
        public int resultCode;
        public long userId;

        @Override
        public Uint32 getMessageUri() {
            return SET_FLASH_LIGHT_RSP;
        }

        @Override
        void write(Packer p) {
            p.pushUint32(new Uint32(resultCode));
            p.pushUint32(new Uint32(userId));
        }

        @Override
        void read(Unpacker u) {
            resultCode = u.popUint32().intValue();
            userId = u.popUint32().longValue();
        }
    }

    /** Asks the noble chat emotions. */
    public static class NobleEmotionReq extends NobleGrowthReq {
        /**
         * Same uid-only body as NobleGrowthReq; only the uri differs.
         */
        @Override
        public Uint32 getMessageUri() {
            return EMOTION_REQ;
        }
    }

    /** The chat emotions (one map each) and the seconds between two of them. */
    public static class NobleEmotionRsp extends NobleMessage {
        public List<Map<String, String>> emotions = new ArrayList<>();
        /**
         * Starts as "0" rather than empty, so an unset cool-down reads as zero seconds.
         */
        public String coolDownTime = "0";

        @Override
        public Uint32 getMessageUri() {
            return EMOTION_RSP;
        }

        @Override
        void write(Packer p) {
            pushStringMapList(p, emotions);
            // The cool-down follows the list on the wire; read pops them in that order.
            p.pushString(coolDownTime);
        }

        @Override
        void read(Unpacker u) {
            emotions = popStringMapList(u);
            coolDownTime = u.popString();
        }
    }
}
