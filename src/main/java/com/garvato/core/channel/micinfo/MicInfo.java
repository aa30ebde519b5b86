package com.garvato.core.channel.micinfo;

import java.io.Serializable;

/**
 * One user of the mic queue with their face and level; queuing is false for the mic holder.
 */
public class MicInfo implements Serializable {
    public long uid;
    public String name = "";
    public int iconIndex;
    public String iconUrl = "";
    public int faceIndex;
    public String faceUrl = "";
    public int level;
    public boolean queuing;
}
