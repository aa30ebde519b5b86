package com.yy.sdk.protocol.offline;

import com.yy.sdk.proto.InvalidProtocolData;

import java.nio.ByteBuffer;

/**
 * An offline message as the modules receive it: an OfflineMsgRec whose carried message is also
 * named content.
 */
public class OfflineMessage extends OfflineMsgRec {
    /**
     * After unmarshall this holds the same array as data, not a copy. Marshall is inherited and
     * writes only data, so setting content alone sends nothing.
     */
    public byte[] content;

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        super.unmarshall(in);
        this.content = this.data;
    }
}
