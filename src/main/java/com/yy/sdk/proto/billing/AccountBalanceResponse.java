/*
 * Decodes a balance reply from a byte buffer into public fields; size and marshall throw
 * UnsupportedOperationException. unmarshall reads nine fixed ints, then up to four optional tail
 * groups, each only while bytes remain. A shorter reply leaves the later fields at their defaults,
 * and an underflow anywhere is rethrown as InvalidProtocolData. toString renders the ints as
 * unsigned values for logging.
 */
package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class AccountBalanceResponse implements ProtocolMessage {

    static public int typeId = 771016;

    static public int KIND_0 = 0;
    static public int KIND_1 = 1;
    static public int KIND_2 = 2;
    static public int KIND_3 = 3;
    static public int KIND_4 = 4;

    static public int MAX_UBYTE = 255;

    /** What a callback activation earned, as res carries it (the same values as KIND_1 to KIND_4). */
    public static final int FEE_FLAG_NO_GAIN = 1;
    public static final int FEE_FLAG_DAILY_GAIN = 2;
    public static final int FEE_FLAG_DAILY_GAIN_WITH_SAVED = 3;
    public static final int FEE_FLAG_RETRY_LATER = 4;

    public int appId;
    public int total;
    public int used;
    public int remain;
    public int forever;
    public int seqId;
    public int fee;
    public int res;
    public String errmsg;
    public int payFee;

    public short shortA;
    public short shortB;
    public int intA;
    public int reserved;

    public byte leftNum; // 余下的数目

    public AccountBalanceResponse() {
        // Starting at -1 lets a reply without the trailing byte be told apart from one that
        // carries zero.
        leftNum = -1;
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
            // The wire order differs from the declaration order: reserved comes second and res
            // third, ahead of fee.
            this.appId = in.getInt();
            this.reserved = in.getInt();
            this.res = in.getInt();
            this.fee = in.getInt();
            this.total = in.getInt();
            this.used = in.getInt();
            this.remain = in.getInt();
            this.forever = in.getInt();
            this.seqId = in.getInt();

            // Each optional group is read only when at least one byte remains; a group cut short,
            // such as two bytes left before payFee, makes getInt underflow and surfaces as
            // InvalidProtocolData rather than a partial value.
            if (in.remaining() > 0) {
                this.errmsg = ProtoCodec.unMarshallString(in);
            }

            if (in.remaining() > 0) {
                this.payFee = in.getInt();
            }

            // shortA, shortB and intA are taken together as one eight-byte group.
            if (in.remaining() > 0) {
                this.shortA = in.getShort();
                this.shortB = in.getShort();
                this.intA = in.getInt();
            }

            if (in.remaining() > 0) {
                this.leftNum = in.get();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        // Masking with 0xFFFFFFFFL prints ints unsigned, so -1 shows as 4294967295, while leftNum
        // is widened as signed, so an absent one shows -1; shortA, shortB, intA and reserved are
        // not printed.
        return "appId(" + (appId & 0xFFFFFFFFL) + ") " +
                "fee(" + (fee & 0xFFFFFFFFL) + ") " +
                "res(" + (res & 0xFFFFFFFFL) + ") " +
                "total(" + (total & 0xFFFFFFFFL) + ") " +
                "used(" + (used & 0xFFFFFFFFL) + ") " +
                "remain(" + (remain & 0xFFFFFFFFL) + ") " +
                "forever(" + (forever & 0xFFFFFFFFL) + ") " +
                "seqId(" + (seqId & 0xFFFFFFFFL) + ") " +
                "errmsg(" + (errmsg + ") ") +
                "pay_fee(" + (payFee & 0xFFFFFFFFL) + ") " +
                "leftNum:" + ((int) leftNum);
    }

}
