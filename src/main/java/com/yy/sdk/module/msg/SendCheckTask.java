/*
 * Runs every second on the worker handler while transparent sends are pending, holding the
 * pendingSends lock throughout. A send past sendTime + timeout is removed, and every registered
 * listener gets onTransmitInt with that message id and 13. A send not yet expired whose
 * nextResendTime has passed is sent again on channel 3 if double-channel and 0 otherwise. The task
 * reposts itself until the list is empty, then calls stopSendCheckTask.
 */
package com.yy.sdk.module.msg;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import java.nio.Buffer;
import java.util.Iterator;

class SendCheckTask implements Runnable {
    final TransparentMsgTransmitter transmitter;

    SendCheckTask(TransparentMsgTransmitter transmitter) {
        this.transmitter = transmitter;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        synchronized (this.transmitter.pendingSends) {
            int i;
            Iterator<TransparentMsgTransmitter.PendingSend> iterator = this.transmitter.pendingSends.iterator();
            while (iterator.hasNext()) {
                TransparentMsgTransmitter.PendingSend p = iterator.next();
                // Expiry is checked first, so a send past its timeout is dropped rather than
                // resent.
                if (p.sendTime + p.timeout < now) {
                    TransparentTransmitListener l;
                    iterator.remove();
                    int count = this.transmitter.callbacks.beginBroadcast();
                    for (i = 0; i < count; i++) {
                        l = this.transmitter.callbacks.getBroadcastItem(i);
                        try {
                            l.onTransmitInt(p.msgId, 13);
                        } catch (RemoteException re) {
                            re.printStackTrace();
                        }
                    }
                    this.transmitter.callbacks.finishBroadcast();
                } else if (p.nextResendTime < now) {
                    ((Buffer) p.buffer).rewind();
                    BaseLogger.verbose(TransparentMsgTransmitter.LOG_TAG, "sendCheckTask resend msgid=" + p.msgId);
                    if (p.toDoubleChannel) {
                        this.transmitter.sender.sendOnChannel(p.buffer, 3);
                    } else {
                        this.transmitter.sender.sendOnChannel(p.buffer, 0);
                    }
                    // Example: timeout 9000 and retryTimes 3 move nextResendTime 3000 ms each
                    // time. Resends fall at about 3 s and 6 s, and the send expires after 9 s.
                    p.nextResendTime += (long) (p.timeout / p.retryTimes);
                }
            }
            if (this.transmitter.pendingSends.isEmpty()) {
                this.transmitter.stopSendCheckTask();
            } else {
                ThreadUtil.getWorkerHandler().postDelayed(this.transmitter.checkTask, 1000L);
            }
        }
    }
}
