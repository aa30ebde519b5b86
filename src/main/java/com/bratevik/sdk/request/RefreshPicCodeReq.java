package com.bratevik.sdk.request;

/**
 * Asks for another picture code (answered by RefreshPicCodeEvent).
 */
public class RefreshPicCodeReq extends LoginRequest {
    public int refreshType;
    public byte[] seq = new byte[0];

    @Override
    public int reqType() {
        return 5;
    }

    @Override
    public byte[] marshall() {
        // refreshType goes before seq. The receiver reads them positionally.
        pushInt(refreshType);
        pushBytes(seq);
        return super.marshall();
    }
}
