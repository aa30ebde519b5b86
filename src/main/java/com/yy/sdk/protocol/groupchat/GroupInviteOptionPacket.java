/*
 * Decodes a fixed 21-byte reply about a group invite option: uid, seqId, an 8-byte groupId, a
 * one-byte inviteOpt and resCode, in that order. The packet is receive-only: size() and marshall
 * throw UnsupportedOperationException.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GroupInviteOptionPacket implements ProtocolMessage {
    public int uid;
    public int seqId;
    public byte inviteOpt;
    public int resCode;
    public long groupId;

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
            this.uid = in.getInt();
            this.seqId = in.getInt();
            this.groupId = in.getLong();
            // inviteOpt is a signed byte, so a wire value above 127 is stored as a negative
            // number.
            this.inviteOpt = in.get();
            this.resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Unlike the invite packets, all ids here print signed, with no unsigned mask.
        return "uid = " + this.uid + " seqId = " + this.seqId + " gid = " + this.groupId + " inviteOpt = " + this.inviteOpt + " resCode = " + this.resCode;
    }
}
