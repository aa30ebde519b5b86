/*
 * Handles phone-to-uid results by building one deletion selection per phone that has a uid at the
 * same index and posting each to ThreadUtil's handler.
 */
package com.yy.iheima.contacts.cache;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.module.app.PhoneUidListener;
import com.yy.sdk.util.ThreadUtil;

class PhoneUidCallback implements PhoneUidListener {
    final ContactPoolCache syncState;
    final Context context;

    PhoneUidCallback(ContactPoolCache syncState, Context context) {
        this.syncState = syncState;
        this.context = context;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onPhoneUids(long[] phones, int[] uids) throws RemoteException {
        // Stamped in seconds before the input checks, so even an empty or null reply counts as an
        // update.
        syncState.lastUpdateTime = System.currentTimeMillis() / 1000;

        if (phones == null || phones.length <= 0) {
            return;
        } else if (uids == null || uids.length <= 0) {
            return;
        } else {

            int size = phones.length;
            for (int ii = 0; ii < size; ii++) {
                // Pairs phones and uids by index; phones past the end of uids are skipped.
                if (uids.length > ii) {
                    // selection: same phone, different uid
                    StringBuilder sb = new StringBuilder();
                    // The phone is quoted as a string while the uid goes in as a bare number, e.g.
                    // uid 42 gives " and uid !=42".
                    sb.append("phone = \"").append(PhoneNumUtil.toPhoneString(phones[ii])).append("\"");
                    sb.append(" and uid !=").append(uids[ii]);
                    String selection = sb.toString();

                    ThreadUtil.getHandler().post(new DeleteUidRunnable(this, selection));
                }
            }
        }
    }

    @Override
    public void onStatus(int status) throws RemoteException {
    }
}
