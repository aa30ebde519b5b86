package com.bratevik.sdk.event;

/**
 * The login needs a second factor (10026): the tokens the user may answer with, and the callback
 * data to send back with the answer.
 */
public class DynamicTokenEvent extends LoginEvent {
    public byte[] callback = new byte[0];
    public DynamicTokenInfo[] tokens = new DynamicTokenInfo[0];

    @Override
    public int eventType() {
        return 26;
    }

    @Override
    public byte[] marshall() {
        pushBytes(callback);
        // The count comes first, so unmarshall knows how many tokens to read.
        pushInt(tokens.length);
        for (DynamicTokenInfo t : tokens) {
            t.writeTo(this);
        }
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        callback = popBytes();
        // Each token is read in the order DynamicTokenInfo.writeTo wrote it.
        int n = popCount(10);
        tokens = new DynamicTokenInfo[n];
        for (int i = 0; i < n; i++) {
            tokens[i] = new DynamicTokenInfo();
            tokens[i].readFrom(this);
        }
    }

    @Override
    public String toString() {
        // Only the count is printed, so token values never appear in the string.
        return "DynamicTokenEvent{tokens=" + tokens.length + "}";
    }
}
