/*
 * Encodes an outbound request of appId, seqId, uid and a short platform, followed by the clientVer
 * string, the modules list of ints and externalData, each written by ProtoCodec. It can only be
 * sent, because unmarshall throws UnsupportedOperationException. toString prints the fields in a
 * readable form for logging.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class PullAppModuleEntryReq implements ProtocolMessage {
    public int appId;
    public int seqId;
    public int uid;
    /**
     * This is 1 unless the caller sets another value.
     */
    public short platform = 1;
    public String clientVer;
    public List<Integer> modules = new ArrayList();
    public String externalData;

    @Override
    public int size() {
        // The 14 fixed bytes are three ints (12) plus the short platform (2); both strings and the
        // module list add the sizes ProtoCodec reports for them.
        return (ProtoCodec.stringSize(this.clientVer) + 14) + ProtoCodec.stringSize(this.externalData) + ProtoCodec.collectionSize(this.modules);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.appId);
        buf.putInt(this.seqId);
        buf.putInt(this.uid);
        buf.putShort(this.platform);
        // marshall writes clientVer, then modules, then externalData, while size adds them in
        // another order; only the total has to agree.
        ProtoCodec.marshallString(buf, this.clientVer);
        ProtoCodec.marshallCollection(buf, this.modules, Integer.class);
        ProtoCodec.marshallString(buf, this.externalData);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "PCS_pullAppModuleEntryReq{appId=" + this.appId + ", seqId=" + this.seqId + ", uid=" + this.uid + ", platform=" + this.platform + ", clientVer=" + "'" + this.clientVer + '\'' + ", modules=" + this.modules + ", externalData=" + "'" + this.externalData + '\'' + '}';
    }
}
