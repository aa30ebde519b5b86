/*
 * Receives one topic's offline records, bucketed by GroupChatOfflineManager.
 */
package com.yy.sdk.offline;

import com.yy.sdk.protocol.offline.OfflineMsgRec;

import java.util.List;

public interface OfflineDataListener {
    void onOfflineMessages(int topic, List<OfflineMsgRec> msgs);
}
