/*
 * Builds an outgoing request that names a list of target ids; decoding throws. The wire order is
 * seqId, tcpAppId, the targets list via ProtoCodec, then sid, mediaAppId and timestamp, so the
 * list sits in the middle rather than after the fields.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class GroupTargetsPacket implements ProtocolMessage {
    // write value
    public int seqId;
    public int sid;
    public int tcpAppId;
    public int mediaAppId;
    public int timestamp;
    public List<Integer> targets = new ArrayList<>();

    @Override
    public int size() {
        // The 8 is seqId plus tcpAppId written before the list, and the 12 is the three ints
        // written after it.
        return 8 + 12 + ProtoCodec.sizeOf(targets);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // sequence
        out.putInt(seqId);
        out.putInt(tcpAppId);
        ProtoCodec.putList(out, targets, Integer.class);
        out.putInt(sid);
        out.putInt(mediaAppId);
        out.putInt(timestamp);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        String targetStr = "sid(" + (sid & 0xFFFFFFFFL) + ") " +
                "timestamp(" + (timestamp & 0xFFFFFFFFL) + ") " +
                "reqId(" + seqId + ") " +
                "srcId(" + tcpAppId + ") " +
                "targets(";
        // Each target is printed unsigned and followed by a space, so targets 5 and 7 give
        // "targets(5 7 )". reqId and srcId above are printed signed.
        for (int value:targets) {
            targetStr += (value & 0xFFFFFFFFL) + " ";
        }
        targetStr += ")";
        return  targetStr;
    }
}
