/*
 * Decodes a domain-lookup reply from a ByteBuffer into public fields; size and marshall throw
 * UnsupportedOperationException, so the class only reads incoming data. unmarshall reads err, uid,
 * the domain string, ctx and then an Integer list into hosts, in that fixed wire order.
 */
package com.yy.sdk.proto.common;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DomainLookupRes implements ProtocolMessage {
    /**
     * Static and non-final, so any assignment changes the value for all code that reads it.
     */
    public static int domainServiceId = 897053;
    public int ctx;
    public String domain;
    public int err;
    /**
     * Created up front so unmarshall can pass a non-null list to ProtoCodec.unMarshall for the
     * host entries.
     */
    public ArrayList<Integer> hosts = new ArrayList<>();
    public int uid;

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
            this.err = in.getInt();
            this.uid = in.getInt();
            this.domain = ProtoCodec.unMarshallShortString(in);
            this.ctx = in.getInt();
            ProtoCodec.unMarshall(in, this.hosts, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The 4294967295L mask widens uid and ctx as unsigned, so -1 prints as 4294967295; err is
        // printed signed.
        return new StringBuilder().append("uid:(").append(((long) this.uid) & 4294967295L).append(") ").append("domain:(").append(this.domain).append(") ").append("ctx:(").append(((long) this.ctx) & 4294967295L).append(") ").append("err:(").append(this.err).append(")").append("( Host:").append(this.hosts).append(")").toString();
    }
}
