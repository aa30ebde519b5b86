package com.yy.iheima.util;

/** Posted by {@link HttpHelper#uploadLocalFile} from a thread without a Looper: starts the upload. */
final class FourStringTask implements Runnable {
    final String uploadUrl;
    final String host;
    final String path;
    final String filename;

    FourStringTask(String uploadUrl, String host, String path, String filename) {
        this.uploadUrl = uploadUrl;
        this.host = host;
        this.path = path;
        this.filename = filename;
    }

    @Override
    public void run() {
        HttpHelper.uploadLocalFileImpl(uploadUrl, host, path, filename);
    }
}
