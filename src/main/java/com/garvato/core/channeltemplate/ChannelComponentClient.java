package com.garvato.core.channeltemplate;

import com.garvato.core.ICoreClient;

/**
 * The channel template's components hear the screen turning.
 */
public interface ChannelComponentClient extends ICoreClient {
    /**
     * Called when the screen turns to landscape; onPortrait is called for the turn back.
     */
    void onLandscape();

    void onPortrait();
}
