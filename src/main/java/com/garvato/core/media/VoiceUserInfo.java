package com.garvato.core.media;

/**
 * A speaker of a free-mode channel, as the media notifications bring them.
 */
public class VoiceUserInfo extends SpeakerInfo {
    /**
     * Equal to any speaker with the same uid, whatever its subclass.
     */
    public VoiceUserInfo(int uid, String nickName, String iconUrl) {
        super(uid, nickName, iconUrl);
    }
}
