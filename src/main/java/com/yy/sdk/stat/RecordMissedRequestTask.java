package com.yy.sdk.stat;

import com.yy.sdk.protocol.stats.NetQualityStat;

/**
 * A request for the missed (offline) messages was sent.
 */
class RecordMissedRequestTask extends StatRecordTask {
    RecordMissedRequestTask(ImStatManager owner, long pseq) {
        super(owner, pseq);
    }

    @Override
    void apply(NetQualityStat stats, boolean wifi) {
        // Only requests are counted; this task keeps no cost or failure for missed messages.
        if (wifi) {
            stats.wifiMissedCount++;
        } else {
            stats.mobileMissedCount++;
        }
    }
}
