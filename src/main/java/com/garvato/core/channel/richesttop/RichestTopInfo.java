package com.garvato.core.channel.richesttop;

import java.io.Serializable;

/**
 * One place of the channel's contribution rank: who and how much they gave.
 */
public class RichestTopInfo implements Serializable {
    public int rank;
    public long uid;
    public String nick = "";
    public String icon = "";
    public long contribution;
    public int nobleLevel;
}
