/*
 * Decodes a fee-addition response that is only ever read: unmarshall takes appId, uid, telephone,
 * seqId, the by string, addFee and result in order, then an optional trailing flag byte, while
 * size and marshall throw UnsupportedOperationException.
 */
package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class AddFeeRes implements ProtocolMessage {
    public static int typeId = 777672;
    public int addFee;
    public String by;
    public int appId;
    public int result;
    public int seqId;
    public long telephone;
    public int uid;
    /**
     * Stays 0 when the body ends before the flag byte.
     */
    public byte monClearFlag = (byte) 0;

    public int size() {
        throw new UnsupportedOperationException();
    }

    public ByteBuffer marshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.appId = buffer.getInt();
            this.uid = buffer.getInt();
            this.telephone = buffer.getLong();
            this.seqId = buffer.getInt();
            this.by = ProtoCodec.getString(buffer);
            this.addFee = buffer.getInt();
            this.result = buffer.getInt();
            // A byte is read as the flag only if one is left after result, so bodies that stop at
            // result still decode.
            if (buffer.remaining() > 0) {
                this.monClearFlag = buffer.get();
            }
        } catch (BufferUnderflowException e) {
            // A body too short for the fixed fields surfaces as InvalidProtocolData, and fields
            // read before the shortfall keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        return "seqId(" + (((long) this.seqId) & 4294967295L) + ") " + "telephone(" + this.telephone + ") " + "uid(" + (((long) this.uid) & 4294967295L) + ") " + "appId(" + (((long) this.appId) & 4294967295L) + ") " + "by(" + this.by + ") " + "addFee(" + this.addFee + ") " + "result(" + this.result + ") " + "monClearFlag(" + ((int) this.monClearFlag) + ") ";
    }
}
