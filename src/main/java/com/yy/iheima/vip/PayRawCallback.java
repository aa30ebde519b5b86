package com.yy.iheima.vip;

/**
 * Receives the answer of a charge request.
 */
public abstract class PayRawCallback extends BasePayCallback<ChargeRes> {
}
