/*
 * Decides when to ask the dialback service for the user's daily call-fee result and invite
 * results, and reports them to a CallFeeListener. checkCallFee is the entry point: it runs only
 * while the connection state is 2 and, once it has succeeded, not again on the same calendar day.
 * It hands CallBackActiveCallback to DialbackOutlet, does the same with InviteResultCallback if
 * dialback is active, and then shows the remaining minutes. The package-private fields are shared
 * with those callbacks, which clear triggered, count retries and stamp lastCheckTime. The
 * main-looper handler runs their delayed retries and the delayed task from showTaskLater.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.dialback.DialbackCallback;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.util.BaseLogger;

public class CallFeeChecker {
    static String TAG = "CallFeeChecker";
    private Context context;
    Handler handler = new Handler(Looper.getMainLooper());
    boolean triggered = false;
    CallFeeListener listener;
    private DialbackCallback pushListener;
    int retryCount = 0;
    /**
     * elapsedRealtime of the last result passed on by CallBackActiveCallback; 0 means none yet,
     * and both hour checks treat that as expired.
     */
    long lastCheckTime = 0;

    public interface CallFeeListener {
        void showRemainingMinutes(int i);

        void onFailure(int i);

        void onActiveResult(int i, int i2, int i3, int i4, int i5);

        boolean isUserActive();
    }

    public CallFeeChecker(CallFeeListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void addCallbackPushInviteListener() {
        BaseLogger.info("", "addCallbackPushInviteListener");
        // The instance is kept so that removeCallbackPushInviteListener can unregister the same
        // object.
        this.pushListener = new PushInviteCallback(this);
        ServiceStatus.getInstance().addCallbackPushInviteListener(this.pushListener);
    }

    public void removeCallbackPushInviteListener() {
        BaseLogger.info("", "removeCallbackPushInviteListener");
        ServiceStatus.getInstance().removeCallbackPushInviteListener(this.pushListener);
        this.pushListener = null;
    }

    public void checkCallFee() {
        if (LinkdHelper.getConnStat() == 2 && needTriggerUserActive()) {
            // Set before the calls so that a second checkCallFee on the same day is refused; it is
            // reset on YYServiceUnboundException so the next call tries again.
            this.triggered = true;
            AppPreferences.saveTodayDate(this.context);
            try {
                triggerUserCallbackActive();
                triggerCallbackPushInvite();
                reportRemainingMinutes();
            } catch (YYServiceUnboundException e) {
                this.triggered = false;
            }
        }
    }

    private boolean needTriggerUserActive() {
        if (!this.triggered) {
            return true;
        }
        CharSequence format = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis());
        // Once triggered, only a date that differs from the one checkCallFee saved allows another
        // run, e.g. a call on the day after the last run returns true.
        if (format.toString().equals(AppPreferences.getTodayDate(this.context))) {
            return false;
        }
        BaseLogger.debug(TAG, "needTriggerUserActive a new day came, return true");
        return true;
    }

    final void triggerCallbackPushInvite() throws YYServiceUnboundException {
        BaseLogger.info("", "triggerUserCallbackPushInvite.");
        if (DialbackOutlet.isDialbackActive()) {
            InviteResultCallback callbackPullInviteResListener = new InviteResultCallback(this);
            DialbackOutlet.setDialbackStateListener(callbackPullInviteResListener);
            return;
        }
        BaseLogger.info("", "triggerUserCallbackPushInvite return for not need.");
    }

    final void triggerUserCallbackActive() throws YYServiceUnboundException {
        // Asks again only if more than an hour has passed since the last passed-on result, or if
        // there was none; otherwise onActiveResult(0, ...) tells the listener the check was
        // skipped.
        if (SystemClock.elapsedRealtime() - this.lastCheckTime > 3600000 || this.lastCheckTime == 0) {
            CallBackActiveCallback callbackActiveResListener = new CallBackActiveCallback(this);

            DialbackOutlet.setDialbackListener(callbackActiveResListener);
            return;
        }
        this.listener.onActiveResult(0, 0, 0, 0, 0);
    }

    public void reportRemainingMinutes() throws YYServiceUnboundException {
        int remainSeconds = DialbackOutlet.getDialbackCount();
        // Nothing is shown for zero or negative counts; a count of 125 shows 2.
        if (remainSeconds > 0) {
            this.listener.showRemainingMinutes(remainSeconds / 60);
        }
    }

    public void showTaskLater(BaseActivity act) {
        // Runs ShowTaskRunnable on the main thread after 2 seconds.
        this.handler.postDelayed(new ShowTaskRunnable(this,act), 2000);
    }
}
