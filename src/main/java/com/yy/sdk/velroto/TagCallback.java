package com.yy.sdk.velroto;

/**
 * Told, on the main thread, whether the user's mark of a number was taken.
 */
public interface TagCallback {
    /**
     * True when the mark was either reported or saved on the device.
     */
    void onTagResult(boolean success);
}
