package com.ss.android.common.util;

/**
 * Told how far a download is, in percent.
 */
public interface DownloadProgressCallback {
    void onProgress(int percent);
}
