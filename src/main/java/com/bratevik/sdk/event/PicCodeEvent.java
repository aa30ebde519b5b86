package com.bratevik.sdk.event;

import java.util.ArrayList;
import java.util.List;

/**
 * The login needs a picture code (10014): the image, its id and the signatures to send back with
 * the answer.
 */
public class PicCodeEvent extends LoginEvent {
    public int errorCode;
    public byte[] picData = new byte[0];
    public byte[] picId = new byte[0];
    public List<byte[]> signatures = new ArrayList<>();

    @Override
    public int eventType() {
        return 14;
    }

    @Override
    public byte[] marshall() {
        pushInt(errorCode);
        // picData is written with pushBytes32 and read with popBytes32. These must stay paired,
        // just as pushBytes stays paired with popBytes.
        pushBytes32(picData);
        pushBytes(picId);
        // The count precedes the signatures, so unmarshall knows how many to read.
        pushInt(signatures.size());
        for (byte[] s : signatures) {
            pushBytes(s);
        }
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        errorCode = popInt();
        picData = popBytes32();
        picId = popBytes();
        int n = popCount(2);
        // The list is sized to the count that was read.
        signatures = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            signatures.add(popBytes());
        }
    }
}
