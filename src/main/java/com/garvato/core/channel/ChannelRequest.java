package com.garvato.core.channel;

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
 * Channel messages of the entertainment service: whether channels are living now.
 */
public class ChannelRequest {
    public static final Uint32 SERVICE_ID = new Uint32(3100);
    public static final Uint32 LIVING_STATUS_REQ_URI = new Uint32(1);
    public static final Uint32 LIVING_STATUS_RSP_URI = new Uint32(2);

    /**
     * Guards registration so that repeated calls register the classes only once.
     */
    private static boolean registered;

    public static synchronized void registerProtocols() {
        if (!registered) {
            EntProtocolRegistry.register(QueryLivingStatusReq.class, QueryLivingStatusRsp.class);
            registered = true;
        }
    }

    /** The key of a channel in the living-status answer: "topSid_subSid". */
    public static String statusKey(long topSid, long subSid) {
        // For example, statusKey(123, 456) is "123_456". toStatusMap builds its keys this way, so
        // lookups must use it too.
        return topSid + "_" + subSid;
    }

    /** A top channel and one of its sub-channels. */
    public static class ChannelIdEntry {
        public Uint32 topSid = new Uint32(0);
        public Uint32 subSid = new Uint32(0);
    }

    /** Asks which of the channels are living now. */
    public static class QueryLivingStatusReq implements EntProtocol {
        public List<ChannelIdEntry> channels = new ArrayList<>();
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return LIVING_STATUS_REQ_URI;
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            Packer packer = new Packer();
            // Wire order is the count, then one topSid and subSid pair per channel, then the map.
            // readFrom pops in the same order.
            packer.pushUint32(new Uint32(channels.size()));
            for (ChannelIdEntry e : channels) {
                packer.pushUint32(e.topSid);
                packer.pushUint32(e.subSid);
            }
            MarshalContainer.marshalStringMap(packer, extendInfo);
            packet.setBytes(packer.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            Unpacker unpacker = new Unpacker(packet.getBytes());
            // The count is read as an unsigned 32-bit value, and the loop runs that many times
            // over the packet.
            long n = unpacker.popUint32().longValue();
            channels.clear();
            for (long i = 0; i < n; i++) {
                ChannelIdEntry e = new ChannelIdEntry();
                e.topSid = unpacker.popUint32();
                e.subSid = unpacker.popUint32();
                channels.add(e);
            }
            UnmarshalContainer.unmarshalStringMap(unpacker, extendInfo);
        }
    }

    /** Which channels are living: result 0 is success; each entry is a channel and its state (1 living). */
    public static class QueryLivingStatusRsp implements EntProtocol {
        public Uint32 result = new Uint32(0);
        public List<ChannelIdEntry> channels = new ArrayList<>();
        public List<Uint32> states = new ArrayList<>();
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return LIVING_STATUS_RSP_URI;
        }

        @Override
        public void writeTo(ProtocolPacket packet) {
            Packer packer = new Packer();
            packer.pushUint32(result);
            packer.pushUint32(new Uint32(channels.size()));
            // Each record is topSid, subSid and state. A channel without a matching state is
            // written with 0, which reads back as not living.
            for (int i = 0; i < channels.size(); i++) {
                packer.pushUint32(channels.get(i).topSid);
                packer.pushUint32(channels.get(i).subSid);
                packer.pushUint32(i < states.size() ? states.get(i) : new Uint32(0));
            }
            MarshalContainer.marshalStringMap(packer, extendInfo);
            packet.setBytes(packer.toBytes());
        }

        @Override
        public void readFrom(ProtocolPacket packet) {
            Unpacker unpacker = new Unpacker(packet.getBytes());
            // The result comes first, before the count.
            result = unpacker.popUint32();
            long n = unpacker.popUint32().longValue();
            channels.clear();
            states.clear();
            for (long i = 0; i < n; i++) {
                ChannelIdEntry e = new ChannelIdEntry();
                e.topSid = unpacker.popUint32();
                e.subSid = unpacker.popUint32();
                channels.add(e);
                // The state follows each id pair inside the same record, so channels and states
                // stay the same length.
                states.add(unpacker.popUint32());
            }
            UnmarshalContainer.unmarshalStringMap(unpacker, extendInfo);
        }

        /** The states by statusKey. */
        public Map<String, Boolean> toStatusMap() {
            Map<String, Boolean> map = new HashMap<>();
            // Relies on states being at least as long as channels, which readFrom ensures. A
            // duplicate key keeps the later entry.
            for (int i = 0; i < channels.size(); i++) {
                map.put(statusKey(channels.get(i).topSid.longValue(), channels.get(i).subSid.longValue()),
                        states.get(i).longValue() == 1);
            }
            return map;
        }
    }
}
