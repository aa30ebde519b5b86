/*
 * Result handler for the hidden-contacts fetch started by ExcludedContactHelper. Success stores
 * the fetch start time as the daily check time, which blocks new fetches for 24 hours. Both
 * outcomes reset lastFetchTime, so the 15-second duplicate guard stops applying.
 */
package com.yy.iheima.contact;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.GroupListener;

final class ExcludedContactsCallback implements GroupListener {
    final Context context;
    final long fetchTime;

    ExcludedContactsCallback(Context context, long fetchTime) {
        this.context = context;
        this.fetchTime = fetchTime;
    }

    @Override
    public void onOpSuccess(String[] contacts) throws RemoteException {
        BaseLogger.info("ExcludedContactHelper", "fetchHiddenContacts onOpSuccess " + (contacts == null ? -1 : contacts.length));
        // fetchTime is the request start, not the reply time, so the next allowed fetch is a day
        // after the request.
        AppPreferences.setAppStatusLong(this.context, "check_exclude_contacts_time", this.fetchTime);
        ExcludedContactHelper.lastFetchTime = 0L;
    }

    @Override
    public void onOpFailed(int reason) throws RemoteException {
        BaseLogger.warn("ExcludedContactHelper", "fetchHiddenContacts onOpFailed " + reason);
        ExcludedContactHelper.lastFetchTime = 0L;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
