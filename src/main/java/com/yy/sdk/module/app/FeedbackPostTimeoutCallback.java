/*
 * Timeout handler for a feedback post. A ProfileCallback found on the entry gets result code 13,
 * and a stat is reported for PostFeedBackReq's protocol type. The owner's handler registration for
 * 528669 is then dropped.
 */
package com.yy.sdk.module.app;

import android.os.RemoteException;
import com.yy.sdk.module.RequestManager;
import com.yy.sdk.protocol.userinfo.PostFeedBackReq;
import com.yy.sdk.util.BaseLogger;
import sg.bigo.svcapi.report.SvcRequest;

class FeedbackPostTimeoutCallback implements RequestManager.RequestCallback {
    final AppUserInfoMgr owner;

    FeedbackPostTimeoutCallback(AppUserInfoMgr owner2) {
        this.owner = owner2;
    }

    @Override
    public void onTimeout(RequestManager.EntryInfoResult info) {
        if (info != null && (info.callback instanceof ProfileCallback)) {
            if (BaseLogger.debugEnabled) {
                BaseLogger.debug("lorlator-app", "FeedbackPost timeout");
            }
            ProfileCallback callback = (ProfileCallback) info.callback;
            // A failing remote call is only printed, so the steps after it still run.
            try {
                callback.onResult(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            this.owner.statReporter.report(new SvcRequest(17, 1, PostFeedBackReq.PROTOCOL_TYPE));
        }
        // This runs whether or not the callback matched, including when info is null.
        this.owner.requestSender.unregisterHandler(528669, this.owner);
    }
}
