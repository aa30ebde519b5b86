package com.yy.sdk.outlet;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.service.DialbackRequestCallback;

/**
 * The user's call time and the invite text sent by SMS to a number that is no user yet.
 */
public class CallTimeUtils {

    /** Told the invite text (the server's invite URL with its message), or the failure code. */
    public interface TRSDirectInviteMsgListener {
        void onInviteMsgSucceed(String msg);

        void onInviteMsgFailed(int rescode);
    }

    /** The call time left of all charges, in seconds. */
    public static int getCallSeconds() throws YYServiceUnboundException {
        return DialbackOutlet.getDialbackTimeout();
    }

    /** Asks the server for the SMS invite text; the listener hears it on the main thread. */
    public static void requestInviteMessage(final TRSDirectInviteMsgListener listener)
            throws YYServiceUnboundException {
        // The "sms" request returns the invite text as raw bytes.
        DialbackOutlet.requestDialback("sms", new DialbackRequestCallback() {
            @Override
            public void onSuccess(byte[] data) {
                // With no listener the request is still sent and its answer dropped.
                if (listener != null) {
                    // Bytes are decoded with the platform default charset, UTF-8 on Android. Null
                    // data gives null text rather than an empty string.
                    listener.onInviteMsgSucceed(data == null ? null : new String(data));
                }
            }

            @Override
            public void onFailed(int reason) {
                if (listener != null) {
                    listener.onInviteMsgFailed(reason);
                }
            }
        });
    }
}
