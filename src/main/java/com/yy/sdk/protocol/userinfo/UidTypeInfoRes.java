/*
 * Receive-only reply listing phone entries per user: unmarshall reads a uid, an app id and a
 * sequence id, then hands the rest to ProtoCodec as a collection of UidTelInfo elements.
 * UidTelInfo.unmarshall decodes one element as uid, appId, then an 8-byte telNo. Both the outer
 * class and the nested element refuse size and marshall with UnsupportedOperationException, and
 * each turns a short buffer into InvalidProtocolData.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class UidTypeInfoRes implements ProtocolMessage {
    public int appId;
    public ArrayList<UidTelInfo> infos = new ArrayList();
    public int seqId;
    public int uid;

    /**
     * One element of infos: 16 bytes on the wire, 4 for uid, 4 for appId and 8 for telNo, read in
     * that order.
     */
    public static class UidTelInfo implements Marshallable {
        public int appId;
        public long telNo;
        public int uid;

        public UidTelInfo() {
        }

        public int size() {
            throw new UnsupportedOperationException();
        }

        public ByteBuffer marshall(ByteBuffer out) {
            throw new UnsupportedOperationException();
        }

        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            try {
                this.uid = in.getInt();
                this.appId = in.getInt();
                this.telNo = in.getLong();
            } catch (BufferUnderflowException e) {
                // An underflow inside one element is converted here, so the element itself reports
                // InvalidProtocolData.
                throw new InvalidProtocolData((Throwable) e);
            }
        }

        public String toString() {
            StringBuilder builder = new StringBuilder();
            // uid is masked with 4294967295L so that, for example, -2 prints as 4294967294.
            builder.append("(uid=").append(((long) this.uid) & 4294967295L).append(" ");
            builder.append("appId=").append(this.appId).append(" ");
            builder.append("telNo=").append(this.telNo).append(")");
            return builder.toString();
        }
    }

    public UidTypeInfoRes() {
    }

    public int size() {
        throw new UnsupportedOperationException();
    }

    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.appId = in.getInt();
            this.seqId = in.getInt();
            ProtoCodec.unmarshallCollection(in, this.infos, UidTelInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData((Throwable) e);
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("uid(").append(((long) this.uid) & 4294967295L).append(") ");
        sb.append("appId(").append(this.appId).append(") ");
        sb.append("seqId(").append(((long) this.seqId) & 4294967295L).append(") ");
        // Only the count of decoded entries is printed, not the entries.
        sb.append("uidtypeinfo(").append(this.infos.size()).append(")");
        return sb.toString();
    }
}
