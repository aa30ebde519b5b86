package com.garvato.core.gift;

/**
 * The free-gift timing as the server last told it.
 */
public class GiftConfigInfo {
    /**
     * Volatile so a thread other than the one calling set sees the last values.
     */
    private volatile int serverTime;
    private volatile int secsLeft;

    public int getServerTime() {
        return serverTime;
    }

    public int getSecsLeft() {
        return secsLeft;
    }

    void set(int serverTime, int secsLeft) {
        this.serverTime = serverTime;
        this.secsLeft = secsLeft;
    }
}
