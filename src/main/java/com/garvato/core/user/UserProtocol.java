package com.garvato.core.user;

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
 * User messages of the entertainment service: a user's detail as a string map, and editing it.
 * Map keys: uid, yyid, nick, gender, sign, icon_index, icon_url, icon_url_100.
 */
public class UserProtocol {
    public static final Uint32 SERVICE_ID = new Uint32(3210);
    public static final Uint32 QUERY_DETAIL_REQ = new Uint32(1);
    public static final Uint32 QUERY_DETAIL_RSP = new Uint32(2);
    public static final Uint32 EDIT_REQ = new Uint32(3);
    public static final Uint32 EDIT_RSP = new Uint32(4);

    private static boolean registered;

    /**
     * Guarded by the class lock, so the classes are registered once however many cores ask.
     */
    public static synchronized void registerProtocols() {
        if (!registered) {
            EntProtocolRegistry.register(QueryDetailReq.class, QueryDetailRsp.class, EditReq.class, EditRsp.class);
            registered = true;
        }
    }

    /** A result code (0 success), a uid and a string map, in that order. */
    abstract static class UserMessage implements EntProtocol {
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Map<String, String> info = new HashMap<>();

        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        /**
         * Requests and answers share this layout, so a request carries a result of 0 unless one is
         * set.
         */
        @Override
        public void writeTo(ProtocolPacket packet) {
            Packer packer = new Packer();
            packer.pushUint32(result);
            packer.pushUint32(uid);
            MarshalContainer.marshalStringMap(packer, info);
            packet.setBytes(packer.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            Unpacker unpacker = new Unpacker(packet.getBytes());
            result = unpacker.popUint32();
            uid = unpacker.popUint32();
            // Unpacked into the existing map, which starts empty on a fresh message.
            UnmarshalContainer.unmarshalStringMap(unpacker, info);
        }
    }

    public static class QueryDetailReq extends UserMessage {
        @Override
        public Uint32 getMessageUri() {
            return QUERY_DETAIL_REQ;
        }
    }

    public static class QueryDetailRsp extends UserMessage {
        @Override
        public Uint32 getMessageUri() {
            return QUERY_DETAIL_RSP;
        }
    }

    public static class EditReq extends UserMessage {
        @Override
        public Uint32 getMessageUri() {
            return EDIT_REQ;
        }
    }

    public static class EditRsp extends UserMessage {
        @Override
        public Uint32 getMessageUri() {
            return EDIT_RSP;
        }
    }

    /**
     * Empty texts and zero numbers are left out, so an edit can never set a field to "" or 0. uid,
     * yyid and icon_url_100 are never sent.
     */
    static Map<String, String> toMap(UserInfo u) {
        Map<String, String> m = new HashMap<>();
        if (u.nickName != null && u.nickName.length() > 0) {
            m.put("nick", u.nickName);
        }
        if (u.signature != null && u.signature.length() > 0) {
            m.put("sign", u.signature);
        }
        if (u.gender != 0) {
            m.put("gender", String.valueOf(u.gender));
        }
        if (u.iconIndex != 0) {
            m.put("icon_index", String.valueOf(u.iconIndex));
        }
        if (u.iconUrl != null && u.iconUrl.length() > 0) {
            m.put("icon_url", u.iconUrl);
        }
        return m;
    }

    /**
     * uid comes from the message, not from a "uid" key in the map.
     */
    static UserInfo fromMap(long uid, Map<String, String> m) {
        UserInfo u = new UserInfo();
        u.userId = uid;
        u.yyId = number(m.get("yyid"));
        u.nickName = text(m.get("nick"));
        // The cast keeps the low 32 bits, so "4294967297" becomes 1.
        u.gender = (int) number(m.get("gender"));
        u.signature = text(m.get("sign"));
        u.iconIndex = (int) number(m.get("icon_index"));
        u.iconUrl = text(m.get("icon_url"));
        u.iconUrl_100_100 = text(m.get("icon_url_100"));
        return u;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * Missing or unreadable numbers become 0, and surrounding spaces are allowed: " 12 " gives 12,
     * while "abc" gives 0.
     */
    private static long number(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
