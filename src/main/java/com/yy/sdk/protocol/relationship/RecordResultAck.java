/*
 * Receive-only acknowledgement with the same 13-byte layout as RecordResult: unmarshall fills
 * seqId, result, dataId and version, while size and marshall throw UnsupportedOperationException.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class RecordResultAck implements ProtocolMessage {
    public int seqId;
    public byte result;
    public int dataId;
    public int version;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            // Reads int seqId, byte result, int dataId, int version in that order.
            this.seqId = buffer.getInt();
            this.result = buffer.get();
            this.dataId = buffer.getInt();
            this.version = buffer.getInt();
            

        }catch(BufferUnderflowException e){
            // A buffer shorter than 13 bytes ends in InvalidProtocolData wrapping the underflow,
            // and fields read before that point stay set.
            throw new InvalidProtocolData(e);
        }
    }
    
    @Override
    public String toString(){
        // All four decoded fields are logged, in wire order.
        StringBuilder strbuilder = new StringBuilder();
        strbuilder.append("seqId:").append(seqId);
        strbuilder.append(", result:").append(result);
        strbuilder.append(", dataId:").append(dataId);
        strbuilder.append(", version:").append(version);
        return strbuilder.toString();
    }
}
