/*
 * Runs the periodic check of the owner's pending transparent messages on the daemon handler,
 * holding the pending-list lock for the whole pass. It removes each message past its timeout and
 * reports code 13 for it to every registered listener, and it resends any other message whose next
 * resend time has passed. While messages remain it posts the owner's checkTask, which is this
 * task, one second later; otherwise it calls stopSendCheckTask.
 */
package sg.bigo.drarimex.sdk.module.message;

import android.os.RemoteException;

import java.nio.Buffer;
import java.util.Iterator;

import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

class TransparentCheckTask implements Runnable {
    final TransparentTransmitter owner;

    TransparentCheckTask(TransparentTransmitter transparentTransmitter) {
        this.owner = transparentTransmitter;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        synchronized (this.owner.mPendingMsgs) {
            Iterator<TransparentTransmitter.PendingMsg> it = this.owner.mPendingMsgs.iterator();
            while (it.hasNext()) {
                TransparentTransmitter.PendingMsg pending = it.next();
                // A message expires once more than timeoutMs have passed since its first send.
                // Expiry is checked first, so an expired message is never resent.
                if (pending.sendTime + ((long) pending.timeoutMs) < now) {
                    it.remove();
                    int n = this.owner.mBroadCastList.beginBroadcast();
                    for (int i = 0; i < n; i++) {
                        TransparentTransmitListener listener = this.owner.mBroadCastList.getBroadcastItem(i);
                        try {
                            listener.onTransmitInt(pending.msgId, 13);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    this.owner.mBroadCastList.finishBroadcast();
                } else if (pending.nextResendAt < now) {
                    ((Buffer) pending.data).rewind();
                    AppLog.debug(TransparentTransmitter.TAG, "sendCheckTask resend msgid=" + pending.msgId);
                    // The resend uses the same channel as the first send: 3 for double channel, 0
                    // otherwise.
                    if (pending.isDoubleChannel) {
                        this.owner.svcApi.send(pending.data, 3);
                    } else {
                        this.owner.svcApi.send(pending.data, 0);
                    }
                    // Example: with retryInterval 3 and a 9000 ms timeout, resends fall due about
                    // every 3000 ms after sendTime until the message expires.
                    pending.nextResendAt += (long) (pending.timeoutMs / pending.retryInterval);
                }
            }
            if (!this.owner.mPendingMsgs.isEmpty()) {
                ThreadHandlers.getDaemonHandler().postDelayed(this.owner.checkTask, 1000);
            } else {
                this.owner.stopSendCheckTask();
            }
        }
    }
}
