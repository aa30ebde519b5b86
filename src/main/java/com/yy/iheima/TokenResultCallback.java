/*
 * Turns the auth token result into a login callback report. Success with a non-empty phone number
 * reports 0 and a map holding the token and a user name built from "wh_" and the number without
 * its leading plus. An empty number, an unbound service or a failed fetch reports -1 and null.
 */
package com.yy.iheima;

import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.outlets.AccountInfo;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.AuthTokenCallback;

import java.util.HashMap;
import java.util.Map;
import sg.bigo.xhalo.iheima.login2.AppSession;

class TokenResultCallback extends AuthTokenCallback.Listener {
    final AppSession.LoginCallback callback;
    final AccountTokenProvider provider;

    TokenResultCallback(AccountTokenProvider provider, AppSession.LoginCallback loginCallback) {
        this.provider = provider;
        this.callback = loginCallback;
    }

    @Override
    public void onSuccess(int seq, String token, int status) throws RemoteException {
        // ok turns false on an empty number or an unbound service, and that leads to the single -1
        // report at the end.
        boolean ok = true;
        BaseLogger.info("yymeet-app", "YuanYuan->getToken done:seq:" + seq + " status:" + status);
        try {
            String user = AccountInfo.getPhoneNumber();
            BaseLogger.info("yymeet-app", "YuanYuan userName:" + user);
            if (TextUtils.isEmpty(user)) {
                ok = false;
            } else {
                // For example, "+15550001" becomes "wh_15550001", and a number without a plus is
                // used as it is.
                if (user.startsWith("+")) {
                    user = user.substring(1);
                }
                Map<String, String> ret = new HashMap<>();
                ret.put("token", token);
                ret.put("userName", "wh_" + user);
                // status is only logged, so any success with a number reports 0.
                this.callback.onResult(0, ret);
            }
        } catch (YYServiceUnboundException e) {
            ok = false;
            e.printStackTrace();
        }
        if (!ok) {
            this.callback.onResult(-1, null);
        }
    }

    @Override
    public void onFailed(int errCode) throws RemoteException {
        BaseLogger.warn("yymeet-app", "YuanYuan->getToken failed, errCode:" + errCode);
        // -1 with a null map is reported whatever errCode is.
        this.callback.onResult(-1, null);
    }
}
