package com.bratevik.protocol.session;

/**
 * Moves to another sub-channel of the same top channel (answered by SessChangeFolderRes).
 */
public class SessChangeFolderReq extends SessRequest {
    public long topSid;
    public long toSid;
    public byte[] password;

    public SessChangeFolderReq(long topSid, long toSid, String password) {
        this.topSid = topSid;
        this.toSid = toSid;
        // A null password goes out as empty bytes. Others are encoded in the platform default
        // charset.
        this.password = password == null ? new byte[0] : password.getBytes();
    }

    @Override
    public int reqType() {
        // Request type 4; the answer comes as SessChangeFolderRes (20039).
        return 4;
    }

    @Override
    public byte[] marshall() {
        // Order is topSid, toSid, password.
        pushUint(topSid);
        pushUint(toSid);
        pushBytes(password);
        return super.marshall();
    }
}
