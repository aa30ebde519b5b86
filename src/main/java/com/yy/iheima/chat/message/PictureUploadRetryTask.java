package com.yy.iheima.chat.message;

/**
 * Uploads a picture again after a failed try.
 */
class PictureUploadRetryTask implements Runnable {
    final PictureUploadCallback callback;

    PictureUploadRetryTask(PictureUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The retry count comes from the inner callback, so it carries over between tries.
        callback.chatManager.uploadPicture(callback.thumbnailBytes, callback.message, callback.callback,
                callback.callback.retries);
    }
}
