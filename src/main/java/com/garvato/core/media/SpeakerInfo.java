package com.garvato.core.media;

/**
 * A user whose voice is heard in the channel; two are the same speaker when their uids are.
 */
public class SpeakerInfo {
    public int uid;
    public String nickName = "";
    public String iconUrl = "";
    public boolean speaking;

    public SpeakerInfo() {
    }

    public SpeakerInfo(int uid, String nickName, String iconUrl) {
        this.uid = uid;
        this.nickName = nickName == null ? "" : nickName;
        this.iconUrl = iconUrl == null ? "" : iconUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Only uid counts, so removing a new object with the same uid finds the old entry. Name
        // and speaking are ignored.
        return o instanceof SpeakerInfo && ((SpeakerInfo) o).uid == uid;
    }

    @Override
    public int hashCode() {
        return uid;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{uid=" + uid + ", nickName=" + nickName + ", speaking=" + speaking + "}";
    }
}
