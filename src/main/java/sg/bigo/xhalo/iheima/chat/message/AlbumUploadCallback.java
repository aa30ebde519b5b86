/*
 * Uploads the images of one album message one after another. Each accepted response is checked and
 * attached to the head item of pendingItems, and the next item is then sent through this same
 * callback. Failed requests are retried after a growing delay through UploadRetryTask until a
 * count or time limit is reached. This class reads and writes AlbumImageUploader's
 * uploadingMessages, taskQueue, progressMap, filePath and callback. Each finished outcome, success
 * or failure, ends with uploadNext so the uploader can move on.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import java.util.LinkedList;

import sg.bigo.xhalo.iheima.chat.MessageStateNotifier;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityAlbum;
import sg.bigo.drarimex.iheima.outlets.StatReportOutlet;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

class AlbumUploadCallback implements HttpFileTransfer.ResultCallback {
    final long messageId;
    /**
     * Items still to upload, head first. An item is removed only after its upload is accepted, so
     * the size of this list drives both the progress count and the first-image check in
     * retryUpload.
     */
    final LinkedList pendingItems;
    final com.loopj.android.http.RequestParams requestParams;
    /**
     * Supplied by the caller and changed here: onFailure raises its count and failUpload resets
     * it.
     */
    final AlbumImageUploader.RetryState retryState;
    final int totalCount;
    final AlbumImageUploader manager;
    final YYExpandMessage message;
    /**
     * Passed unchanged to every uploadImageWithRetry call, for the first image and for every later
     * one.
     */
    final byte[] fileData;

    AlbumUploadCallback(AlbumImageUploader manager, long messageId, LinkedList pendingItems, int totalCount, YYExpandMessage message, byte[] fileData, AlbumImageUploader.RetryState retryState, com.loopj.android.http.RequestParams requestParams) {
        this.manager = manager;
        this.messageId = messageId;
        this.pendingItems = pendingItems;
        this.totalCount = totalCount;
        this.message = message;
        this.fileData = fileData;
        this.retryState = retryState;
        this.requestParams = requestParams;
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
    }

    @Override
    public void onSuccess(int statusCode, String responseString) {
        // A message missing from uploadingMessages is no longer tracked, so the response is
        // ignored and the uploader just moves on.
        if (!manager.uploadingMessages.containsKey(messageId)) {
            manager.uploadNext();
        } else {
            Pair<String, String> retParsed = HttpFileTransfer.parseUrlPair(responseString);
            // A null or half-empty url pair fails the whole message. Status 11 is saved, the
            // message leaves uploadingMessages, taskQueue drops its head and the listener gets
            // onUploadFailed.
            if (retParsed == null || TextUtils.isEmpty(retParsed.first) || TextUtils.isEmpty(retParsed.second)) {
                message.status = 11;
                message.genMessageText();
                manager.uploadingMessages.remove(messageId);
                manager.taskQueue.poll();
                if (manager.callback != null) {
                    manager.callback.onUploadFailed(message);
                }
                MessageUtils.updateMessage(manager.context, message);
                manager.uploadNext();
            } else {
                // The uploaded file is accepted only if the checksum in the returned url matches the local file
                String urlMd5 = HttpFileTransfer.extractCallId(retParsed.first);
                // This reads manager.filePath, which must still hold the path of the image just
                // sent. The next-image branch below overwrites it only after this check has run.
                String fileMd5 = NetworkUtil.fileMd5(manager.filePath);
                LevelLogUtil.verbose(AlbumImageUploader.TAG, "[MD5] doUpload mUploadFilePath=" + manager.filePath);
                LevelLogUtil.verbose(AlbumImageUploader.TAG, "[MD5] doUpload urlMd5=" + urlMd5 + ", fileMd5=" + fileMd5);
                if (TextUtils.equals(urlMd5, fileMd5)) {
                    LevelLogUtil.verbose(AlbumImageUploader.TAG, "[MD5] doUpload urlMd5=fileMd5");
                    YYExpandMessageEntityAlbum.EntityItem task = (YYExpandMessageEntityAlbum.EntityItem) pendingItems.poll();
                    if (task != null) {
                        task.setUrl(retParsed.first);
                        task.setThumbUrl(retParsed.second);
                    }
                    // Accepted images are counted as totalCount minus the items remaining. With
                    // totalCount 3 and one image accepted, pending holds 2, so progress is
                    // reported as 1 of 3.
                    manager.progressMap.put(messageId, AlbumImageUploader.progressOf(totalCount - pendingItems.size(), totalCount));
                    if (manager.callback != null) {
                        manager.callback.onProgress(totalCount - pendingItems.size(), totalCount, messageId);
                    }
                    // Because of the status test, a message already marked 11 neither completes
                    // nor sends any further images.
                    if (pendingItems.isEmpty() && message.status != 11) {
                        message.status = 1;
                        ((YYExpandMessageEntityAlbum) message.getmEntity()).setFilterInvilad(true);
                        message.genMessageText();
                        manager.updateMessage(message);
                        manager.uploadingMessages.remove(messageId);
                        manager.taskQueue.poll();
                        manager.progressMap.remove(messageId);
                        if (manager.callback != null) {
                            manager.callback.onUploadDone(message);
                        }
                        manager.uploadNext();
                        StatReportOutlet.reportEvent("uploadImageFile.ImageAlbum");
                    } else if (!pendingItems.isEmpty() && message.status != 11) {
                        // This uses peek, not poll, so the next item stays queued until its own
                        // response is accepted. A retry therefore resends the same image.
                        task = (YYExpandMessageEntityAlbum.EntityItem) pendingItems.peek();
                        if (!(task == null || task.getPath() == null)) {
                            // filePath is set before the params are built, so the MD5 check on the
                            // next response compares against this image.
                            manager.filePath = task.getPath();
                            com.loopj.android.http.RequestParams fileParams = HttpFileTransfer.buildFileParams(manager.filePath);
                            // Passing this keeps the same pendingItems, retryState and totalCount
                            // for every image of the message.
                            HttpFileTransfer.uploadImageWithRetry(fileData, manager.context, fileParams, this, 0);
                        }
                    }
                } else {
                    LevelLogUtil.error(AlbumImageUploader.TAG, "[MD5] doUpload urlMd5!=fileMd5");
                    message.status = 11;
                    message.genMessageText();
                    manager.uploadingMessages.remove(messageId);
                    manager.taskQueue.poll();
                    if (manager.callback != null) {
                        manager.callback.onUploadFailed(message);
                    }
                    MessageUtils.updateMessage(manager.context, message);
                    manager.uploadNext();
                }
            }
            // Runs for every tracked response, whichever branch ran, after the message's status
            // and text are settled.
            MessageStateNotifier.getInstance().onMessageUpdated(message);
        }
    }

    @Override
    public void onFailure(int statusCode, String responseString, Throwable error) {
        if (!manager.uploadingMessages.containsKey(this.messageId)) {
            manager.uploadNext();
            return;
        }
        long currentSpan = SystemClock.uptimeMillis();
        // Back off (n + 1) * (n + 2) seconds, capped at 10 s; give up after 6 retries or 2 minutes
        long delayMillis = Math.min((retryState.count + 1) * (retryState.count + 2) * 1000, 10000L);
        if (retryState.count >= 6 || (currentSpan - retryState.startTime) + delayMillis >= 120000) {
            failUpload(statusCode);
            return;
        }
        // The count is raised before the task is scheduled, so UploadRetryTask passes the new
        // value as retryCount.
        retryState.count = retryState.count + 1;
        ThreadHandlers.getReqHandler().postDelayed(new UploadRetryTask(this), delayMillis);
    }

    /**
     * Re-sends the image at the head of the queue: the first image reuses requestParams, which were
     * captured when this callback was built, and later images rebuild params from filePath. Nothing
     * is sent if the pending queue is empty.
     */
    final void retryUpload(int retryCount) {
        if (((YYExpandMessageEntityAlbum.EntityItem) pendingItems.peek()) == null) {
            LevelLogUtil.error(AlbumImageUploader.TAG, "retryUpload failed task.peek() == null");
        } else {
            // This reads filePath at the moment of the retry, which onSuccess has already pointed
            // at the current head item.
            com.loopj.android.http.RequestParams params = pendingItems.size() == totalCount ? requestParams : HttpFileTransfer.buildFileParams(manager.filePath);
            HttpFileTransfer.uploadImageWithRetry(fileData, manager.context, params, this, retryCount);
        }
    }

    private void failUpload(int code) {
        retryState.reset();
        message.status = 11;
        message.genMessageText();
        manager.uploadingMessages.remove(messageId);
        manager.taskQueue.poll();
        if (manager.callback != null) {
            manager.callback.onUploadFailed(message);
        }
        MessageUtils.updateMessage(manager.context, message);
        manager.uploadNext();
        MessageStateNotifier.getInstance().onMessageUpdated(message);
        // The last HTTP status code is reported along with the failure event.
        StatReportOutlet.reportEventWithCode("uploadImageFile.ImageAlbum", code);
    }
}
