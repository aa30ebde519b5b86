/*
 * Reports ready when the peer-to-peer call manager has a call API or the call manager has an
 * active call, and either one alone is enough.
 */
package com.yy.iheima;

import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.login2.AppSession;

class CallStateChecker implements AppSession.ReadyChecker {
    final MyApplication application;

    CallStateChecker(MyApplication application) {
        this.application = application;
    }

    @Override
    public boolean isReady() {
        return P2pCallManager.getInstance(this.application.getApplicationContext()).hasCallApi() || CallManager.getInstance(this.application.getApplicationContext()).isCallActive();
    }
}
