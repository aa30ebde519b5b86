package com.garvato.core.ent.protos;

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
 * The common shape of the smaller entertainment messages: a result (0 success), three numbers
 * (channel, sub-channel and user, or page fields, as each message says), a list of string maps
 * and a string map of extras, in that wire order.
 */
public abstract class MapListMessage implements EntProtocol {
    public Uint32 result = new Uint32(0);
    public Uint32 topSid = new Uint32(0);
    public Uint32 subSid = new Uint32(0);
    public Uint32 uid = new Uint32(0);
    public List<Map<String, String>> items = new ArrayList<>();
    public Map<String, String> extendInfo = new HashMap<>();

    @Override
    public void writeTo(ProtocolPacket packet) {
        // The wire order is fixed: four numbers, the count of maps, each map, then the extras.
        // readFrom pops in this same order.
        Packer p = new Packer();
        p.pushUint32(result);
        p.pushUint32(topSid);
        p.pushUint32(subSid);
        p.pushUint32(uid);
        // The count goes first, so a reader knows how many maps follow. An empty list writes 0 and
        // no maps.
        p.pushUint32(new Uint32(items.size()));
        for (Map<String, String> m : items) {
            MarshalContainer.marshalStringMap(p, m);
        }
        MarshalContainer.marshalStringMap(p, extendInfo);
        packet.setBytes(p.toBytes());
    }

    @Override
    public void readFrom(ProtocolPacket packet) {
        Unpacker u = new Unpacker(packet.getBytes());
        result = u.popUint32();
        topSid = u.popUint32();
        subSid = u.popUint32();
        uid = u.popUint32();
        // Read as a long, so a count above the int range still loops correctly.
        long n = u.popUint32().longValue();
        // New collections replace the old ones, so a reused instance holds only the last decoded
        // body.
        items = new ArrayList<>();
        for (long i = 0; i < n; i++) {
            Map<String, String> m = new HashMap<>();
            UnmarshalContainer.unmarshalStringMap(u, m);
            items.add(m);
        }
        extendInfo = new HashMap<>();
        UnmarshalContainer.unmarshalStringMap(u, extendInfo);
    }

    /** Sets the channel and user fields. */
    public MapListMessage of(long topSid, long subSid, long uid) {
        this.topSid = Uint32.toUInt(topSid);
        this.subSid = Uint32.toUInt(subSid);
        this.uid = Uint32.toUInt(uid);
        return this;
    }

    /**
     * A null map or a missing key gives "" and never null.
     */
    public static String text(Map<String, String> m, String key) {
        String v = m == null ? null : m.get(key);
        return v == null ? "" : v;
    }

    /**
     * Surrounding spaces are trimmed: " 42 " gives 42. "", "abc" and a missing key all give 0, so
     * 0 cannot be told apart from an absent value.
     */
    public static long number(Map<String, String> m, String key) {
        try {
            return Long.parseLong(text(m, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
