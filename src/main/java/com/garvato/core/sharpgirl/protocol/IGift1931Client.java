package com.garvato.core.sharpgirl.protocol;

import com.garvato.core.ICoreClient;

/**
 * Hears the gifts of 1931 channels: the config was read, a gift was sent.
 */
public interface IGift1931Client extends ICoreClient {
    /**
     * Carries no data and only signals that the config was read.
     */
    void on1931GiftConfigGet();

    /** result 0 is sent. */
    void on1931SendGiftRspReceive(int result, int count, long uid, long giftId);
}
