package com.bratevik.sdk.request;

/**
 * Sends data to another server through the signal tunnel. header names the target service;
 * needAck asks the access server to confirm delivery.
 */
public class TransmitDataReq extends LoginRequest {
    public String header;
    public boolean needAck;
    public int commandType;
    public byte[] body;

    public TransmitDataReq(String header, boolean needAck, int commandType, byte[] body) {
        this.header = header;
        this.needAck = needAck;
        this.commandType = commandType;
        this.body = body;
    }

    @Override
    public int reqType() {
        return 8;
    }

    @Override
    public byte[] marshall() {
        // header and body have no defaults and are set only by the constructor. header uses the
        // String16 form and body the Bytes32 form.
        pushString16(header);
        pushBool(needAck);
        pushInt(commandType);
        pushBytes32(body);
        return super.marshall();
    }
}
