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
 * only if bytes remain, always in the order gidSet, deletedGids, timestamps, sids.
 */
public class GroupChatBatchResponse implements ProtocolMessage {
    // read value
    public int appId;
    public int seqId;
    public ArrayList<Long> gids = new ArrayList<>();
    public ArrayList<Long> timestamps = new ArrayList<>();
    public ArrayList<Long> sids = new ArrayList<>();
    public HashSet<Long> gidSet = new HashSet<>();
    public HashSet<Long> deletedGids = new HashSet<>();

    @Override
    public int size() {
        // Only received. size and marshall always throw UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // appId is read before seqId, matching the order GroupChatBatchQuery writes them.
            appId = in.getInt();
            seqId = in.getInt();
            // Decoded values are appended to the existing collections, so a reused instance keeps
            // entries from earlier reads. The sets drop duplicate gids, while the lists keep them.
            ProtoCodec.getCollection(in, gids, Long.class);
            // Each optional section is read only if at least one byte remains. A section that
            // starts but is cut short underflows and becomes InvalidProtocolData.
            if (in.remaining() > 0) {
                ProtoCodec.getCollection(in, gidSet, Long.class);
            }
            if (in.remaining() > 0) {
                ProtoCodec.getCollection(in, deletedGids, Long.class);
            }
            // timestamps comes after the two sets on the wire, so a sender that includes timestamps
            // also has to send both sets, even if they are empty.
            if (in.remaining() > 0) {
                ProtoCodec.getCollection(in, timestamps, Long.class);
            }
            if (in.remaining() > 0) {
                // sids is read last and only if bytes still remain after timestamps, so a sender
                // must also send timestamps to carry sids.
                ProtoCodec.getCollection(in, sids, Long.class);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        String result;
        // sids is not part of this summary, and seqId is masked to print unsigned.
        result = "gidInfo size(" + gids.size()+") ";
        result += "tsInfo size(" + timestamps.size()+") ";
        result += "newgids size(" + gidSet.size()+") ";
        result += "delgids size(" + deletedGids.size()+") ";
        result += "seqId(" + (seqId & 0xFFFFFFFFL) +") ";
        return result;
    }
}
