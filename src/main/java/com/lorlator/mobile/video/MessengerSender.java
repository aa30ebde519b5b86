/*
 * Sends what-only Messages through a Messenger set by setCallback; until one is set, both send
 * methods log a warning and return without sending.
 */
package com.lorlator.mobile.video;

import android.os.Message;
import android.os.Messenger;

import com.lorlator.mobile.util.Logger2;

public class MessengerSender {
    private Messenger mMessenger;

    public void setCallback(final Messenger callback) {
        mMessenger = callback;
    }

    public void sendCommand(final int cmd) {
        if (mMessenger == null) {
            Logger2.w("yy-biz", "sendSimpleCmd: null mMessenger");
            return;
        }

        if (mMessenger != null) {
            try {
                // A Message obtained with a null handler carries only the what code; any exception
                // from send, such as a dead receiving side, is logged and not rethrown.
                mMessenger.send(Message.obtain(null, cmd));
            } catch (final Exception e) {
                Logger2.w("yy-biz", "send message to Video CallBack failed", e);
            }
        }
    }

    public void sendImage() {
        if (mMessenger == null) {
            Logger2.w("yy-biz", "sendImage: null mMessenger");
            return;
        }

        if (mMessenger != null) {
            try {
                // Behaves like sendCommand(6001); no image data or extra fields are attached to
                // the message.
                final Message msgToMain = Message.obtain(null, 6001);
                mMessenger.send(msgToMain);
            } catch (final Exception e) {
                Logger2.w("yy-biz", "send message to Video CallBack failed", e);
            }
        }
    }
}
