/*
 * Runs after an album upload succeeds and puts the uploaded message in place of the timelineItems
 * entry with the same id, then refreshes messageAdapter. It follows the same search-and-replace
 * steps as AlbumUploadFailRunnable, and an empty or null list is left alone.
 */
package com.yy.iheima.chat.message;

import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.sdk.util.BaseLogger;

class AlbumUploadUpdateRunnable implements Runnable {

    final AlbumUploadListener listener;
    final YYExpandMessage message;

    AlbumUploadUpdateRunnable(final AlbumUploadListener listener,
                              final YYExpandMessage message) {
        this.listener = listener;
        this.message = message;
    }

    public void run() {
        if ((listener.fragment.timelineItems == null)
                || listener.fragment.timelineItems.isEmpty()) {
            return;
        }

        int pendingUpdateIndex = -1;
        // The scan goes backwards and stops at the first match, so with ids [3, 7, 3] and message
        // id 3 the entry at index 2 is replaced.
        for (int index = listener.fragment.timelineItems.size() - 1; index >= 0; --index) {
            BaseLogger.debug("ChatMsgManager_Timeline",
                    "onAlbumUploadFail  fail msg id = " + message.id +
                            "    timeline item id = " +
                            listener.fragment.timelineItems.get(index).id);
            if (message.id == listener.fragment.timelineItems.get(index).id) {
                pendingUpdateIndex = index;
                break;
            }
        }

        BaseLogger.debug("ChatMsgManager_Timeline",
                "TimeLineFragment onAlbumUploadFail pendingUpdateIndex = " +
                        pendingUpdateIndex);

        // Replacing at the found index keeps every other item in place. With no match the list and
        // the adapter are untouched.
        if ((pendingUpdateIndex != -1) &&
                (pendingUpdateIndex < listener.fragment.timelineItems.size())) {
            listener.fragment.timelineItems.remove(pendingUpdateIndex);
            listener.fragment.timelineItems.add(pendingUpdateIndex, message);
            if (listener.fragment.messageAdapter != null) {
                listener.fragment.messageAdapter.notifyDataSetChanged();
            }
        }
    }

}
