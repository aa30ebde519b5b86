package com.yy.sdk.stat;

import com.yy.sdk.protocol.stats.NetQualityStat;

/**
 * A request for a chat's messages failed (hisErr is the failure).
 */
class RecordHistoryFailureTask extends StatRecordTask {
    final int hisErr;

    RecordHistoryFailureTask(ImStatManager owner, long pseq, int hisErr) {
        super(owner, pseq);
        this.hisErr = hisErr;
    }

    @Override
    void apply(NetQualityStat stats, boolean wifi) {
        // The network counted is the one connected when the task runs, not when the request
        // failed.
        if (wifi) {
            stats.wifiHisFailCount++;
        } else {
            stats.mobileHisFailCount++;
        }
    }
}
