package com.bratevik.protocol.mic;

/**
 * An admin took control of the mic (isMute) or gave it back, with the turn time (type 12).
 */
public class MicMute extends MicEvent {
    public int admin;
    public boolean isMute;
    public int time;

    public MicMute() {
        super(MUTE);
    }

    @Override
    protected void pushFields() {
        pushInt(admin);
        // Order is admin, isMute, time; popFields reads the same.
        pushBool(isMute);
        pushInt(time);
    }

    @Override
    protected void popFields() {
        admin = popInt();
        isMute = popBool();
        time = popInt();
    }
}
