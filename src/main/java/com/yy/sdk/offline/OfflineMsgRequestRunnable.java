/*
 * GroupChatOfflineManager.scheduleRequest posts this with a one-second delay, and each run sends
 * one offline-message query over the owner's connection.
 */
package com.yy.sdk.offline;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.offline.OfflineMsgQuery;

class OfflineMsgRequestRunnable implements Runnable {
    /**
     * Only the owner's connection is used.
     */
    final GroupChatOfflineManager owner;

    OfflineMsgRequestRunnable(final GroupChatOfflineManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        OfflineMsgQuery query = new OfflineMsgQuery();
        // Sends an empty offline-message query; the reply arrives as uri 1716 in
        // GroupChatOfflineManager.onData.
        owner.connection.send(ProtoCodec.encode(1460, query));
        BaseLogger.verbose("yymeet-offline", "request offline msg");
    }
}
