/*
 * Decodes a reply carrying a uid, a seqId, a long video id, a text string and an option byte. Size
 * and marshall throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class VideoTextRes implements ProtocolMessage {

    public int uid;
    
    public int seqId;
    
    public long videoId;
    
    public byte option;
    
    public String text;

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
            uid = in.getInt();
            seqId = in.getInt();
            videoId = in.getLong();
            // The text string comes before the option byte on the wire, although option is
            // declared first; reading option earlier would take its byte from the start of the
            // string.
            text = ProtoUtil.unmarshallString(in);
            option = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
