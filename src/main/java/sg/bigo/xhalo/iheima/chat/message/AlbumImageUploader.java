package sg.bigo.xhalo.iheima.chat.message;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityAlbum;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Uploads the images of album messages, one message at a time in the order queued and the images
 * of a message one by one (AlbumUploadCallback); once all are up, the message goes out with their
 * urls. The progress of a message is kept in percent.
 */
public class AlbumImageUploader {
    static final String TAG = "AlbumImageUploader";

    /** Told how the uploads of album messages go. */
    public interface UploadListener {
        void onProgress(int done, int total, long messageId);

        void onUploadDone(YYExpandMessage message);

        void onUploadFailed(YYExpandMessage message);
    }

    /** The retries of one upload: how many so far, since when. */
    static class RetryState {
        int count;
        /**
         * Uptime does not count deep sleep, so retry time counts only while the device is awake.
         */
        long startTime = android.os.SystemClock.uptimeMillis();

        void reset() {
            count = 0;
            startTime = android.os.SystemClock.uptimeMillis();
        }
    }

    private static AlbumImageUploader instance;

    final Context context;
    /** The messages whose images are uploading, by message id. */
    final Map<Long, YYExpandMessage> uploadingMessages = new HashMap<Long, YYExpandMessage>();
    /** The messages waiting, the head being the one uploading. */
    final LinkedList<YYExpandMessage> taskQueue = new LinkedList<YYExpandMessage>();
    /** The progress of each uploading message, in percent. */
    final Map<Long, Integer> progressMap = new HashMap<Long, Integer>();
    /** The file of the image being uploaded (checked against the md5 of the answer). */
    String filePath;
    UploadListener callback;

    private AlbumImageUploader(Context context) {
        this.context = context;
    }

    public static synchronized AlbumImageUploader getInstance(Context context) {
        if (instance == null) {
            instance = new AlbumImageUploader(context.getApplicationContext());
        }
        return instance;
    }

    /** done of total, in percent. */
    static int progressOf(int done, int total) {
        // Integer division rounds down, e.g. 2 of 3 gives 66. A total of 0 or less gives 0.
        return total <= 0 ? 0 : done * 100 / total;
    }

    public void setUploadListener(UploadListener listener) {
        this.callback = listener;
    }

    /** Queues an album message (stored already, status uploading); its upload starts in turn. */
    public synchronized void upload(YYExpandMessage message) {
        taskQueue.add(message);
        // Only an empty queue starts at once. A later message waits until the ones before it leave
        // the queue.
        if (taskQueue.size() == 1) {
            uploadNext();
        }
    }

    /** The progress of a message in percent, -1 when it is not uploading. */
    public int getUploadProgress(long messageId) {
        Integer progress = progressMap.get(messageId);
        // -1 also after a cancel, which removes the entry.
        return progress == null ? -1 : progress;
    }

    /** Stops the upload of a message; false when it was not uploading or waiting. */
    public synchronized boolean cancelUpload(YYExpandMessage message) {
        boolean uploading = uploadingMessages.remove(message.id) != null;
        boolean waiting = taskQueue.remove(message);
        progressMap.remove(message.id);
        // Besides leaving the queue, the album is marked canceled.
        if (message.getmEntity() instanceof YYExpandMessageEntityAlbum) {
            ((YYExpandMessageEntityAlbum) message.getmEntity()).setCanceled(true);
        }
        return uploading || waiting;
    }

    /** Starts the head of the queue, if it is not uploading yet. */
    synchronized void uploadNext() {
        YYExpandMessage message = taskQueue.peek();
        // A head already uploading is not started twice.
        if (message == null || uploadingMessages.containsKey(message.id)) {
            return;
        }
        LinkedList<YYExpandMessageEntityAlbum.EntityItem> items = new LinkedList<YYExpandMessageEntityAlbum.EntityItem>();
        if (message.getmEntity() instanceof YYExpandMessageEntityAlbum
                && ((YYExpandMessageEntityAlbum) message.getmEntity()).getEntities() != null) {
            for (YYExpandMessageEntityAlbum.EntityItem item : ((YYExpandMessageEntityAlbum) message.getmEntity()).getEntities()) {
                // Only images with a local path and no url yet are uploaded. Those already up are
                // skipped, so a message queued again goes on where it stopped.
                if (TextUtils.isEmpty(item.getUrl()) && !TextUtils.isEmpty(item.getPath())) {
                    items.add(item);
                }
            }
        }
        byte[] cookie = null;
        try {
            cookie = ConfigServiceProxy.getCookie();
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "upload album: service unbound");
        }
        // With nothing left to upload, the message gets status 1 and is stored and sent. Without a
        // cookie it gets status 11 and is only stored. Either way it leaves the queue and the next
        // one starts.
        if (items.isEmpty() || cookie == null) {
            taskQueue.poll();
            message.status = items.isEmpty() ? 1 : 11;
            message.genMessageText();
            if (items.isEmpty()) {
                updateMessage(message);
            } else {
                MessageUtils.updateMessage(context, message);
            }
            uploadNext();
            return;
        }
        // Marked before the request, so a second uploadNext does not start it again.
        uploadingMessages.put(message.id, message);
        progressMap.put(message.id, 0);
        // The first pending image; the md5 of the answer is checked against this file.
        filePath = items.peek().getPath();
        com.loopj.android.http.RequestParams params = HttpFileTransfer.buildFileParams(filePath);
        HttpFileTransfer.uploadImageWithRetry(cookie, context, params,
                new AlbumUploadCallback(this, message.id, items, items.size(), message, cookie, new RetryState(), params), 0);
    }

    /** All images of the message are up: it is stored and goes out with their urls. */
    void updateMessage(YYExpandMessage message) {
        MessageUtils.updateMessage(context, message);
        // The message is stored even when sending fails because the service is unbound; only a
        // warning is logged.
        try {
            MessageOutlet.sendExpandMessage(message);
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "send album message: service unbound");
        }
    }
}
