/*
 * Runs on the supplied looper and forwards two message codes to the checker's task, ignoring all
 * other codes.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TaskMessageHandler extends Handler {
    final InviteCommonContactTask.SmsSendChecker owner;

    TaskMessageHandler(InviteCommonContactTask.SmsSendChecker check, Looper loop) {
        // Task callbacks run on whichever thread owns loop, not on the thread that posted the
        // message.
        super(loop);
        this.owner = check;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 4097: // sms sent
            owner.task.onSmsSent();
            break;

        case 4098: // sms sent, result ambiguous
            owner.task.onSmsSentAmbiguously();
            break;
        default:
            break;
        }
    }
}
