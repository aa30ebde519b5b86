/*
 * Delayed Runnable from LocationThumbnailUploadListener that calls doUpdatePicture again with the
 * same bytes, message, file path and retry state, so the retry count keeps growing across
 * attempts.
 */
package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class LocationThumbnailRetryTask implements Runnable {
    final LocationThumbnailUploadListener owner;

    LocationThumbnailRetryTask(LocationThumbnailUploadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LevelLogUtil.debug("media-manager", "doUpdatePicture retry: " + owner.retryState.retryCount);
        owner.owner.doUpdatePicture(owner.data, owner.message, owner.filePath, owner.retryState);
    }
}
