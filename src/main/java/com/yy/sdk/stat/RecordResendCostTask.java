package com.yy.sdk.stat;

import com.yy.sdk.protocol.stats.NetQualityStat;

/**
 * The time a resent message took to be acknowledged, added to the success cost.
 */
class RecordResendCostTask extends StatRecordTask {
    final long cost;

    RecordResendCostTask(ImStatManager owner, long pseq, long cost) {
        super(owner, pseq);
        this.cost = cost;
    }

    @Override
    void apply(NetQualityStat stats, boolean wifi) {
        if (wifi) {
            // Resend costs go into the same AllSucCost as first-send costs; no separate resend
            // total is kept.
            stats.wifiAllSucCost += cost;
        } else {
            stats.mobileAllSucCost += cost;
        }
    }
}
