/*
 * Captures one send outcome, namely the key, status, cause, send time and elapsed time, fixed at
 * construction, so that running it later calls owner.finishSend with exactly those values.
 */
package com.yy.sdk.module.msg;

class RetrySendTask implements Runnable {
    final int cause;
    final long elapsedTime;
    final MessageSender owner;
    final MessageSender.SendKey sendInfo;
    final long sendTime;
    final int status;

    RetrySendTask(MessageSender messageSender, MessageSender.SendKey sendInfo, int status, int cause, long sendTime, long elapsedTime) {
        this.owner = messageSender;
        this.sendInfo = sendInfo;
        this.status = status;
        this.cause = cause;
        this.sendTime = sendTime;
        this.elapsedTime = elapsedTime;
    }

    @Override
    public void run() {
        this.owner.finishSend(this.sendInfo, this.status, this.cause, this.sendTime, this.elapsedTime);
    }
}
