package com.yy.sdk.service;

/**
 * The main-thread PhoneBindCallback hand-over under the name the LBS outlet uses; see
 * PhoneBindCallbackAdapter.
 */
public class PhoneBindCallbackWrapper extends PhoneBindCallbackAdapter {
    /**
     * Adds nothing; the callback goes as it stands to PhoneBindCallbackAdapter.
     */
    public PhoneBindCallbackWrapper(PhoneBindCallback callback) {
        super(callback);
    }
}
