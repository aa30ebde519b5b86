package com.yy.sdk.stat;

import com.yy.sdk.protocol.stats.NetQualityStat;

/**
 * Messages received from a chat: count is added to the received counters.
 */
class RecordReceiveTask extends StatRecordTask {
    final int count;

    RecordReceiveTask(ImStatManager owner, long pseq, int count) {
        super(owner, pseq);
        this.count = count;
    }

    @Override
    void apply(NetQualityStat stats, boolean wifi) {
        if (wifi) {
            stats.wifiReceiveCount += count;
        } else {
            stats.mobileReceiveCount += count;
        }
        // The total is added on either branch, so it gains whatever the Wi-Fi or mobile count
        // gains.
        stats.allReceiveCount += count;
    }
}
