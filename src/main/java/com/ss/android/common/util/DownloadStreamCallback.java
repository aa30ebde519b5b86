package com.ss.android.common.util;

/**
 * Asked while a download runs whether it was called off.
 */
public interface DownloadStreamCallback {
    boolean isCancelled();
}
