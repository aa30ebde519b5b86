package sg.bigo.drarimex.iheima.sms;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler on the looper it is given; runnables posted to it run there, while handleMessage takes
 * no action for any message.
 */
class SmsHandler extends Handler {

    final SmsInviteManager manager;

    SmsHandler(SmsInviteManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            break;
        }
    }

}
