/*
 * Delayed Runnable from WebsiteThumbnailUploadListener that calls doUpdateWebsiteBriefThumbnail
 * again with the same bytes, message, file path and shared retry state, so its count carries over.
 */
package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class WebsiteThumbnailRetryTask implements Runnable {
    final WebsiteThumbnailUploadListener owner;

    WebsiteThumbnailRetryTask(WebsiteThumbnailUploadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LevelLogUtil.debug("media-manager", "doUpdatePicture retry: " + owner.retryState.retryCount);
        owner.owner.doUpdateWebsiteBriefThumbnail(owner.data, owner.message, owner.filePath, owner.retryState);
    }
}
