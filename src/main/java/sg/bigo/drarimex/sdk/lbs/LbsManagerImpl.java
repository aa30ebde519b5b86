package sg.bigo.drarimex.sdk.lbs;

import android.os.Handler;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.auth.ICheckPinCallback;
import sg.bigo.drarimex.sdk.auth.IIdCallback;
import sg.bigo.drarimex.sdk.service.IStringCallback;
import sg.bigo.drarimex.sdk.service.ResultListenerEx;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * The service side of LbsManager. The LBS servers that send and check PIN codes and answer the
 * version check can't be reached from this build, so each request is answered on the callback
 * thread as an unanswered request is: with code 13, and no PIN code counts as valid.
 */
public class LbsManagerImpl extends LbsManager.Stub {
    private static final String TAG = "lorlator-lbs-xhalo";

    /** The code of a request the LBS server did not answer. */
    public static final int RES_NO_ANSWER = 13;

    private final Handler handler = ThreadHandlers.getCallbackHandler();

    @Override
    public boolean isPinValid() {
        return false;
    }

    @Override
    public void getPin(long phone, int type, final ResultListenerEx callback) {
        AppLog.i(TAG, "getPin type:" + type);
        if (callback != null) {
            answer(new Failure() {
                @Override
                public void fail() throws RemoteException {
                    callback.onResultCode(RES_NO_ANSWER);
                }
            });
        }
    }

    @Override
    public void checkPin(long phone, int pinCode, final ICheckPinCallback callback) {
        AppLog.i(TAG, "checkPin");
        if (callback != null) {
            answer(new Failure() {
                @Override
                public void fail() throws RemoteException {
                    callback.onFailed(RES_NO_ANSWER, null, null);
                }
            });
        }
    }

    @Override
    public void queryLbs(long phone, final IIdCallback callback) {
        AppLog.i(TAG, "queryLbs");
        if (callback != null) {
            answer(new Failure() {
                @Override
                public void fail() throws RemoteException {
                    callback.onFailed(RES_NO_ANSWER);
                }
            });
        }
    }

    @Override
    public void sendLbsRequest(int lbsCode, int clientCode, String clientName, final IStringCallback callback) {
        AppLog.i(TAG, "sendLbsRequest version:" + clientCode + " " + clientName);
        if (callback != null) {
            answer(new Failure() {
                @Override
                public void fail() throws RemoteException {
                    callback.onGetVersionFailed(RES_NO_ANSWER);
                }
            });
        }
    }

    private interface Failure {
        void fail() throws RemoteException;
    }

    private void answer(final Failure failure) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    failure.fail();
                } catch (RemoteException e) {
                    AppLog.w(TAG, "lbs callback failed", e);
                }
            }
        });
    }
}
