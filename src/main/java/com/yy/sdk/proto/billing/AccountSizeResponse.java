/*
 * Decodes a reply that lists per-account counts keyed by Long ids, followed by totals. The map
 * sits in the middle of the body, after three leading ints and before total, used, remain, forever
 * and seqId. Those fixed fields can only be found once the map has been read. Every field is
 * mandatory, so underflow anywhere becomes InvalidProtocolData, and size and marshall throw
 * UnsupportedOperationException.
 */
package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class AccountSizeResponse implements ProtocolMessage {

    static public int typeId = 775112;

    static public int KIND_0 = 0;
    static public int KIND_1 = 1;
    static public int KIND_2 = 2;
    static public int KIND_3 = 3;

    public int appId;
    public int reserved1;
    public int reserved2;
    public HashMap<Long, Integer> accounts;

    public int total;
    public int used;
    public int remain;
    public int forever;
    public int seqId;

    public AccountSizeResponse() {
        accounts = new HashMap<Long, Integer>();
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
            this.reserved1 = in.getInt();
            this.reserved2 = in.getInt();
            // Reading the map here rather than at the end follows the wire order; moving it would
            // shift every later int.
            ProtoCodec.unMarshall(in, this.accounts, Long.class, Integer.class);
            this.total = in.getInt();
            this.used = in.getInt();
            this.remain = in.getInt();
            this.forever = in.getInt();
            this.seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        // The summary shows the entry count, then each key with its count printed unsigned, in
        // HashMap iteration order.
        String result = "appId(" + (appId & 0xFFFFFFFFL) + ")" +
                " size(" + (accounts.size()) + ")" +
                " total(" + (total & 0xFFFFFFFFL) + ")" +
                " used(" + (used & 0xFFFFFFFFL) + ")" +
                " remain(" + (remain & 0xFFFFFFFFL) + ")" +
                " forever(" + (forever & 0xFFFFFFFFL) + ")" +
                " seqId(" + (seqId & 0xFFFFFFFFL) + ")";
        for (Long uid : accounts.keySet()) {
            int count = accounts.get(uid);
            result += " " + uid + "(" + (count & 0xFFFFFFFFL) + ")";
        }
        return result;
    }


}
