package com.velroto.superyellowpage.biz.auth;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncJobListener;

/**
 * Registers and activates the user's account with the yellow-page service in the background;
 * the listener hears 1000/1001 (registration) and 1002/1003 (activation).
 */
public interface AuthenticationBiz {

    /**
     * Needs only the context. Each call queues a separate request.
     */
    void register(Context context, AsyncJobListener listener);

    void authenticate(Context context, String code, AsyncJobListener listener);
}
