package com.bratevik.sdk.event;

/**
 * Result of a login request (10001). resCode 200 is the anonymous session; 0 means the access
 * server could not be reached, 1 that the request was refused, 2 that it timed out; codes from
 * 1000000 up come from the account server, with its own code and text in udbResCode and
 * udbDescription.
 */
public class LoginResEvent extends LoginEvent {
    /**
     * These are resCode values. Codes from 1000000 up come from the account server.
     */
    public static final int RES_NETWORK = 0;
    public static final int RES_REFUSED = 1;
    public static final int RES_TIMEOUT = 2;
    public static final int RES_ANONYMOUS_OK = 200;

    public int resCode;
    public int udbResCode;
    public byte[] udbDescription = new byte[0];
    /** The session's uid: the anonymous uid for 200. */
    public long uid;

    public LoginResEvent() {
    }

    public LoginResEvent(int resCode) {
        this.resCode = resCode;
    }

    @Override
    public int eventType() {
        return 1;
    }

    @Override
    public byte[] marshall() {
        pushInt(resCode);
        pushInt(udbResCode);
        pushBytes(udbDescription);
        // Only the low 32 bits are sent. unmarshall reads them back unsigned, so 0xFFFFFFFF comes
        // back as 4294967295, not -1.
        pushInt((int) uid);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        resCode = popInt();
        udbResCode = popInt();
        udbDescription = popBytes();
        uid = popInt() & 0xFFFFFFFFL;
    }
}
