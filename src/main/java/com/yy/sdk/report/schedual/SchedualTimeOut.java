package com.yy.sdk.report.schedual;

import android.content.Context;
import android.os.HandlerThread;

public abstract class SchedualTimeOut extends SchedualHandler {
    /** 默认超时时间为 30s。 */
    public static long SESSION_TIME_OUT = 30; // 半分钟（0.5min）无操作，就结束当前session。
    /**
     * Session timeout detector. onPause schedules one check SESSION_TIME_OUT seconds later and
     * onResume cancels it. If the check runs while still paused, the subclass's onTimeOut is
     * called. The handler thread is built here, so pausing works without a prior start.
     */
    public SchedualTimeOut(Context context) {
        super(context);
        HandlerThread thread = new HandlerThread("HeartBeatEvent");
        thread.start();
        this.mHandler = new TimerHandler(thread.getLooper());
    }

    @Override
    public void onResume() {
        workenable = true;
        mQuit = false;
        isSessionTimeOut = false;
        mHandler.removeMessages(0);
    }

    /**
     * 暂停任务执行
     */
    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeMessages(0);// 清空之前的消息
        // With the 30 s default the check fires after 30000 ms and is not repeated.
        mHandler.sendEmptyMessageDelayed(0, SESSION_TIME_OUT * 1000);
    }

    @Override
    public boolean doAction() {
        if (!workenable) {// 暂停后没有再恢复执行（workenable 仍为 false），即超时。
            onTimeOut();
        }
        return true;
    }

    public abstract void onTimeOut();
}
