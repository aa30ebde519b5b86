package com.bratevik.protocol.mic;

import com.bratevik.protocol.session.SessRequest;

/**
 * A mic queue command: cmd is the MicEvent type it asks for (ADD to join the queue, LEAVE to
 * leave it, MUTI_INVITE and REPLY_MUTI_INVITE for singing along); a failure comes back as
 * MicOperaFailed with the same cmd.
 */
public class MicReq extends SessRequest {
    public int cmd;
    public long channelId;
    public long uid;
    public boolean accept;

    public MicReq(int cmd, long channelId, long uid) {
        this.cmd = cmd;
        this.channelId = channelId;
        this.uid = uid;
    }

    @Override
    public int reqType() {
        // Every mic command uses request type 20; cmd tells them apart.
        return 20;
    }

    @Override
    public byte[] marshall() {
        pushInt(cmd);
        // channelId and uid go out as unsigned 32-bit values.
        pushUint(channelId);
        pushUint(uid);
        // Sent for every cmd, but it means something only for REPLY_MUTI_INVITE.
        pushBool(accept);
        return super.marshall();
    }
}
