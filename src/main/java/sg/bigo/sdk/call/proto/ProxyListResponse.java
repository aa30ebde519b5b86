/*
 * Decodes a proxy list reply of four 32-bit ids followed by media and video proxy address lists;
 * it cannot be encoded.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class ProxyListResponse implements sg.bigo.svcapi.proto.Marshallable {

    public int reqId;
    /**
     * 来源Id
     */
    public int srcId;

    public int sid;
    public int uid;
    /**
     * Kept non-null: toString calls size() and iterates both lists directly.
     */
    public Vector<IpInfo> mediaProxyInfos = new Vector<IpInfo>();
    public Vector<IpInfo> videoProxyInfos = new Vector<IpInfo>();

    @Override
    public String toString() {
        String ret = "";
        // Ids are masked to print unsigned, so -1 shows as 4294967295; these labels are appended
        // with no space between them.
        ret += "mReqId:" + (this.reqId&0xffffffffL);
        ret += "mSrcId:" + (this.srcId&0xffffffffL);
        ret += "mSid:" + (this.sid&0xffffffffL);
        ret += "mUid:" + (this.uid&0xffffffffL);
        ret += " mMediaProxyInfo size:"+(mediaProxyInfos.size());
        ret += " mVideoProxyInfo size:"+(videoProxyInfos.size())+"\n";

        for(IpInfo info:this.mediaProxyInfos) {

            // Each entry is tagged [MS] for media or [VS] for video, on its own line.
            ret += "[MS]"+(info.toString()+"\n");
        }
        for(IpInfo info:this.videoProxyInfos) {
            ret += "[VS]"+(info.toString()+"\n");
        }
        return ret;
    }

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
            this.reqId = in.getInt();
            this.srcId = in.getInt();
            this.sid = in.getInt();
            this.uid = in.getInt();
            // The two lists are read back to back, media first. Neither is optional, so both must
            // be present.
            ProtoMarshaller.unmarshall(in, this.mediaProxyInfos, IpInfo.class);
            ProtoMarshaller.unmarshall(in, this.videoProxyInfos, IpInfo.class);
        } catch (BufferUnderflowException e) {
            // Logs the trace, then rethrows so callers get InvalidProtocolData.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
