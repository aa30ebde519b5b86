package com.yy.iheima.util;

import android.content.Context;

/** Posted by {@link HttpHelper#reportStatistics} from a thread without a Looper: sends the report. */
final class StatisticReportTask implements Runnable {
    final Context context;
    final String data;
    final HttpHelper.ResultCallback listener;
    final String signature;
    final long timestamp;

    StatisticReportTask(Context context, String data, HttpHelper.ResultCallback listener, String signature, long timestamp) {
        this.context = context;
        this.data = data;
        this.listener = listener;
        this.signature = signature;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        HttpHelper.postStatistics(context, data, listener, "https://stats.example/statistic" + "?signature=" + signature, timestamp);
    }
}
