package com.yy.iheima.vip;

/**
 * Receives the answer of an operation on an order.
 */
abstract class PayOpRawCallback extends BasePayCallback<PayOpRes> {
}
