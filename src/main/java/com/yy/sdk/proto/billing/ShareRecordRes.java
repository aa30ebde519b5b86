/*
 * Decodes a share-record response that is only read: unmarshall takes appId, uid, telephone, seqId
 * and a list of strings, then a second list if bytes remain, filling the two lists created with
 * the object, while size and marshall throw.
 */
package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ShareRecordRes implements ProtocolMessage {
    public static int typeId = 778184;
    public int appId;
    public ArrayList<String> sharedBy = new ArrayList<>();
    public ArrayList<String> sharedByCurrMonth = new ArrayList<>();
    public int seqId;
    public long telephone;
    public int uid;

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
            ProtoCodec.getList(buffer, this.sharedBy, String.class);
            // When the body ends after the first list, sharedByCurrMonth gets sharedBy's entries,
            // so both lists hold the same strings; addAll appends to whatever the list already
            // held.
            if (buffer.remaining() > 0) {
                ProtoCodec.getList(buffer, this.sharedByCurrMonth, String.class);
            } else {
                this.sharedByCurrMonth.addAll(this.sharedBy);
            }
        } catch (BufferUnderflowException e) {
            // Underflow in any read becomes InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        return "seqId(" + (((long) this.seqId) & 4294967295L) + ") " + "telephone(" + this.telephone + ") " + "uid(" + (((long) this.uid) & 4294967295L) + ") " + "appId(" + (((long) this.appId) & 4294967295L) + ") " + "sharedBy(" + this.sharedBy + ") " + "sharedByCurrMonth(" + this.sharedByCurrMonth + ") ";
    }
}
