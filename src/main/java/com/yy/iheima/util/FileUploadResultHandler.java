package com.yy.iheima.util;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.yy.sdk.util.BaseLogger;

import org.apache.http.Header;

import java.io.File;

/** Answer of {@link HttpHelper#uploadLocalFile}: the local file is deleted once the server has it. */
final class FileUploadResultHandler extends AsyncHttpResponseHandler {
    final File file;
    final String host;
    final String filename;

    FileUploadResultHandler(File file, String host, String filename) {
        this.file = file;
        this.host = host;
        this.filename = filename;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        BaseLogger.info("Async_http", "upload " + filename + " to " + host + " done: " + statusCode);
        if (statusCode == 200 && file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        BaseLogger.errorWithThrowable("Async_http", "upload " + filename + " to " + host + " failed: " + statusCode, error);
    }
}
