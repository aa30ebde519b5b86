/*
 * Appends domain and host strings after BaseHeader's 8 bytes, calling the parent first in size,
 * marshall and unmarshall so the layout stays uid, seqId, domain, host.
 */
package sg.bigo.drarimex.sdk.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ExtendedHeader extends BaseHeader {
    public String domain;
    public String host;       

    @Override
    public int size() {
        return super.size() + ProtoUtil.size(domain)+ProtoUtil.size(host);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        ProtoUtil.write(out, domain);
        ProtoUtil.write(out, host);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Kept outside the try because BaseHeader already turns its own underflow into
        // InvalidProtocolData.
        super.unmarshall(in);
        try {
            domain = ProtoUtil.readString(in);
            host = ProtoUtil.readString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
