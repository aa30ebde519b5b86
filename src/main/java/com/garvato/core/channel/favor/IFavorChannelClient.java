package com.garvato.core.channel.favor;

import com.garvato.core.ICoreClient;

/**
 * Hears favourite-channel changes.
 */
public interface IFavorChannelClient extends ICoreClient {
    void onAddChannelFavor(int result, long topCid, long subCid);

    void onDelChannelFavor(int result, long topCid, long subCid);

    /**
     * Sent after a sync, and only while the user is in a channel.
     */
    void onIsChannelFavor(boolean isFavor);
}
