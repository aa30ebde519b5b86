package sg.bigo.xhalo.iheima.community.upload;

/**
 * Main-thread delivery of progress. uploadNext passes file counts, not byte counts, despite the
 * field names. Nothing is delivered once the listener is cleared.
 */
class UploadProgressTask implements Runnable {
    final FileUploader uploader;
    final long bytesSent;
    final long totalBytes;

    UploadProgressTask(FileUploader uploader, long bytesSent, long totalBytes) {
        this.uploader = uploader;
        this.bytesSent = bytesSent;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        if (uploader.listener != null) {
            uploader.listener.onProgress(uploader, bytesSent, totalBytes);
        }
    }
}
