package com.bratevik.protocol.session;

/**
 * A chat text said in a sub-channel (20003). sid is the sub-channel as the raw 32-bit value.
 */
public class SessOnText extends SessEvent {
    public int sid;
    public long uid;
    public String nick = "";
    public String text = "";

    @Override
    public int eventType() {
        return 3;
    }

    @Override
    public byte[] marshall() {
        pushInt(sid);
        pushUint(uid);
        pushText(nick);
        pushText(text);
        return super.marshall();
    }

    /**
     * Pops sid, uid, nick and text in push order. nick and text stay empty until read.
     */
    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        sid = popInt();
        uid = popUint();
        nick = popText();
        text = popText();
    }
}
