package com.bratevik.protocol.session;

/**
 * Kicks the account's other client out of the channel, as SessMultiKick asked.
 */
public class SessMultiKickReq extends SessRequest {
    public long uid;
    public long topSid;
    public int clientType;
    public byte[] clientId;

    /**
     * clientType and clientId should be the values SessMultiKick reported for the other client.
     * clientId is stored as given, not copied.
     */
    public SessMultiKickReq(long uid, long topSid, int clientType, byte[] clientId) {
        this.uid = uid;
        this.topSid = topSid;
        this.clientType = clientType;
        this.clientId = clientId;
    }

    @Override
    public int reqType() {
        return 7;
    }

    @Override
    public byte[] marshall() {
        pushUint(uid);
        pushUint(topSid);
        pushInt(clientType);
        pushBytes(clientId);
        return super.marshall();
    }
}
