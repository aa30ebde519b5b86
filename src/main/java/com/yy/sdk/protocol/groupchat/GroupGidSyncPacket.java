package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * This packet is only received. Only the gid list is required, and each section after it is read
 * only if bytes remain, always in the order newGids, delGids, tsInfos, extInfos.
 */
public class GroupGidSyncPacket implements ProtocolMessage {
    // read value
    public int appId;
    public int seqId;
    public ArrayList<Long> gidInfos = new ArrayList<>();
    public ArrayList<Long> tsInfos = new ArrayList<>();
    public ArrayList<Long> extInfos = new ArrayList<>();
    public HashSet<Long> newGids = new HashSet<>();
    public HashSet<Long> delGids = new HashSet<>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            // Decoded values are appended to the existing collections, so a reused instance keeps
            // entries from earlier reads. The sets drop duplicate gids, while the lists keep them.
            ProtoCodec.getCollection(in, gidInfos, Long.class);
            if (in.remaining() > 0) {
                ProtoCodec.getCollection(in, newGids, Long.class);
            }
            if (in.remaining() > 0) {
                ProtoCodec.getCollection(in, delGids, Long.class);
            }
            // tsInfos comes after the two sets on the wire, so a sender that includes timestamps
            // also has to send both sets, even if they are empty.
            if (in.remaining() > 0) {
                ProtoCodec.getCollection(in, tsInfos, Long.class);
            }
            if (in.remaining() > 0) {
                ProtoCodec.getCollection(in, extInfos, Long.class);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        String result;
        result = "gidInfo size(" + gidInfos.size()+") ";
        result += "tsInfo size(" + tsInfos.size()+") ";
        result += "newgids size(" + newGids.size()+") ";
        result += "delgids size(" + delGids.size()+") ";
        result += "seqId(" + (seqId & 0xFFFFFFFFL) +") ";
        return result;
    }
}
