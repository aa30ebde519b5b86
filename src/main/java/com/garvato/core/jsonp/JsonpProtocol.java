package com.garvato.core.jsonp;

import com.garvato.core.ent.EntProtocolRegistry;
import com.garvato.core.ent.protos.EntProtocol;
import com.google.gson.Gson;
import com.yy.mobile.yyprotocol.core.Packer;
import com.yy.mobile.yyprotocol.core.ProtocolPacket;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Unpacker;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries JSONP messages over the entertainment service: a request is its uri and its JSON; an
 * answer or broadcast is a uri, a result code (0 success), a text and the JSON.
 */
public class JsonpProtocol {
    public static final Uint32 SERVICE_ID = new Uint32(3800);
    public static final Uint32 REQ_URI = new Uint32(1);
    public static final Uint32 RSP_URI = new Uint32(2);
    /**
     * Shared; a Gson instance may be used from several threads.
     */
    static final Gson GSON = new Gson();

    private static boolean registered;

    public static synchronized void registerProtocols() {
        if (!registered) {
            EntProtocolRegistry.register(JsonpReq.class, JsonpRsp.class);
            registered = true;
        }
    }

    public static class JsonpReq implements EntProtocol {
        public String uri = "";
        /**
         * "{}" so that a request without a message still carries valid JSON.
         */
        public String json = "{}";

        public JsonpReq() {
        }

        /**
         * The body is every field Gson serializes from the message.
         */
        public JsonpReq(JsonpMessage message) {
            uri = message.getUri();
            json = GSON.toJson(message);
        }

        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return REQ_URI;
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            Packer p = new Packer();
            // The uri comes before the JSON; readFrom pops them in the same order.
            p.pushString(uri);
            p.pushString(json);
            packet.setBytes(p.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            Unpacker u = new Unpacker(packet.getBytes());
            uri = u.popString();
            json = u.popString();
        }
    }

    public static class JsonpRsp implements EntProtocol {
        public String uri = "";
        public Uint32 result = new Uint32(0);
        public String message = "";
        public String json = "{}";

        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return RSP_URI;
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            Packer p = new Packer();
            p.pushString(uri);
            // Order on the wire: uri, result, message, json.
            p.pushUint32(result);
            p.pushString(message);
            p.pushString(json);
            packet.setBytes(p.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            Unpacker u = new Unpacker(packet.getBytes());
            uri = u.popString();
            result = u.popUint32();
            message = u.popString();
            json = u.popString();
        }

        /** The JSON as a plain map, for a uri no message class is known for. */
        @SuppressWarnings("unchecked")
        public Map<String, Object> asMap() {
            // Gson gives null for empty JSON, which turns into an empty map here. Numbers come
            // back as Double, so {"n": 3} gives 3.0.
            Map<String, Object> map = GSON.fromJson(json, HashMap.class);
            return map == null ? new HashMap<String, Object>() : map;
        }

        /** The JSON read into the message class of this uri. */
        public <T extends JsonpMessage> T as(Class<T> type) {
            // Gives null for empty JSON and throws on malformed JSON; callers must handle both.
            return GSON.fromJson(json, type);
        }
    }
}
