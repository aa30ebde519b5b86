package com.garvato.core.gift;

/**
 * How many free gifts the user holds.
 */
public class FreeGiftInfo {
    /**
     * volatile, so a count set on one thread is seen by readers on others without a lock.
     */
    private volatile int count;

    public int getCount() {
        return count;
    }

    void setCount(int count) {
        this.count = count;
    }
}
