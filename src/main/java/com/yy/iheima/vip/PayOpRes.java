package com.yy.iheima.vip;

/**
 * The answer of an operation on an order (verify, cancel).
 */
class PayOpRes extends PayRes {
    String orderId;
}
