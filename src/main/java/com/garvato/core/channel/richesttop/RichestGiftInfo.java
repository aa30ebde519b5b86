package com.garvato.core.channel.richesttop;

import java.io.Serializable;

/**
 * One of the biggest gifts given in the channel: who gave what to whom.
 */
public class RichestGiftInfo implements Serializable {
    public long uid;
    public String nick = "";
    public long anchorUid;
    public String anchorNick = "";
    public int giftId;
    public int count;
    /**
     * Compared between answers to decide whether a newer biggest gift arrived and the red dot goes
     * on.
     */
    public long time;
}
