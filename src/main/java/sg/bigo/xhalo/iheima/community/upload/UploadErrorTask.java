package sg.bigo.xhalo.iheima.community.upload;

/**
 * Posted to the main thread by FileUploader. It forwards an error to the listener unless the
 * listener was cleared after completion.
 */
class UploadErrorTask implements Runnable {
    final FileUploader uploader;
    final int code;
    final String message;

    UploadErrorTask(FileUploader uploader, int code, String message) {
        this.uploader = uploader;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        if (uploader.listener != null) {
            uploader.listener.onError(uploader, code, message);
        }
    }
}
