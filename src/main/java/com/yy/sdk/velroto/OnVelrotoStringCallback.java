package com.yy.sdk.velroto;

/**
 * Told, on the main thread, a page address of the yellow pages (null when there is none).
 */
public interface OnVelrotoStringCallback {
    /**
     * A failure and an empty shop id also arrive here as null.
     */
    void onResult(String url);
}
