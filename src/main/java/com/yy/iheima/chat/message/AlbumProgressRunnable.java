/*
 * Runs from a view post and shows an album upload's progress on one outbox row. It reads the
 * current percentage for msgId from AlbumUploadManager and writes it into the holder's progress
 * layout and text.
 */
package com.yy.iheima.chat.message;

import android.view.View;

import com.yy.sdk.util.BaseLogger;

class AlbumProgressRunnable implements Runnable {

    final AlbumUploadListener listener;
    final long msgId;
    final OutboxItemHolder holder;

    AlbumProgressRunnable(final AlbumUploadListener listener,
                          final long msgId,
                          final OutboxItemHolder holder) {
        this.listener = listener;
        this.msgId = msgId;
        this.holder = holder;
    }

    @Override
    public void run() {
        int progress = AlbumUploadManager.getInstance(
                listener.fragment.getActivity()).getProgress(msgId);
        // A progress of -1 is shown as 100%. Math.max below turns any other negative value into
        // 0%.
        if (progress == -1) {
            progress = 100;
        }
        BaseLogger.verbose("ChatMsgManager_Timeline", "itemView update progress=" +
                progress);

        holder.getAlbumProgressLayout(true).setVisibility(View.VISIBLE);
        holder.getAlbumProgressText(true).setText(Math.max(0, progress) + "%");
    }

}
