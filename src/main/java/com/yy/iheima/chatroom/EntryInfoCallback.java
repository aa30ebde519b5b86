/*
 * Receives the service's entry-info reply for EntryInfoUtils.fetchEntryInfo. On success it stores
 * the returned map, notifies the optional FetchCallback and records today as the last fetch date,
 * so fetching is skipped for the rest of the day. Errors are only logged, which leaves the date
 * unset so a later call tries again.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.ResultCallback;

import java.util.Map;

final class EntryInfoCallback implements ResultCallback {
    final Context context;
    final EntryInfoUtils.FetchCallback callback;

    EntryInfoCallback(Context context, EntryInfoUtils.FetchCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public void onGetEntryInfo(byte resCode, Map infos) throws RemoteException {// entryid->ConfEntryInfo
        BaseLogger.info("EntryInfoUtils", "onGetEntryInfo resCode=" + resCode + "; infos=" + infos);
        if (resCode == 0 && infos != null) {
            EntryInfoUtils.saveEntryInfos(context, infos);
            if (callback != null) {
                callback.onFetched();
            }
        }
        // The date is saved whenever resCode is 0, even with a null map, so a successful but empty
        // reply still stops retries for the day.
        if (resCode == 0) {
            EntryInfoUtils.saveLastFetchDate(context);
        }
    }

    @Override
    public void onGetEntryInfoError(int errorCode) throws RemoteException {
        BaseLogger.error("EntryInfoUtils", "onGetEntryInfoError error=" + errorCode);
    }
}
