/*
 * Stores a call-log entry in the background for CallUtils.insertFakeCallLog, acting on the same
 * ChatMessageInfo object that was passed to CallLogManager.addCallLog. For mobile numbers it first
 * looks up a predicted name and, if one is found, sets the name and marks the entry pinned. The
 * insert failures RemoteException and OperationApplicationException are only logged.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.sdk.util.BaseLogger;

final class FakeCallLogInserter implements Runnable {
    private final ChatMessageInfo callLog;
    private final Context context;
    private final boolean isMobile;

    FakeCallLogInserter(boolean isMobile, Context context, ChatMessageInfo callLog) {
        this.isMobile = isMobile;
        this.context = context;
        this.callLog = callLog;
    }

    @Override
    public void run() {
        try {
            if (this.isMobile) {
                String name = CallRecordUtils.getPredictNameByPhone(this.context, this.callLog.nickname);
                if (!TextUtils.isEmpty(name)) {
                    this.callLog.name = name;
                    this.callLog.isPinned = true;
                }
            }
            CallRecordUtils.insertItem(this.context, this.callLog);
        } catch (RemoteException e) {
            BaseLogger.warn("P2pCallActivity", "tryAddFakeCallOutLog:" + e.getMessage());
        } catch (OperationApplicationException e2) {
            BaseLogger.warn("P2pCallActivity", "tryAddFakeCallOutLog:" + e2.getMessage());
        }
    }
}
