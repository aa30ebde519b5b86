package com.yy.sdk.module.msg;

import com.yy.sdk.offline.OfflineDataListener;
import com.yy.sdk.protocol.offline.OfflineMsgRec;
import com.yy.sdk.util.BaseLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * Hands the offline records of one-to-one chats to the one-to-one message manager, each as a
 * packet of its uri that carries no header.
 */
class OfflineDataCallback implements OfflineDataListener {
    final MessageManager manager;

    OfflineDataCallback(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onOfflineMessages(int topic, List<OfflineMsgRec> msgs) {
        BaseLogger.verbose("yymeet-message", "onOfflineData topic:" + (topic & 0xFFFFFFFFL) + ", size:"
                + (msgs == null ? 0 : msgs.size()));
        if (msgs == null) {
            return;
        }
        for (OfflineMsgRec rec : msgs) {
            if (rec.data == null || rec.data.length == 0) {
                continue;
            }
            ByteBuffer buf = ByteBuffer.wrap(rec.data);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            manager.sendManager.onData(rec.uri, buf, false);
        }
    }
}
