package com.yy.sdk.stat;

import com.yy.sdk.protocol.stats.NetQualityStat;

/**
 * The time a sent message took to be acknowledged, added to the success cost.
 */
class RecordSendCostTask extends StatRecordTask {
    final long cost;

    RecordSendCostTask(ImStatManager owner, long pseq, long cost) {
        super(owner, pseq);
        this.cost = cost;
    }

    @Override
    void apply(NetQualityStat stats, boolean wifi) {
        // This total is shared with RecordResendCostTask, so it covers every acknowledged send,
        // resent or not.
        if (wifi) {
            stats.wifiAllSucCost += cost;
        } else {
            stats.mobileAllSucCost += cost;
        }
    }
}
