package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Incoming only; size and marshall always throw.
 */
public class PCS_GetGroupIntroRes implements ProtocolMessage {
    public int seqId;
    public int sid;
    public HashMap<Long, String> groupNames = new HashMap<>();
    public int appId;
    public int extraFlag;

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
            // appId is read first even though seqId is declared first. The wire order is appId,
            // seqId, sid.
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.sid = in.getInt();
            // Names are added into the existing map keyed by group id.
            ProtoHelper.unMarshall(in, this.groupNames, Long.class, String.class);
            // The trailing int is optional; with no bytes left, extraFlag keeps its previous value
            // (0 on a new instance).
            if (in.remaining() > 0) {
                this.extraFlag = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            // A partial trailing int, 1 to 3 bytes left, still underflows and is reported here.
            throw new InvalidProtocolData(e);
        }
    }
}
