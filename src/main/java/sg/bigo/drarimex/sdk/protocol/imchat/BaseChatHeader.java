/*
 * Encodes and decodes two ints, seqId then uid, as the shared 8-byte part that chat messages such
 * as ChatPayloadMsg read and write through super.
 */
package sg.bigo.drarimex.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Common 8-byte prefix, seqId then uid, that subclasses write after their own flag header.
 */
public class BaseChatHeader implements Marshallable {
    public int seqId;
    public int uid;

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.uid = in.getInt();
        } catch (BufferUnderflowException e) {
            // The trace is printed before wrapping, so the failure shows in logs even if the
            // caller drops the InvalidProtocolData.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }

    }

    @Override
    public int size() {

        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.uid);
        return out;
    }
}
