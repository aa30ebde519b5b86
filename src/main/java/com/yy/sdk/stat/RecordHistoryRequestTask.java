package com.yy.sdk.stat;

import com.yy.sdk.protocol.stats.NetQualityStat;

/**
 * A request for a chat's messages (history) was sent.
 */
class RecordHistoryRequestTask extends StatRecordTask {
    RecordHistoryRequestTask(ImStatManager owner, long pseq) {
        super(owner, pseq);
    }

    @Override
    void apply(NetQualityStat stats, boolean wifi) {
        // Only requests are counted here; their failures go to the HisFail counters of the same
        // network.
        if (wifi) {
            stats.wifiHisCount++;
        } else {
            stats.mobileHisCount++;
        }
    }
}
