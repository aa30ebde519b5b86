package com.yy.iheima.community.upload;

class ErrorRunnable implements Runnable {
    final PhotoUploader uploader;
    final int code;
    final String message;
        
    ErrorRunnable(PhotoUploader uploader, int code, String message) {
        this.uploader = uploader;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        if (uploader.listener != null) { uploader.listener.onError(uploader, code, message); }
    }

}
