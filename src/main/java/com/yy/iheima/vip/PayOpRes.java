package com.yy.iheima.vip;

/**
 * The answer of an operation on an order (verify, cancel).
 */
public class PayOpRes extends PayRes {
    /**
     * The order the operation applied to, as the server returns it.
     */
    public String orderId;
}
