package com.garvato.core.flower;

/**
 * The free flowers the user earns over time and gives to the anchor.
 */
public interface FlowerCore {
    FlowerInfo getFlowerInfo();

    /**
     * The answer arrives through IFlowerClient.onGetFlowerInfo.
     */
    void queryFlowerInfo();

    /**
     * The outcome arrives through IFlowerClient.onFlowerSendResult.
     */
    void sendFlower(long anchorUid, int num);
}
