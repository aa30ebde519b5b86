package com.yy.iheima.vip;

/**
 * The answer of a charge request: the order and the charge the payment app is started with.
 */
public class ChargeRes extends PayRes {
    public String orderId;
    public String chargeInfo;
}
