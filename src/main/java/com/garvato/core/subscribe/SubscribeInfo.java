package com.garvato.core.subscribe;

import java.io.Serializable;

/**
 * An anchor the user subscribed to, and whether they are living now.
 */
public class SubscribeInfo implements Serializable {
    /**
     * Equal to anchorUid when built from a list answer.
     */
    public long id;
    public long anchorUid;
    /**
     * These start as "" so an unfilled info never holds null text.
     */
    public String name = "";
    public String icon = "";
    public boolean living;
    public long topSid;
    public long subSid;

    @Override
    public String toString() {
        return "SubscribeInfo{anchorUid=" + anchorUid + ", name=" + name + ", living=" + living + "}";
    }
}
