/*
 * Decodes an account detail reply: eight fixed ints, then an Integer-to-Integer map read through
 * ProtoCodec, then up to nine optional ints. Each optional int is read only while bytes remain, so
 * a shorter reply leaves the later fields at zero. A tail of one to three bytes underflows and
 * becomes InvalidProtocolData. size and marshall throw UnsupportedOperationException.
 */
package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class AccountDetailsResponse implements ProtocolMessage {

    public static int typeId = 773064;

    public int appId;
    public int uid;
    public int flag;

    public int total;
    public int used;
    public int remain;
    public int forever;
    public int seqId;
    public Map<Integer, Integer> accountDetails;
    public int remainForever;

    public int extra1;
    public int extra2;
    public int extra3;
    public int extra4;
    public int vipFee;
    public int extra5;
    public int extra6;
    public int vipShareFee;

    public AccountDetailsResponse() {
        // The map is created here so unmarshall can hand it to ProtoCodec.unMarshall and toString
        // can iterate it without a null check.
        accountDetails = new HashMap<Integer, Integer>();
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
            this.appId = in.getInt();
            this.uid = in.getInt();
            this.flag = in.getInt();
            this.total = in.getInt();
            this.used = in.getInt();
            this.remain = in.getInt();
            this.forever = in.getInt();
            this.seqId = in.getInt();
            // The map sits between seqId and the optional ints, so the offset of remainForever
            // depends on how many bytes the map consumed.
            ProtoCodec.unMarshall(in, this.accountDetails, Integer.class, Integer.class);

            // The guards are per field and in order: with 8 bytes left, remainForever and extra1
            // are read and every field after them keeps 0.
            if (in.remaining() > 0) {
                this.remainForever = in.getInt();
            }

            if (in.remaining() > 0) {
                this.extra1 = in.getInt();
            }

            if (in.remaining() > 0) {
                this.extra2 = in.getInt();
            }

            if (in.remaining() > 0) {
                this.extra3 = in.getInt();
            }

            if (in.remaining() > 0) {
                this.extra4 = in.getInt();
            }

            if (in.remaining() > 0) {
                this.vipFee = in.getInt();
            }

            if (in.remaining() > 0) {
                this.extra5 = in.getInt();
            }

            if (in.remaining() > 0) {
                this.extra6 = in.getInt();
            }

            if (in.remaining() > 0) {
                this.vipShareFee = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder kv = new StringBuilder();
        // Entries appear in HashMap iteration order, not in the order they came off the wire.
        for (Map.Entry<Integer, Integer> entry : accountDetails.entrySet()) {
            kv.append("(" + entry.getKey() + ":" + entry.getValue() + ")");
        }
        // flag and extra1 to extra6 are left out, and remainForever, vipFee and vipShareFee print
        // signed.
        return "appId(" + (appId & 0xffffffffL) + ") " +
                "uid(" + (uid & 0xffffffffL) + ") " +
                "total(" + (total & 0xffffffffL) + ") " +
                "used(" + (used & 0xffffffffL) + ") " +
                "remain(" + (remain & 0xffffffffL) + ") " +
                "forever(" + (forever & 0xffffffffL) + ") " +
                "seqId(" + (seqId & 0xffffffffL) + ")" +
                "accountDetails{" + kv + "} " +
                "remainForever {" + remainForever + "} " +
                "vipFee(" + vipFee +") " +
                "vipShareFee(" +vipShareFee + ")";
    }
}
