package com.yy.sdk.stat;

import com.yy.sdk.protocol.stats.NetQualityStat;

/**
 * A message sent and acknowledged.
 */
class RecordSendSuccessTask extends StatRecordTask {
    RecordSendSuccessTask(ImStatManager owner, long pseq) {
        super(owner, pseq);
    }

    @Override
    void apply(NetQualityStat stats, boolean wifi) {
        // Only first-send acknowledgements are counted here; resent ones go to ReSendSucCount.
        if (wifi) {
            stats.wifiSendSucCount++;
        } else {
            stats.mobileSendSucCount++;
        }
    }
}
