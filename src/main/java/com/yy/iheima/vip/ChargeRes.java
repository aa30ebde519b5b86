package com.yy.iheima.vip;

/**
 * The answer of a charge request: the order and the charge the payment app is started with.
 */
class ChargeRes extends PayRes {
    String orderId;
    String chargeInfo;
}
