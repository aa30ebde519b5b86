package sg.bigo.drarimex.sdk.module.message;

import java.util.List;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.offline.OfflineDataListener;
import sg.bigo.drarimex.sdk.protocol.container.Record;

/**
 * Passes non-null offline record batches to the chat manager. A null batch is logged with size 0
 * and dropped.
 */
class OfflineDataCallback implements OfflineDataListener {

    final MessageManager manager;

    OfflineDataCallback(MessageManager manager) {

        this.manager = manager;
    }

    @Override
    public void onOfflineData(int uri, List<Record> messages) {

        // The mask prints uri as unsigned, so a negative int is logged as its 32-bit value.
        LevelLogUtil.verbose("xhalo-message", "onOfflineData uri:" + (uri & 0xffffffffL) + ", size:" + (messages
                == null ? 0 : messages.size()));

        if (messages != null) {

            manager.statsReporter.onOfflineMsgs(messages);
        }
    }
}
