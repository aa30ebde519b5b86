package com.bratevik.protocol.session;

/**
 * Sends a private text to a member (answered by SessOneChatAuth, which echoes context).
 */
public class SessOneChatReq extends SessRequest {
    public long topSid;
    public long toUid;
    public String text;
    public String context;

    public SessOneChatReq(long topSid, long toUid, String text, String context) {
        this.topSid = topSid;
        this.toUid = toUid;
        this.text = text;
        this.context = context;
    }

    @Override
    public int reqType() {
        return 5;
    }

    @Override
    public byte[] marshall() {
        // context goes last and comes back in SessOneChatAuth. A null text or context is handed to
        // pushText as null.
        pushUint(topSid);
        pushUint(toUid);
        pushText(text);
        pushText(context);
        return super.marshall();
    }
}
