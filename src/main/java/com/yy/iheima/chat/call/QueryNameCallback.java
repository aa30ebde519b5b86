/*
 * Handles the server's predicted name for a stranger's number. A usable prediction is shown after
 * the display name as "name | prediction", saved onto the latest call-log entry and cached by
 * phone number; a query made for an outgoing call also advances today's guess counter.
 */
package com.yy.iheima.chat.call;

import android.content.OperationApplicationException;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.IStatusCallback;
import com.yy.yymeet.R;

class QueryNameCallback implements IStatusCallback {
    final QueryNameRunnable owner;
    final int guess;
    final ChatMessageInfo phoneInfo;

    QueryNameCallback(QueryNameRunnable owner, int guess, ChatMessageInfo phoneInfo) {
        this.owner = owner;
        this.guess = guess;
        this.phoneInfo = phoneInfo;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onNameResult(String predictName) throws RemoteException {
        // A prediction of "0" is treated the same as an empty answer and is not shown.
        if (!TextUtils.isEmpty(predictName) && !TextUtils.equals(predictName, "0")) {
            owner.activity.updateVelrotoNameFromCallIn(true,
                    owner.displayName + " | " + predictName);
        }
        // Only the outgoing-call avatar counts against the daily quota, and it counts even when
        // the prediction is empty. The stored value is the count read before the query plus one,
        // so 2 becomes 3.
        if (owner.avatar.getId() == R.id.iv_call_out_avatar) {
            AppPreferences.setGuessNameUsedToday(owner.activity, guess + 1);
        }
        BaseLogger.debug("P2pCallActivity",
                "queryPredictName:" + predictName);
        if (!TextUtils.isEmpty(predictName) && !TextUtils.equals(predictName, "0")) {
            if (phoneInfo != null) {
                phoneInfo.name = predictName;
                // The record is marked pinned and written back; a failed write is only printed and
                // does not stop the caching below.
                phoneInfo.isPinned = true;
                try {
                    CallRecordUtils.updateItem(owner.activity, phoneInfo);
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                }
                BaseLogger.debug("P2pCallActivity",
                        "call log:" + phoneInfo.content);
            }
            // Caching lets QueryNameRunnable show this name again for the same phone without
            // another server query.
            owner.activity.predictNameCache.put(owner.phone, predictName);
        }
    }

    /**
     * Errors are ignored: nothing is shown and the guess counter is not changed.
     */
    @Override
    public void onError(int error) throws RemoteException {
    }
}
