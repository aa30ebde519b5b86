package com.yy.iheima.community.upload;

class ProgressRunnable implements Runnable {
    final PhotoUploader uploader;
    final long sent, total;
    ProgressRunnable(PhotoUploader uploader, long sent, long total) {
        this.uploader = uploader;
        this.sent = sent;
        this.total = total;
    }
        
    @Override
    public void run() {
        if (uploader.listener != null) { uploader.listener.onProgress(uploader, sent, total); }
    }

}
