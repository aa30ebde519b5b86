package com.yy.iheima.util;

import android.content.Context;

import com.yy.sdk.util.FileUtil2;

/**
 * Posted by {@link HttpHelper#reportStatisticsAsync}: signs the report with its timestamp and sends
 * it on the short-timeout statistics client.
 */
final class StatisticsAsyncTask implements Runnable {
    final Context context;
    final String data;
    final HttpHelper.ResultCallback listener;
    final long timestamp;

    StatisticsAsyncTask(Context context, String data, HttpHelper.ResultCallback listener, long timestamp) {
        this.context = context;
        this.data = data;
        this.listener = listener;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        String signature = FileUtil2.getMd5("YOUR_APP_ID:YOUR_APP_SECRET:" + timestamp);
        HttpHelper.postStatisticsSecondary(context, data, listener,
                "https://stats.example/statistic" + "?signature=" + signature, timestamp);
    }
}
