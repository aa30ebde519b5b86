package com.garvato.core.media;

/**
 * A user of the mic queue and whether their voice is heard now.
 */
public class MicSpeakerInfo extends SpeakerInfo {
    /**
     * SpeakerInfo turns a null name or icon into an empty string.
     */
    public MicSpeakerInfo(int uid, String nickName, String iconUrl) {
        super(uid, nickName, iconUrl);
    }
}
