package com.garvato.core.profile;

import java.io.Serializable;

/**
 * A channel in a list (favourites, own channels, recent visits): its ids, name, logo and how many
 * are in it; weight counts the user's visits.
 */
public class ChannelListItem implements Serializable {
    /**
     * Top channel id; getTopSid and getTopCid both read it.
     */
    private long sid;
    private long subSid;
    /**
     * Stored as int, widened to long by getTopAsid.
     */
    private int asid;
    /**
     * Empty by default, though the setters accept null.
     */
    private String channelName = "";
    private String channelLogo = "";
    public int userCount;
    public int weight;

    public long getTopSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getSubSid() {
        return subSid;
    }

    public void setSubSid(long subSid) {
        this.subSid = subSid;
    }

    public long getTopAsid() {
        return asid;
    }

    public void setAsid(int asid) {
        this.asid = asid;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    /** The name as a search result shows it. */
    public String getTitle() {
        return channelName;
    }

    /**
     * Same as getChannelLogo, under the name search results use.
     */
    public String getIcon() {
        return channelLogo;
    }

    /** The top channel id as text, as search results carry it. */
    public String getTopCid() {
        // Example: sid 12345 gives "12345"; an unset id gives "0".
        return String.valueOf(sid);
    }

    public String getSubCid() {
        return String.valueOf(subSid);
    }

    @Override
    public String toString() {
        return "ChannelListItem{sid=" + sid + ", subSid=" + subSid + ", asid=" + asid + ", name=" + channelName + "}";
    }
}
