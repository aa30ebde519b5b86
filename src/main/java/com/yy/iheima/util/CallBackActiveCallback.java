/*
 * Handles the server's reply to the callback activation request that
 * CallFeeChecker.triggerUserCallbackActive registers. It reads and updates that checker's
 * triggered, retryCount and lastCheckTime fields and reports the outcome through the checker's
 * listener. A retry flag schedules up to two delayed re-requests on the checker's main-thread
 * handler. Any other flag is passed on at most once per hour, and the first onActiveResult
 * argument is 1 for an error and 2 for a result.
 */
package com.yy.iheima.util;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.dialback.CallbackActiveResListener;
import com.yy.sdk.proto.billing.AccountBalanceResponse;

import com.yy.sdk.util.BaseLogger;
import org.json.JSONObject;

class CallBackActiveCallback implements CallbackActiveResListener {
    final CallFeeChecker owner;

    CallBackActiveCallback(CallFeeChecker callFeeChecker) {
        this.owner = callFeeChecker;
    }

    @Override
    public void onError(int reason) throws RemoteException {
        // Clearing triggered lets the next checkCallFee call start over, even on the same day.
        this.owner.triggered = false;
        this.owner.listener.onActiveResult(1, 0, 0, 0, 0);
    }

    @Override
    public void onResult(int totalFreeTime, int feeRspFlag, String json, int ret, int dailyFreeTimePos, int isBasic, int extraFeeRspFlag, int onTimeReturn) throws RemoteException {
        BaseLogger.info("mark", "triggerUserCallBackActive success arg0(" + totalFreeTime + ") arg1(" + feeRspFlag + ") json(" + json + "" + ret + ") dailyFeePos:" + dailyFreeTimePos + " dailyFeeStatus:" + isBasic + " dailyFee:" + extraFeeRspFlag + ",leftNum:" + onTimeReturn);
        if (feeRspFlag == AccountBalanceResponse.FEE_FLAG_RETRY_LATER) {
            BaseLogger.error(CallFeeChecker.TAG, "onGetCallbackActiveResSuccess retry delay feeflag=" + feeRspFlag);
            this.owner.retryCount++;
            // retryCount reaches 1 and then 2 on the first two retry flags, and each of those
            // posts a retry 5 seconds later; from the third flag on nothing is posted.
            if (this.owner.retryCount <= 2) {
                this.owner.handler.postDelayed(new RetryActiveRunnable(this), 5000);
            }
        } else if (SystemClock.elapsedRealtime() - this.owner.lastCheckTime < 3600000 && this.owner.lastCheckTime != 0) {
        } else {
            // Reached only when no result has been passed on yet, or the last one is at least
            // 3,600,000 ms of elapsedRealtime old; results inside that window are dropped by the
            // empty branch above.
            this.owner.lastCheckTime = SystemClock.elapsedRealtime();
            if (feeRspFlag == AccountBalanceResponse.FEE_FLAG_NO_GAIN) {
                this.owner.listener.onActiveResult(2, feeRspFlag, 0, 0, 0);
            } else if (feeRspFlag == AccountBalanceResponse.FEE_FLAG_DAILY_GAIN) {
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "DailySuccessGetCallTime", null);
                // totalFreeTime is divided by 60 with integer division, so 150 becomes 2.
                this.owner.listener.onActiveResult(2, feeRspFlag, totalFreeTime / 60, onTimeReturn, 0);
            } else if (feeRspFlag == AccountBalanceResponse.FEE_FLAG_DAILY_GAIN_WITH_SAVED) {
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "DailySuccessGetCallTime", null);
                int lastChange = 0;
                if (!TextUtils.isEmpty(json)) {
                    try {
                        // A missing key yields "0"; a value that is not an integer throws, is
                        // caught, and leaves lastChange at 0.
                        lastChange = Integer.valueOf(new JSONObject(json).optString("lastMonthSaved", "0")).intValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.owner.listener.onActiveResult(2, feeRspFlag, totalFreeTime / 60, onTimeReturn, lastChange);
            } else {
                this.owner.listener.onActiveResult(2, feeRspFlag, totalFreeTime / 60, onTimeReturn, 0);
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
