package com.garvato.core.flower;

import com.garvato.core.ICoreClient;

/**
 * Answers of the flower core.
 */
public interface IFlowerClient extends ICoreClient {
    void onGetFlowerInfo(FlowerInfo info);

    /** result 0 is sent. */
    void onFlowerSendResult(int result, FlowerInfo info);

    /**
     * Called only when the count changed, after onGetFlowerInfo or onFlowerSendResult.
     */
    void onFlowerNumChange(int oldNum, int newNum);
}
