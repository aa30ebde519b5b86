package com.bratevik.protocol.session;

/**
 * One role of SessChannelRolers: the role a user holds in one sub-channel.
 */
public class SessChannelRoler {
    /**
     * The raw 32-bit sub-channel id, kept signed rather than widened to unsigned.
     */
    public int subSid;
    public int roler;

    public SessChannelRoler() {
    }

    public SessChannelRoler(int subSid, int roler) {
        this.subSid = subSid;
        this.roler = roler;
    }
}
