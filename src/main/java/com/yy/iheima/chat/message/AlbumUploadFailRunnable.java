/*
 * Puts a failed album message back into the fragment's timeline after its upload fails. It finds
 * the timelineItems entry with the same id, replaces that entry with the given message, and asks
 * messageAdapter to redraw. An empty or null list is left alone.
 */
package com.yy.iheima.chat.message;

import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.sdk.util.BaseLogger;

class AlbumUploadFailRunnable implements Runnable {

    final AlbumUploadListener listener;
    final YYExpandMessage message;

    AlbumUploadFailRunnable(final AlbumUploadListener listener,
                            final YYExpandMessage message) {
        this.listener = listener;
        this.message = message;
    }

    public void run() {
        if ((listener.fragment.timelineItems == null)
                || listener.fragment.timelineItems.isEmpty()) {
            return;
        }

        int pendingRemoveIndex = -1;
        // The search runs from the last item backwards and stops at the first match, so if an id
        // appears twice the later index wins. For example, ids [5, 9, 5] with message id 5 give
        // index 2.
        for (int index = listener.fragment.timelineItems.size() - 1; index >= 0; --index) {
            BaseLogger.debug("ChatMsgManager_Timeline",
                    "onAlbumUploadFail  fail msg id = " + message.id +
                            "    timeline item id = " +
                            listener.fragment.timelineItems.get(index).id);
            if (message.id == listener.fragment.timelineItems.get(index).id) {
                pendingRemoveIndex = index;
                break;
            }
        }

        BaseLogger.debug("ChatMsgManager_Timeline",
                "TimeLineFragment onAlbumUploadFail pendingRemoveIndex = " +
                        pendingRemoveIndex);

        // Removing and then adding at the same index keeps the list's order and size. When no id
        // matched, nothing is changed and the adapter is not notified.
        if ((pendingRemoveIndex != -1) &&
                (pendingRemoveIndex < listener.fragment.timelineItems.size())) {
            listener.fragment.timelineItems.remove(pendingRemoveIndex);
            listener.fragment.timelineItems.add(pendingRemoveIndex, message);
            if (listener.fragment.messageAdapter != null) {
                listener.fragment.messageAdapter.notifyDataSetChanged();
            }
        }
    }

}
