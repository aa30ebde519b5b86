package com.bratevik.sdk.event;

/**
 * A new picture code after RefreshPicCodeReq (10025).
 */
public class RefreshPicCodeEvent extends LoginEvent {
    public int resCode;
    public byte[] seq = new byte[0];
    public byte[] picId = new byte[0];
    public byte[] picCode = new byte[0];

    @Override
    public int eventType() {
        return 25;
    }

    @Override
    public byte[] marshall() {
        pushInt(resCode);
        pushBytes(seq);
        pushBytes(picId);
        // picCode uses the Bytes32 form while seq and picId use plain Bytes. unmarshall must pop
        // the same fields, in the same order and forms.
        pushBytes32(picCode);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        resCode = popInt();
        seq = popBytes();
        picId = popBytes();
        picCode = popBytes32();
    }
}
