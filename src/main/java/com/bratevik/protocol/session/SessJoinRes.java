package com.bratevik.protocol.session;

/**
 * Result of joining a channel (20001). Success needs isSuccess and errId 200.
 */
public class SessJoinRes extends SessEvent {
    public long topAsid;
    public long topSid;
    public long subSid;
    public boolean isSuccess;
    public int errId;

    @Override
    public int eventType() {
        return 1;
    }

    /**
     * The order is topAsid, topSid, subSid, isSuccess, errId, and unmarshall pops the same order.
     */
    @Override
    public byte[] marshall() {
        pushUint(topAsid);
        pushUint(topSid);
        pushUint(subSid);
        pushBool(isSuccess);
        pushInt(errId);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        topAsid = popUint();
        topSid = popUint();
        subSid = popUint();
        // The success flag comes before errId on the wire.
        isSuccess = popBool();
        errId = popInt();
    }
}
