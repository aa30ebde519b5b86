/*
 * Holds a string result from MessageCallback.onTransmitString and delivers it to onStringResult
 * when the main-thread handler runs it.
 */
package com.yy.iheima.util;

class StringCallbackTask implements Runnable {
    final MessageExtrasUtils.MessageCallback callback;
    final int code;
    final String text;
    StringCallbackTask(MessageExtrasUtils.MessageCallback callback, int code, String text) {
        this.callback = callback;
        this.code = code;
        this.text = text;
    }

    @Override
    public void run() {
        callback.onStringResult(code, text);
    }
}
