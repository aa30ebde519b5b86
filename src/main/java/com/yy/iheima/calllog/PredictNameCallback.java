/*
 * Handles the reply to a predicted-name query for one call log row. For an outbound call, a reply
 * is dropped once today's count reaches the limit. Otherwise the name is written into the row's
 * message, the message is pinned, and SavePredictNameRunnable stores it on the worker thread.
 * Failures are ignored.
 */
package com.yy.iheima.calllog;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.IStatusCallback;
import com.yy.sdk.util.ThreadUtil;

class PredictNameCallback implements IStatusCallback {
    
    final CallLogAdapter.ViewHolder holder;
    final boolean outBound;
    final int limit;
    final CallLogAdapter adapter;
    
    PredictNameCallback(
            final CallLogAdapter.ViewHolder holder,
            final boolean outBound,
            final int limit,
            final CallLogAdapter adapter) {
        this.holder = holder;
        this.outBound = outBound;
        this.limit = limit;
        this.adapter = adapter;
    }
    
    @Override
    public IBinder asBinder() {
        return null;
    }
    
    @Override
    public void onGetSuccess(String val) throws RemoteException {
        BaseLogger.debug(CallLogAdapter.TAG, "queryPredictName onGetSuccess() predict name: " + val);
        // Example with limit 5: an outbound call with a count of 5 discards the reply. An outbound
        // call with a count of 4, a real name and an unpinned message stores the count as 5 and
        // sets the name. Inbound replies are never blocked by the limit.
        final int remain = AppPreferences.getGuessNameRemainToday(this.adapter.context);
        if (this.outBound && (remain >= this.limit)) {
            BaseLogger.debug(
                    CallLogAdapter.TAG,
                    "queryPredictName onGetSuccess() predict name: " + val +
                            ",but is out bound call,and the num today has reached " + this.limit + ",abandon it!");
        } else {
            // Only a real outbound guess on a record not yet pinned is counted. The record is
            // pinned whatever the value is; the "0" that means no name is kept as empty.
            if (this.outBound && !TextUtils.isEmpty(val) && !"0".equals(val) && !this.holder.message.isPinned) {
                AppPreferences.setGuessNameUsedToday(this.adapter.context, remain + 1);
            }
            this.holder.message.name = "0".equals(val) ? "" : val;
            this.holder.message.isPinned = true;
            // The message fields are set before the save is posted, so the worker stores the
            // updated name and pin.
            ThreadUtil.getWorkerHandler().post(new SavePredictNameRunnable(this));
        }
    }
    
    @Override
    public void onGetFailed(int status) throws RemoteException {
    }
    
}
