package com.garvato.core.channel.model;

import java.io.Serializable;

/**
 * One place of a channel's popularity rank.
 */
public class RenQiRankInfo implements Serializable {
    public int rank;
    public long uid;
    /**
     * Starts empty, not null, so an unnamed rank row reads as blank text.
     */
    public String nick = "";
    public long value;
}
