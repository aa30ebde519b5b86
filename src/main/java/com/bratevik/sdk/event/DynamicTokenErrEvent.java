package com.bratevik.sdk.event;

/**
 * The answered second factor was refused (10027).
 */
public class DynamicTokenErrEvent extends LoginEvent {
    /**
     * Values of errCode.
     */
    public static final int ERR_INVALID_TOKEN = 1;
    public static final int ERR_TOKEN_EXPIRED = 2;
    public static final int ERR_ACCOUNT_FROZEN = 3;
    public static final int ERR_SERVER_BUSY = 4;

    public byte[] encodedToken = new byte[0];
    public int errCode;

    @Override
    public int eventType() {
        return 27;
    }

    @Override
    public byte[] marshall() {
        // The order must match unmarshall: the token first, then errCode.
        pushBytes(encodedToken);
        pushInt(errCode);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        encodedToken = popBytes();
        errCode = popInt();
    }
}
