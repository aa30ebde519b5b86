/*
 * Periodically sends queued report data. Each tick, unless paused, calls ReportHandler.doReport
 * and logs whether anything was sent. It then reposts itself after reportFrequency seconds (30 ×
 * 1000 = 30000 ms) until quit. It uses the inherited start, whose first tick comes after 500 ms.
 */
package com.yy.sdk.report.schedual;

import android.content.Context;

import com.yy.sdk.log.Logger;
import com.yy.sdk.report.handler.ReportHandler;

public class SchedualReportor extends SchedualHandler {
    /**
     * 上报频率 30 sec
     */
    public static int reportFrequency = 30;// 目前设定30s检查一次待上报的数据，30 sec

    public SchedualReportor(Context context) {
        super(context);
    }

    @Override
    public boolean doAction() {
        Logger.log("SchedualReportor:doAction()-workenable:" + workenable);
        if (workenable) {
            if (ReportHandler.doReport()) {// 上报待上报队列中的数据
                Logger.log("schedual report success.");
            } else {
                Logger.log("no datas to report.");
            }
        }

        if (!mQuit) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, reportFrequency * UNIT_OF_TIME_SECONDS);
        }
        return true;
    }

}
