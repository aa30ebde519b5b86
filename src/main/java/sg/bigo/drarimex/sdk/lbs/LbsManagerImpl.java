package sg.bigo.drarimex.sdk.lbs;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.auth.ICheckPinCallback;
import sg.bigo.drarimex.sdk.auth.IIdCallback;
import sg.bigo.drarimex.sdk.service.IStringCallback;
import sg.bigo.drarimex.sdk.service.ResultListenerEx;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.sdk.network.lbs.LbsClient;
import sg.bigo.svcapi.LoginCallback;

/**
 * The service side of LbsManager. The PIN code by SMS and its check go to the LBS servers through
 * the link's LbsClient; the look-up of the last code and the version check have no request here
 * and are answered as an unanswered request is, with code 13. Every answer reaches its callback
 * on the callback thread.
 */
public class LbsManagerImpl extends LbsManager.Stub {
    private static final String TAG = "lorlator-lbs-xhalo";

    /** The code of a request the LBS server did not answer. */
    public static final int RES_NO_ANSWER = 13;

    private final Handler handler = ThreadHandlers.getCallbackHandler();
    private final LbsClient lbs;

    public LbsManagerImpl(LbsClient lbs) {
        this.lbs = lbs;
    }

    @Override
    public boolean isPinValid() {
        // Always false, because this class keeps no PIN state.
        return false;
    }

    @Override
    public void getPin(long phone, int type, final ResultListenerEx callback) {
        AppLog.i(TAG, "getPin type:" + type);
        // Whether a callback exists is fixed now. Without one, the LBS answer is dropped unread.
        lbs.requestPinCode(phone, type, new Answer(callback != null) {
            @Override
            void answer(int code, Bundle result) throws RemoteException {
                if (code == 0) {
                    // Bundle.getString gives null and getInt gives 0 when the key is absent.
                    callback.onResultWithInfo(result.getString("sms_template"), result.getInt("code_length"));
                } else {
                    callback.onResultCode(code);
                }
            }
        });
    }

    @Override
    public void checkPin(long phone, int pinCode, final ICheckPinCallback callback) {
        AppLog.i(TAG, "checkPin");
        lbs.checkPinCode(phone, pinCode, new Answer(callback != null) {
            @Override
            void answer(int code, Bundle result) throws RemoteException {
                if (code == 0) {
                    // Bundle.getByteArray gives null when the key is absent, so cookie and salt
                    // may be null on either path.
                    callback.onSuccess(result.getByteArray("cookie"), result.getByteArray("salt"));
                } else {
                    callback.onFailed(code, result.getByteArray("cookie"), result.getByteArray("salt"));
                }
            }
        });
    }

    @Override
    public void queryLbs(long phone, final IIdCallback callback) {
        AppLog.i(TAG, "queryLbs");
        if (callback != null) {
            // Posted rather than called directly, so even this immediate failure reaches the
            // callback on the callback thread, after queryLbs returns.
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

    /** Hands an LBS answer to a callback on the callback thread; nothing when there is no callback. */
    private abstract class Answer implements LoginCallback {
        private final boolean hasCallback;

        Answer(boolean hasCallback) {
            this.hasCallback = hasCallback;
        }

        abstract void answer(int code, Bundle result) throws RemoteException;

        @Override
        public void onResult(final Bundle result) {
            if (!hasCallback) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A result without "result_code" counts as no answer, code 13, never as
                        // success.
                        answer(result.getInt("result_code", RES_NO_ANSWER), result);
                    } catch (RemoteException e) {
                        // A dead screen process surfaces here as a RemoteException. It is logged
                        // so the callback handler keeps running.
                        AppLog.w(TAG, "lbs callback failed", e);
                    }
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
