package com.yy.mobile.util;

import android.os.CountDownTimer;

/**
 * A count-down timer that knows whether it is running: started by start, stopped by cancel or when
 * it finishes.
 */
public abstract class CountDownTimerHelper {
    private final CountDownTimer timer;
    private boolean started;

    public CountDownTimerHelper(long millisInFuture, long countDownInterval) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownTimerHelper.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before the subclass's onFinish, so isStarted is false there and a start
                // from inside it stays true.
                started = false;
                CountDownTimerHelper.this.onFinish();
            }
        };
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized void start() {
        // Calling start while running restarts the CountDownTimer from the full time.
        started = true;
        timer.start();
    }

    public synchronized void cancel() {
        started = false;
        timer.cancel();
    }

    public synchronized boolean isStarted() {
        return started;
    }
}
