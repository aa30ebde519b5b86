package com.bratevik.protocol.session;

/**
 * Joins a channel (answered by SessJoinRes, or by a TimeoutEvent with this context).
 */
public class SessJoinReq extends SessRequest {
    public static final String CONTEXT_APP_JOIN = "app_join";

    public long topSid;
    public long subSid;
    public byte[] password = new byte[0];
    /**
     * Carried as the context of a TimeoutEvent when no SessJoinRes arrives.
     */
    public String context = CONTEXT_APP_JOIN;

    public SessJoinReq(long topSid, long subSid, String password) {
        this.topSid = topSid;
        this.subSid = subSid;
        // A null password is sent as empty bytes. Other passwords are encoded with the default
        // charset.
        this.password = password == null ? new byte[0] : password.getBytes();
    }

    @Override
    public int reqType() {
        return 1;
    }

    @Override
    public byte[] marshall() {
        pushUint(topSid);
        pushUint(subSid);
        pushBytes(password);
        pushText(context);
        return super.marshall();
    }
}
