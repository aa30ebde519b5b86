package sg.bigo.drarimex.sdk.client;

import java.util.HashMap;
import java.util.HashSet;

import sg.bigo.drarimex.sdk.offline.OfflineMsgManager;

/**
 * Answer of the group sync after log-in: new groups and groups with newer messages are fetched
 * offline, and groups gone from the account are no longer waited for.
 */
class OfflineSyncCallback implements OfflineMsgManager.SyncListener {
    final YYClient client;

    OfflineSyncCallback(YYClient client) {
        this.client = client;
    }

    @Override
    public void onGidsReceived(HashSet<Long> gids) {
        // A null or empty set resets nothing.
        if (gids != null && !gids.isEmpty()) {
            client.contactManager.resetGroupOfflineWait(gids);
        }
    }

    @Override
    public void onRecordTimestampsReceived(HashSet<Long> gids, HashMap<Long, Long> recordMap,
                                           HashMap<Long, Long> tsMap) {
        // Groups with new records and the gids passed in are fetched in one call. The set drops
        // duplicates.
        HashSet<Long> chats = client.extractKeys(recordMap);
        if (gids != null) {
            chats.addAll(gids);
        }
        if (!chats.isEmpty()) {
            client.contactManager.fetchGroupOffline(chats);
        }
        // Seq ranges are synced only when records came; tsMap is passed on as it arrived.
        if (recordMap != null && !recordMap.isEmpty()) {
            client.contactManager.syncSeqRange(recordMap, tsMap);
        }
    }
}
