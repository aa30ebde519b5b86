package com.yy.mobile.ui.pay;

/**
 * The recharge order being paid on the pay web page.
 */
public class PayOrderManager {
    /**
     * One instance for the whole process, so an order set by one screen is read by another.
     */
    private static final PayOrderManager INSTANCE = new PayOrderManager();

    private String orderId;

    public static PayOrderManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so that reads and writes from different threads see each other.
     */
    public synchronized void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /** The order last handed to the pay web page; null before any. */
    public synchronized String getOrderId() {
        return orderId;
    }
}
