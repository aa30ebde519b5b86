/*
 * Runnable posted by ImageUploadRetryListener that starts the next attempt. It hands the
 * listener's stored context, data, params, wrapped callback and shared retry state back to
 * uploadImageFileWithRetries.
 */
package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ImageUploadRetryTask implements Runnable {
	final ImageUploadRetryListener owner;
	ImageUploadRetryTask(ImageUploadRetryListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		LevelLogUtil.debug("media-manager", "uploadImageFileWithRetries retry: " + owner.retryState.retryCount);
		owner.owner.uploadImageFileWithRetries(owner.context, owner.data, owner.params, owner.listener, owner.retryState);
	}
}
