/*
 * Receive-only result message. unmarshall fills four fields from the buffer, and size and marshall
 * throw UnsupportedOperationException, so instances are only built from received bytes.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class RecordResult implements ProtocolMessage {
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
            // Wire layout is int seqId, one result byte, int dataId, int version, 13 bytes in all.
            this.seqId = buffer.getInt();
            this.result = buffer.get();
            this.dataId = buffer.getInt();
            this.version = buffer.getInt();
            

        }catch(BufferUnderflowException e){
            // If fewer than the 13 bytes remain, the underflow is rethrown as InvalidProtocolData,
            // and fields read before it keep their new values.
            throw new InvalidProtocolData(e);
        }
    }
    
    @Override
    public String toString(){
        // Every decoded field appears, so a logged message shows the complete decoded content.
        StringBuilder strbuilder = new StringBuilder();
        strbuilder.append("seqId:").append(seqId);
        strbuilder.append(", result:").append(result);
        strbuilder.append(", dataId:").append(dataId);
        strbuilder.append(", version:").append(version);
        return strbuilder.toString();
    }
}
