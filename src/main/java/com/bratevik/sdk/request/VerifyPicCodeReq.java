package com.bratevik.sdk.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers a picture code.
 */
public class VerifyPicCodeReq extends LoginRequest {
    public byte[] picId = new byte[0];
    public byte[] picCode = new byte[0];
    public List<byte[]> signatures = new ArrayList<>();

    @Override
    public int reqType() {
        return 6;
    }

    @Override
    public byte[] marshall() {
        pushBytes(picId);
        pushBytes(picCode);
        // The count comes before the signatures so the reader knows how many entries follow. An
        // empty list sends just 0.
        pushInt(signatures.size());
        for (byte[] s : signatures) {
            pushBytes(s);
        }
        return super.marshall();
    }
}
