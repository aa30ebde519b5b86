/*
 * Decodes a reply of appId, uid, an 8-byte telephone number and an optional fee; underflow in the
 * required part becomes InvalidProtocolData.
 */
package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class TelephoneFeeResponse implements ProtocolMessage {

    public static int typeId = 772296;

    public int appId;
    public int uid;
    public long telephone;
    public int fee;

    public TelephoneFeeResponse() {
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
            this.telephone = in.getLong();
            // fee is read when any byte remains: zero bytes remaining leaves it 0, while one to
            // three bytes underflow and raise InvalidProtocolData.
            if (in.remaining() > 0) {
                this.fee = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // telephone prints as a signed long, and the ints print unsigned.
        return "appId(" + (appId & 0xFFFFFFFFL) + ") " +
                "uid(" + (uid & 0xFFFFFFFFL) + ") " +
                "telephone(" + (telephone) + ") " +
                "fee(" + (fee & 0xFFFFFFFFL) + ")";
    }
}
