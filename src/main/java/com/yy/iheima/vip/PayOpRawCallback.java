package com.yy.iheima.vip;

/**
 * Receives the answer of an operation on an order.
 */
public abstract class PayOpRawCallback extends BasePayCallback<PayOpRes> {
}
