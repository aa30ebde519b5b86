package com.yy.iheima.vip;

/**
 * Receives the answer of a list request.
 */
public abstract class LstRawCallback<T> extends BasePayCallback<LstRes<T>> {
}
