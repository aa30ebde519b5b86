package com.bratevik.protocol.session;

/**
 * Says a chat text in a sub-channel (seen by others as SessOnText).
 */
public class SessTextReq extends SessRequest {
    public long topSid;
    public long subSid;
    public String nick;
    public String text;

    public SessTextReq(long topSid, long subSid, String nick, String text) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.nick = nick;
        this.text = text;
    }

    @Override
    public int reqType() {
        return 3;
    }

    @Override
    public byte[] marshall() {
        // The ids go out unsigned here, while SessOnText carries its sid as the raw signed value.
        pushUint(topSid);
        pushUint(subSid);
        pushText(nick);
        pushText(text);
        return super.marshall();
    }
}
