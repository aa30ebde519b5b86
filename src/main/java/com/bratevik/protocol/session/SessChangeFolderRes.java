package com.bratevik.protocol.session;

/**
 * Result of moving to another sub-channel (20039); resCode 200 is success.
 */
public class SessChangeFolderRes extends SessEvent {
    public int resCode;
    public long topSid;
    public int fromSid;
    public int toSid;

    @Override
    public int eventType() {
        // Event type 39 in the session module is event id 20039.
        return 39;
    }

    @Override
    public byte[] marshall() {
        // Order is resCode, topSid as unsigned, then fromSid and toSid as signed ints. unmarshall
        // must read the same widths in the same order.
        pushInt(resCode);
        pushUint(topSid);
        pushInt(fromSid);
        pushInt(toSid);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        resCode = popInt();
        topSid = popUint();
        fromSid = popInt();
        toSid = popInt();
    }

    @Override
    public String toString() {
        return "SessChangeFolderRes{resCode=" + resCode + ", topSid=" + topSid + ", fromSid=" + fromSid + ", toSid=" + toSid + "}";
    }
}
