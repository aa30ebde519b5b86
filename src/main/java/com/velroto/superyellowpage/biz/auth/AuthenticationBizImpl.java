package com.velroto.superyellowpage.biz.auth;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncJobListener;
import com.pelnerix.android.common.pool.ThreadManager;
import com.velroto.superyellowpage.req.AuthenticationReq;
import com.velroto.superyellowpage.req.RegisterReq;

/**
 * Runs the registration and activation requests on the short pool.
 */
public class AuthenticationBizImpl implements AuthenticationBiz {

    @Override
    public void register(Context context, AsyncJobListener listener) {
        // A new request for every call. The listener is added before execute so an early result is
        // not missed.
        RegisterReq request = new RegisterReq(context);
        request.addListener(listener);
        ThreadManager.getInstance().getShortPool().execute(request);
    }

    @Override
    public void authenticate(Context context, String code, AsyncJobListener listener) {
        // The code goes to AuthenticationReq unchecked; null or empty is not rejected here.
        AuthenticationReq request = new AuthenticationReq(code, context);
        request.addListener(listener);
        ThreadManager.getInstance().getShortPool().execute(request);
    }
}
