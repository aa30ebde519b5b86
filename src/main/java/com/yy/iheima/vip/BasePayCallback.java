package com.yy.iheima.vip;

/**
 * Receives the answer of a pay service request and hands it on by kind: onPreCallback first, then
 * onSuccCallback, onMissed (no answer in time) or onErrCallback.
 */
public abstract class BasePayCallback<R extends PayRes> {

    /** Called by the pay service with the answer. */
    public final void dispatch(R res) {
        // onPreCallback runs for every answer, before the outcome is known.
        onPreCallback(res);
        // Success is checked before missed, so an answer that reports both counts as success.
        if (res.isSuccess()) {
            onSuccCallback(res);
        } else if (res.isMissed()) {
            onMissed(res);
        } else {
            onErrCallback(res);
        }
    }

    protected abstract void onPreCallback(R res);

    protected abstract void onSuccCallback(R res);

    /**
     * By default errors and misses are only logged.
     */
    protected void onErrCallback(R res) {
        com.yy.sdk.util.LogUtil.e(VIPPayActivity.TAG, "pay request failed:" + res.resCode + " " + res.message);
    }

    protected void onMissed(R res) {
        com.yy.sdk.util.LogUtil.e(VIPPayActivity.TAG, "pay request missed");
    }
}
