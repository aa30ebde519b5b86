package com.yy.sdk.lbs;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.yy.sdk.service.PhoneBindCallback;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import sg.bigo.sdk.network.lbs.LbsClient;
import sg.bigo.svcapi.LoginCallback;

/**
 * The service side of LbsManager: the requests made before log-in. The PIN code by SMS and its
 * check go to the LBS servers through the link's LbsClient; the version and buddy lookups and the
 * voice PIN have no request here and are answered as an unanswered request is, with code 13.
 * Every answer reaches its callback on the worker thread.
 */
public class LbsManagerImpl extends LbsManager.Stub {

    /**
     * The tag every log line of this class is written under.
     */
    private static final String TAG = "yymeet-lbs";

    /** The code of a request the LBS server did not answer. */
    public static final int RES_NO_ANSWER = 13;

    /**
     * Every answer is posted here, so callbacks never run on the thread that made or answered the
     * request.
     */
    private final Handler handler = ThreadUtil.getWorkerHandler();
    private final LbsClient lbs;

    public LbsManagerImpl(LbsClient lbs) {
        this.lbs = lbs;
    }

    @Override
    public boolean isPinValid() {
        // Always false here: no PIN is ever held as valid on this side.
        return false;
    }

    /** Asks for a PIN code of the given type (the caller passes it as countryCode) for the phone. */
    @Override
    public void getPin(long phone, int countryCode, final PhoneBindCallback callback) {
        BaseLogger.info(TAG, "getPin cc:" + countryCode);
        // The flag is taken before the request goes out. With a null callback the answer is
        // dropped, so answer() can call callback without a null check.
        lbs.requestPinCode(phone, countryCode, new Answer(callback != null) {
            @Override
            void answer(int code, Bundle result) throws RemoteException {
                // Only code 0 counts as success. Every other code, 13 included, goes to onFailed.
                if (code == 0) {
                    callback.onSuccess(result.getString("sms_template"), result.getInt("code_length"));
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }

    /** Checks the PIN code (the caller passes it as countryCode) typed for the phone. */
    @Override
    public void checkPin(long phone, int countryCode, final PinCheckCallback callback) {
        BaseLogger.info(TAG, "checkPin");
        lbs.checkPinCode(phone, countryCode, new Answer(callback != null) {
            @Override
            void answer(int code, Bundle result) throws RemoteException {
                if (code == 0) {
                    callback.onSuccess(result.getByteArray("cookie"), result.getByteArray("salt"));
                } else {
                    // Cookie and salt are passed on failure too. Either is null when the answer
                    // does not carry it.
                    callback.onFailed(code, result.getByteArray("cookie"), result.getByteArray("salt"));
                }
            }
        });
    }

    @Override
    public void sendLbsRequest(int remNum, int reqType, String buddyList, final AppVersionCallback callback) {
        BaseLogger.info(TAG, "sendLbsRequest type:" + reqType);
        // There is no request here: the failure is posted at once with code 13.
        answer(new Failure() {
            @Override
            public void fail() throws RemoteException {
                callback.onFailed(RES_NO_ANSWER);
            }
        }, callback != null);
    }

    @Override
    public void queryLbs(long phone, final PinCallback callback) {
        answer(new Failure() {
            @Override
            public void fail() throws RemoteException {
                callback.onFailed(RES_NO_ANSWER);
            }
        }, callback != null);
    }

    private interface Failure {
        void fail() throws RemoteException;
    }

    private void answer(final Failure failure, boolean hasCallback) {
        // With no callback nothing is posted at all.
        if (!hasCallback) {
            return;
        }
        // Posting rather than calling directly keeps the answer off the binder caller's thread, on
        // the same thread the LBS answers use.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    failure.fail();
                } catch (RemoteException e) {
                    BaseLogger.warn(TAG, "lbs callback failed", e);
                }
            }
        });
    }

    /** Hands an LBS answer to a callback on the worker thread; nothing when there is no callback. */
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
                        // A result without "result_code" is read as 13, the same as a request that
                        // got no answer.
                        answer(result.getInt("result_code", RES_NO_ANSWER), result);
                    } catch (RemoteException e) {
                        BaseLogger.warn(TAG, "lbs callback failed", e);
                    }
                }
            });
        }
    }
}
