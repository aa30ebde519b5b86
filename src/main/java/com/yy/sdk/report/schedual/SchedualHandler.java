/*
 * Base for repeating tasks that run on a HandlerThread. A TimerHandler delivers message 0 on that
 * thread, and each delivery calls the subclass's doAction, which reposts the next message itself.
 * The workenable, mQuit and isSessionTimeOut flags are set by lifecycle calls from outside and
 * read inside doAction. Together they decide whether work is done, whether the loop continues, and
 * whether resume restarts it.
 */
package com.yy.sdk.report.schedual;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.yy.sdk.log.Logger;
import com.yy.sdk.report.YYBaseAnalyseAgent;

/**
 * 任务处理器
 * <p>
 * 定时任务实现方式由HandlerThread & Handler 实现。
 *
 */
public abstract class SchedualHandler {
    /**
     * Null until start runs, unless a subclass creates it earlier.
     */
    protected TimerHandler mHandler;

    /**
     * Milliseconds per second, used to turn second-based intervals into Handler delays.
     */
    public static int UNIT_OF_TIME_SECONDS = 1000;
    public Context mContext;
    /**
     * 工作标识。提供在非工作时，不处理业务
     */
    protected boolean workenable = true;
    /** 是否超时 */
    protected boolean isSessionTimeOut;


    /** 取消任务执行。 */
    protected boolean mQuit;

    protected YYBaseAnalyseAgent mAgent;

    public SchedualHandler(Context context) {
        mContext = context;
    }

    public SchedualHandler(Context context, YYBaseAnalyseAgent agent) {
        mContext = context;
        mAgent = agent;
    }

    /**
     * 恢复任务执行
     */
    public void onResume() {
        workenable = true;
        mQuit = false;
        // Only a session marked as timed out restarts the loop on resume. Otherwise resume just
        // re-enables work on the loop already running.
        if(isSessionTimeOut) {
            start();
            Logger.log("session time out , producer a heartbeat." );
        }
        isSessionTimeOut = false;
    }

    /**
     * 暂停任务执行
     */
    public void onPause() {
        workenable = false;
    }

    /**
     * 开始任务执行
     */
    public void start() {
        mQuit = false;
        workenable = true;
        if (mHandler == null) {
            HandlerThread thread = new HandlerThread("HeartBeatEvent");
            thread.start();
            mHandler = new TimerHandler(thread.getLooper());
        }
        mHandler.removeMessages(0);
        // The first tick comes after 500 ms; removing pending message 0 first leaves exactly one
        // scheduled tick.
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 取消任务执行
     */
    public void quit() {
        // This only sets the flag. The loop ends when the next doAction skips reposting, so a
        // message already queued still runs once.
        mQuit = true;
    }

    public abstract boolean doAction();

    protected class TimerHandler extends Handler {

        public TimerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message contents are ignored; each delivered message runs doAction once.
            doAction();
        }

    }

    public void setSessionTimeOut(boolean isSessionTimeOut) {
        this.isSessionTimeOut = isSessionTimeOut;
    }
}
