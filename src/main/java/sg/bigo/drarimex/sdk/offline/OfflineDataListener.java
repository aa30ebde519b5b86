/*
 * Callback interface that receives the offline records grouped under one uri value.
 */
package sg.bigo.drarimex.sdk.offline;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.container.Record;

public interface OfflineDataListener {
    void onOfflineData(int uri, List<Record> uriList);
}
