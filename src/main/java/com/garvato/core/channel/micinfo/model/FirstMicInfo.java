package com.garvato.core.channel.micinfo.model;

import java.io.Serializable;

/**
 * The user holding the mic (first of the queue): who, their face, and whether they are a signed
 * anchor.
 */
public class FirstMicInfo implements Serializable {
    /**
     * 0 when nobody holds the mic.
     */
    public long uid;
    public String nickName = "";
    public String faceUrl = "";
    public int faceIndex;
    public int level;
    /**
     * True only when a profile answer's anchor key is "1"; kept for the same holder across queue
     * changes.
     */
    public boolean anchor;

    public long getUid() {
        return uid;
    }

    /**
     * getName and getNickName both return nickName.
     */
    public String getName() {
        return nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isAnchor() {
        return anchor;
    }
}
