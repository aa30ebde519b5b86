package com.ss.android.common.util;

/**
 * Told of a load's progress (percent) with the loaded item (an image address).
 */
public interface ContactReader {
    void onProgress(int progress, Object extraData);
}
