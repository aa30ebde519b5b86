/*
 * Callback interface for listeners notified when channel mic info arrives or channel video starts.
 */
package com.garvato.core.noble;

import com.garvato.core.ICoreClient;

public interface IChannelInfoChangeClient extends ICoreClient{
    void onChanelMicInfoGeted();

    void onChannelVideoStart();
}
