package com.yy.iheima.chat.message;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.loopj.android.http.RequestParams;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYExpandMessageEntityAlbum;
import com.yy.iheima.datatypes.YYExpandMessageEntityAlbum.EntityItem;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import java.util.LinkedList;

/**
 * The upload of one picture of an album message: its urls go into the item and the progress on;
 * when the album's last picture is up the message is sent. A failure is tried again (growing
 * delays, at most 6 times within two minutes), then the message fails (status 11) and the next
 * album starts.
 */
class AlbumUploadHandler implements HttpHelper.ResultCallback {
    final AlbumUploadManager manager;
    final long id;
    final LinkedList<EntityItem> task;
    final int total;
    final YYExpandMessage message;
    final byte[] sessionKey;
    final AlbumUploadManager.UploadProgress progress;
    final RequestParams params;

    AlbumUploadHandler(AlbumUploadManager manager, long id, LinkedList<EntityItem> task, int total,
            YYExpandMessage message, byte[] sessionKey, AlbumUploadManager.UploadProgress progress,
            RequestParams params) {
        this.manager = manager;
        this.id = id;
        this.task = task;
        this.total = total;
        this.message = message;
        this.sessionKey = sessionKey;
        this.progress = progress;
        this.params = params;
    }

    @Override
    public void onProgress(int done, int all) {
        BaseLogger.debug(AlbumUploadManager.TAG, "album " + id + " picture upload " + done + "/" + all);
    }

    @Override
    public void onSuccess(int statusCode, String body) {
        // A body without both urls is a final failure: no retry is made.
        Pair<String, String> urls = HttpHelper.parseUrlPair(body);
        if (urls == null || TextUtils.isEmpty(urls.first) || TextUtils.isEmpty(urls.second)) {
            fail();
            return;
        }
        // A success belongs to the picture at the head of the queue; poll removes it, so
        // task.size() counts the pictures still to go.
        EntityItem item = task.poll();
        if (item != null) {
            item.setUrl(urls.first);
            item.setThumbUrl(urls.second);
        }
        // total - task.size() is the number done: with 4 pictures and 1 left, 3 of 4.
        int percent = AlbumUploadManager.computePercent(total - task.size(), total);
        manager.progressById.put(id, percent);
        if (manager.listener != null) {
            manager.listener.onUploadProgress(total - task.size(), total, id);
        }
        // The bookkeeping is dropped before the send, so the album no longer shows as pending
        // while it goes out.
        if (task.isEmpty()) {
            manager.pendingLists.remove(id);
            manager.pendingQueue.remove(task);
            manager.progressById.remove(id);
            message.status = 1;
            ((YYExpandMessageEntityAlbum) message.getmEntity()).setFilterInvilad(true);
            message.genMessageText();
            MessageUtils.updateMessage(manager.context, message);
            manager.sendExpandMessage(message);
            if (manager.listener != null) {
                manager.listener.onUploadSuccess(message);
            }
        } else {
            MessageUtils.updateMessage(manager.context, message);
        }
        // The retry count and its clock start over for the next picture.
        progress.reset();
        manager.uploadNextSafely();
    }

    @Override
    public void onFailure(int statusCode, String body, Throwable error) {
        // The wait is (count+1)(count+2) s, at most 10 s: count 0 gives 2 s, 1 gives 6 s, 2 gives
        // 12 s capped to 10 s.
        long delay = Math.min((progress.count + 1) * (progress.count + 2) * 1000L, 10 * 1000L);
        // A retry is made only if fewer than 6 were made and its wait ends within two minutes of
        // progress.startTime.
        if (progress.count < 6 && SystemClock.uptimeMillis() - progress.startTime + delay < 2 * 60 * 1000L) {
            progress.count++;
            // The same handler takes the retried result, so the shared progress count carries on
            // over the retries.
            final AlbumUploadHandler handler = this;
            ThreadUtil.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HttpHelper.uploadImageWithRetry(sessionKey, manager.context, params, handler, progress.count);
                }
            }, delay);
        } else {
            fail();
        }
    }

    /** The album can't be sent: it is marked failed and the next one starts. */
    private void fail() {
        progress.reset();
        message.status = 11;
        message.genMessageText();
        manager.pendingLists.remove(id);
        manager.pendingQueue.remove(task);
        manager.progressById.remove(id);
        MessageUtils.updateMessage(manager.context, message);
        if (manager.listener != null) {
            manager.listener.onUploadFailed(message);
        }
        manager.uploadNextSafely();
    }
}
