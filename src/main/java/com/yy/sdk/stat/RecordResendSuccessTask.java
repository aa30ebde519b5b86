package com.yy.sdk.stat;

import com.yy.sdk.protocol.stats.NetQualityStat;

/**
 * A message acknowledged after being resent.
 */
class RecordResendSuccessTask extends StatRecordTask {
    RecordResendSuccessTask(ImStatManager owner, long pseq) {
        super(owner, pseq);
    }

    @Override
    void apply(NetQualityStat stats, boolean wifi) {
        // The time this took is added separately, by RecordResendCostTask, to the shared success
        // cost.
        if (wifi) {
            stats.wifiReSendSucCount++;
        } else {
            stats.mobileReSendSucCount++;
        }
    }
}
