/*
 * Handles a feedback post that timed out. If the request entry carries a ProfileCallback, it logs
 * when debug logging is on, hands result code 13 to that callback, and sends a stat record tagged
 * with PostFeedBackReq's protocol type. It then unregisters the owner's handler.
 */
package com.yy.sdk.module.app;

import android.os.RemoteException;
import com.yy.sdk.module.RequestManager;
import com.yy.sdk.protocol.userinfo.PostFeedBackReq;
import com.yy.sdk.util.BaseLogger;
import sg.bigo.svcapi.report.SvcRequest;

class FeedbackPostRetryTimeoutCallback implements RequestManager.RequestCallback {
    final AppUserInfoMgr owner;

    FeedbackPostRetryTimeoutCallback(AppUserInfoMgr owner2) {
        this.owner = owner2;
    }

    @Override
    public void onTimeout(RequestManager.EntryInfoResult info) {
        if (info != null && (info.callback instanceof ProfileCallback)) {
            if (BaseLogger.debugEnabled) {
                BaseLogger.debug("lorlator-app", "FeedbackPost timeout");
            }
            ProfileCallback callback = (ProfileCallback) info.callback;
            // A RemoteException from the remote callback is only printed, so the stat report and
            // the unregistration still run.
            try {
                callback.onResult(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            this.owner.statReporter.report(new SvcRequest(17, 1, PostFeedBackReq.PROTOCOL_TYPE));
        }
        // This sits outside the check, so the owner stops handling 528669 even when info is null
        // or holds another callback type.
        this.owner.requestSender.unregisterHandler(528669, this.owner);
    }
}
