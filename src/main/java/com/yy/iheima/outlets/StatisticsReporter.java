package com.yy.iheima.outlets;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;

/** Reports a failed operation (event name and error code) to the usage statistics. */
public final class StatisticsReporter {

    private StatisticsReporter() {
    }

    public static void report(String event, int errorCode) {
        // The code is sent as its decimal text, for example -1 becomes "-1".
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, event, String.valueOf(errorCode));
    }
}
