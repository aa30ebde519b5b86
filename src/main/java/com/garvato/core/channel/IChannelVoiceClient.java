package com.garvato.core.channel;

import com.garvato.core.ICoreClient;

/**
 * Hears when an admin takes or gives back the user's voice in a sub-channel.
 */
public interface IChannelVoiceClient extends ICoreClient {
    /**
     * disable is true when the voice is taken and false when it is given back.
     */
    void disableVoice(long topSid, long subSid, long userId, boolean disable);
}
