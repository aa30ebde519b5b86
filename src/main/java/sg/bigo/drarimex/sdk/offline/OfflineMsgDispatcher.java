/*
 * Routes offline records to per-key PacketListeners. Each record that has data is wrapped as a
 * little-endian ByteBuffer and passed to the listener registered for its status value, with that
 * status as the uri and false as the broadcast flag.
 */
package sg.bigo.drarimex.sdk.offline;

import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.protocol.container.Record;

public class OfflineMsgDispatcher implements OfflineDataListener {

    /**
     * Keyed by record status; registering the same key again replaces the earlier listener.
     */
    private SparseArray<PacketListener> uriHandlers = new SparseArray<PacketListener>();

    public void registerUriHandler(int uri, PacketListener dataHandler) {
        uriHandlers.put(uri, dataHandler);
    }

    @Override
    public void onOfflineData(int uri, List<Record> uriList) {
        for (Record rec : uriList) {
            // Null or empty data is logged and skipped, so listeners never receive a zero-length
            // buffer.
            if (rec.data != null && rec.data.length > 0) {
                    LevelLogUtil.verbose("xhalo-offline","offline uri = " + rec.status);
                    ByteBuffer data = ByteBuffer.wrap(rec.data);
                    data.order(ByteOrder.LITTLE_ENDIAN);
                    PacketListener handler = uriHandlers.get(rec.status);
                    if (handler != null) {
                        handler.onData(rec.status, data, false);
                    } else {
                        LevelLogUtil.verbose("xhalo-offline","onOfflineData UriDataHandler not found for uri=" + rec.status);
                    }
            } else {
                    LevelLogUtil.warn("xhalo-offline","offlineMsg empty OfflineMsgRec.text");
            }
        }
    }
}
