package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ResultListenerEx;

/**
 * The answer to a pin code request (sign-up, password reset or a new phone): the SMS template the
 * code will come in, or an error code. The screen that asked hears it on its UI thread.
 */
final class PinRequestCallback implements ResultListenerEx {

    /** A screen that asks for pin codes. */
    interface Host {
        /** The code is on its way; template tells how to find it in the SMS. */
        void onPinTemplate(String template, int telType);

        /** The request failed with code (522: a code was already sent a moment ago). */
        void onPinRequestFailed(int code);

        /**
         * Both answers are posted through this, so onPinTemplate and onPinRequestFailed always run
         * on the host's UI thread.
         */
        void runOnUiThread(Runnable action);
    }

    final Host host;

    PinRequestCallback(Host host) {
        this.host = host;
    }

    @Override
    public void onResultWithInfo(final String template, final int telType) throws RemoteException {
        LevelLogUtil.info("PinRequestCallback", "get pin code success, SMS template:" + template);
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.onPinTemplate(template, telType);
            }
        });
    }

    @Override
    public void onResultCode(final int code) throws RemoteException {
        LevelLogUtil.info("PinRequestCallback", "get pin code failed " + code);
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.onPinRequestFailed(code);
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
