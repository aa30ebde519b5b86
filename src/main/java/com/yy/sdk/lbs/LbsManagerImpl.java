package com.yy.sdk.lbs;

import android.os.Handler;
import android.os.RemoteException;

import com.yy.sdk.service.PhoneBindCallback;
import com.yy.sdk.util.Logger2;
import com.yy.sdk.util.ThreadUtil;

/**
 * The service side of LbsManager: the requests made before log-in (PIN codes by SMS, their
 * check, version and buddy lookups). The LBS servers that answer them can't be reached from
 * this build, so each request is answered on the worker thread as an unanswered request is:
 * with code 13, and no PIN code counts as valid.
 */
public class LbsManagerImpl extends LbsManager.Stub {

    private static final String TAG = "yymeet-lbs";

    /** The code of a request the LBS server did not answer. */
    public static final int RES_NO_ANSWER = 13;

    private final Handler handler = ThreadUtil.getWorkerHandler();

    @Override
    public boolean isPinValid() {
        return false;
    }

    @Override
    public void getPin(long phone, int countryCode, final PhoneBindCallback callback) {
        Logger2.info(TAG, "getPin cc:" + countryCode);
        answer(new Failure() {
            @Override
            public void fail() throws RemoteException {
                callback.onFailed(RES_NO_ANSWER);
            }
        }, callback != null);
    }

    @Override
    public void checkPin(long phone, int countryCode, final PinCheckCallback callback) {
        Logger2.info(TAG, "checkPin cc:" + countryCode);
        answer(new Failure() {
            @Override
            public void fail() throws RemoteException {
                callback.onFailed(RES_NO_ANSWER, null, null);
            }
        }, callback != null);
    }

    @Override
    public void sendLbsRequest(int remNum, int reqType, String buddyList, final AppVersionCallback callback) {
        Logger2.info(TAG, "sendLbsRequest type:" + reqType);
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
        if (!hasCallback) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    failure.fail();
                } catch (RemoteException e) {
                    Logger2.warn(TAG, "lbs callback failed", e);
                }
            }
        });
    }
}
