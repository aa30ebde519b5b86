package com.yy.sdk.stat;

import com.yy.sdk.protocol.stats.NetQualityStat;

/**
 * The time a request for a chat's messages took to be answered, added to the history cost.
 */
class RecordHistoryTask extends StatRecordTask {
    final long timeCost;

    RecordHistoryTask(ImStatManager owner, long timeCost) {
        // A cost has no packet sequence, so 0 is passed and the log shows pseq=0.
        super(owner, 0);
        this.timeCost = timeCost;
    }

    @Override
    void apply(NetQualityStat stats, boolean wifi) {
        if (wifi) {
            stats.wifiHisCost += timeCost;
        } else {
            stats.mobileHisCost += timeCost;
        }
    }
}
