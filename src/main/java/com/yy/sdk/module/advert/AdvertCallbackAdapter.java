/*
 * Wraps an AdvertCallback and forwards the first result, success or failure, to CallbackPoster
 * together with the wrapped callback, then lets that callback go.
 */
package com.yy.sdk.module.advert;

import com.yy.iheima.outlets.CallbackPoster;
import com.yy.sdk.protocol.advert.AdvertInfo;

public class AdvertCallbackAdapter extends AdvertCallback.Stub {
    private AdvertCallback callback;

    public AdvertCallbackAdapter(AdvertCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGetAdvertSuccess(AdvertInfo[] adverts) {
        CallbackPoster.postAdverts(this.callback, adverts);
        // The reference is cleared after the first result so the wrapped callback can be released;
        // any later result would hand null to CallbackPoster.
        this.callback = null;
    }

    @Override
    public void onGetAdvertFailed(int resCode) {
        CallbackPoster.postAdvertCode(this.callback, resCode);
        this.callback = null;
    }
}
