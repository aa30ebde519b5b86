package com.yy.sdk.velroto;

import com.velroto.superyellowpage.modelbean.RecognitionTelephone;

/**
 * Told, on the main thread, what the yellow pages know of a number (null when nothing).
 */
public interface OnRecognitionCallback {
    /**
     * Null also covers an empty number and a lookup that failed.
     */
    void onRecognized(RecognitionTelephone telephone);
}
