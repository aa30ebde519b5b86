/*
 * Produces heartbeat events on a dedicated handler thread. start creates the thread if needed and
 * posts an immediate message, whose handling runs doAction. doAction adds a heartbeat carrying the
 * time elapsed since the agent's start to the session, then reposts itself every
 * heartbeatFrequencey seconds until quit is called. Under the immediate strategy each heartbeat is
 * also reported at once. Pausing only stops heartbeat creation; the timer keeps ticking.
 */
package com.yy.sdk.report.schedual;

import android.content.Context;
import android.os.HandlerThread;

import com.yy.sdk.log.Logger;
import com.yy.sdk.report.YYBaseAnalyseAgent;
import com.yy.sdk.report.entity.ReportProtoc;
import com.yy.sdk.report.entity.StrategyEnum;
import com.yy.sdk.report.handler.ReportHandler;
import com.yy.sdk.report.utils.ConstDefine;

/**
 * 生产心跳类，心跳频率heartbeatFrequencey
 * 1.生成心跳数据
 * 2.统计在线时长
 */
public class HeartBeatProducer extends SchedualHandler {
    /**
     * 心跳频率，60 sec
     */
    public static int heartbeatFrequencey = 60;

    public HeartBeatProducer(Context context, YYBaseAnalyseAgent agent) {
        super(context, agent);
    }

    @Override
    public void start() {
        mQuit = false;
        if (mHandler == null) {
            HandlerThread thread = new HandlerThread("HeartBeatEvent");
            thread.start();
            mHandler = new TimerHandler(thread.getLooper());
        }
        workenable = true;
        mHandler.removeMessages(0);
        // Unlike the base start, which waits 500 ms, the first heartbeat fires at once. Removing
        // message 0 first keeps a single pending tick, so repeated start calls do not double the
        // rate.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 心跳动作
     *
     * @return 处理完成状态
     */
    @Override
    public boolean doAction() {
        Logger.log("HeartBeatReportor:doAction()-workenable:" + workenable);
        if (workenable) {// 在暂停的时候，不产生心跳事件。
            // The duration is milliseconds since mAgent.mStart, so a heartbeat 120 s after start
            // carries 120000.
            ReportProtoc.Event event = ReportHandler.buildEvent(mAgent.session, mContext, ConstDefine.EVENTID_HEARTBEAT, null, System.currentTimeMillis() - mAgent.mStart, 0);
            ReportHandler.update(mAgent.session, event);
            if (mAgent.getStrategy() == StrategyEnum.STRATEGY_OF_IMMEDITALY) {// STRATEGY_OF_IMMEDITALY
                // 策略：
                // 产生心跳数据就直接上报。
                Logger.log("SchedualHandler:heart beat envet produced. %s ", String.valueOf(ReportHandler.doReport()));
            }
        }

        // The loop reposts even while paused, so only quit ends it; with the defaults the delay is
        // 60 × 1000 = 60000 ms.
        if (!mQuit) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, heartbeatFrequencey * SchedualHandler.UNIT_OF_TIME_SECONDS);
        }
        return true;
    }

}
