/*
 * Delayed retry posted by onFailure. It resends the head image using the owner's current retry
 * count.
 */
package sg.bigo.xhalo.iheima.chat.message;

class UploadRetryTask implements Runnable {
    final AlbumUploadCallback owner;

    UploadRetryTask(AlbumUploadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.retryUpload(owner.retryState.count);
    }
}
