package com.bratevik.sdk.event;

/**
 * Answer to SmsCodeReq (10028).
 */
public class SmsCodeResEvent extends LoginEvent {
    public int resCode;
    public byte[] reason = new byte[0];
    public byte[] description = new byte[0];
    public byte[] extension = new byte[0];
    public byte[] context = new byte[0];

    @Override
    public int eventType() {
        return 28;
    }

    @Override
    public byte[] marshall() {
        // Popping is positional, so this order must match unmarshall field for field. Inserting or
        // reordering a field on one side shifts every later field.
        pushInt(resCode);
        pushBytes(reason);
        pushBytes(description);
        pushBytes(extension);
        pushBytes(context);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        resCode = popInt();
        reason = popBytes();
        description = popBytes();
        extension = popBytes();
        context = popBytes();
    }
}
