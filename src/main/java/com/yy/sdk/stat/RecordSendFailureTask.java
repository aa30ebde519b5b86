package com.yy.sdk.stat;

import com.yy.sdk.protocol.stats.NetQualityStat;

/**
 * A message that could not be sent.
 */
class RecordSendFailureTask extends StatRecordTask {
    RecordSendFailureTask(ImStatManager owner, long pseq) {
        super(owner, pseq);
    }

    @Override
    void apply(NetQualityStat stats, boolean wifi) {
        // Each failed message adds one, whatever its pseq; the network is read when the task runs.
        if (wifi) {
            stats.wifiSendFailCount++;
        } else {
            stats.mobileSendFailCount++;
        }
    }
}
