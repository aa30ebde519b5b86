/*
 * A send-only group settings request of a fixed 32 bytes: appId, seqId and sid (12), preTime and
 * sendTime (16), then the flags and type shorts (4). unmarshall throws
 * UnsupportedOperationException.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class GroupSettingsPacket implements ProtocolMessage {
    public int seqId;
    public int sid;
    public long preTime;
    public long sendTime;
    public short flags;
    public short type;
    public int appId;

    @Override
    public int size() {
        return 32;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.sid);
        out.putLong(this.preTime);
        out.putLong(this.sendTime);
        // flags goes before type; the fixed 32 in size() must change if either field's width
        // changes.
        out.putShort(this.flags);
        out.putShort(this.type);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
