/*
 * Carries an int result posted by MessageCallback.onTransmitInt and hands it to onIntResult when
 * the main-thread handler runs it.
 */
package com.yy.iheima.util;

class IntCallbackTask implements Runnable {
    final MessageExtrasUtils.MessageCallback callback;
    final int intCode;
    final int intValue;

    IntCallbackTask(MessageExtrasUtils.MessageCallback callback, int intCode, int intValue) {
        this.callback = callback;
        this.intCode = intCode;
        this.intValue = intValue;
    }

    @Override
    public void run() {
        callback.onIntResult(intCode, intValue);
    }
}
