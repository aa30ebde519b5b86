package com.garvato.core.channel.micinfo;

import com.garvato.core.ICoreClient;

/**
 * Hears the mic holder and the mic queue of the channel.
 */
public interface IChannelMicClient extends ICoreClient {
    /**
     * Only called when the answer's uid still matches the current holder.
     */
    void onQueryTopMicInfo(long topSid, long subSid, MicQueueInfo.TopMicInfo info);

    /**
     * mode 1 means the holder changed, including to or from nobody; mode 0 only the queue.
     */
    void onMicQueueChanged(long topSid, long subSid, MicQueueInfo.TopMicInfo info);
}
