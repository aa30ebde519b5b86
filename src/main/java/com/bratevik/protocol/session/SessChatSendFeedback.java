package com.bratevik.protocol.session;

/**
 * Why a chat text was not delivered (20030).
 */
public class SessChatSendFeedback extends SessEvent {
    public long topSid;
    public int sid;
    public long uid;
    public int reason;

    @Override
    public int eventType() {
        return 30;
    }

    /**
     * The order is topSid, sid, uid, reason. sid stays signed 32-bit, while topSid and uid go out
     * unsigned.
     */
    @Override
    public byte[] marshall() {
        pushUint(topSid);
        pushInt(sid);
        pushUint(uid);
        pushInt(reason);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        topSid = popUint();
        sid = popInt();
        uid = popUint();
        reason = popInt();
    }
}
