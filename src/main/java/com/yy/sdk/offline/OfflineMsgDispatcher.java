/*
 * Replays offline records as packets. Each record's payload goes to the PacketListener registered
 * for the record's uri, as if it had arrived live, with responseData false so that no header is
 * skipped. A record with null or empty data, or whose uri has no listener, is logged and skipped.
 */
package com.yy.sdk.offline;

import android.util.SparseArray;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.protocol.offline.OfflineMsgRec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import sg.bigo.svcapi.proto.PacketListener;

public class OfflineMsgDispatcher implements OfflineDataListener {

    /**
     * Listeners by packet uri; registering the same uri again replaces the earlier listener.
     */
    private SparseArray<PacketListener> handlers = new SparseArray<PacketListener>();

    public void registerHandler(int uri, PacketListener handler) {
        handlers.put(uri, handler);
    }

    @Override
    public void onOfflineMessages(int topic, List<OfflineMsgRec> msgs) {
        for (OfflineMsgRec rec : msgs) {
            if (rec.data != null && rec.data.length > 0) {
                BaseLogger.verbose("yymeet-offline", "offline uri = " + rec.uri);
                // ByteBuffer.wrap shares the record's array, and the listener reads from position
                // 0.
                ByteBuffer buf = ByteBuffer.wrap(rec.data);
                // Payloads are decoded as little-endian, the same order onData sets for live
                // packets.
                buf.order(ByteOrder.LITTLE_ENDIAN);
                final PacketListener listener = handlers.get(rec.uri);
                if (listener != null) {
                    listener.onData(rec.uri, buf, false);
                } else {
                    BaseLogger.verbose("yymeet-offline",
                            "onOfflineData UriDataHandler not found for uri=" + rec.uri);
                }
            } else {
                BaseLogger.warn("yymeet-offline","offlineMsg empty OfflineMsgRec.text");
            }
        }
    }
}
