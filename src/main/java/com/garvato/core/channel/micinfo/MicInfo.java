package com.garvato.core.channel.micinfo;

import com.garvato.core.channel.audience.AudienceItem;

/**
 * One user of the mic queue (a row of the audience list) with their face and level; queuing is
 * false for the mic holder.
 */
public class MicInfo extends AudienceItem {
    public int faceIndex;
    /**
     * Copied from the cached user's 100x100 icon; left empty when the user is not cached.
     */
    public String faceUrl = "";
    public int level;
    public boolean queuing;
}
