/*
 * Receives the service's answer to the unfollow request as a remote listener stub and updates the
 * public account detail activity. On success it shows a toast, returns RESULT_OK with an empty
 * intent and finishes. Otherwise it shows an error toast and the screen stays open.
 */
package com.yy.iheima.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.module.publicaccount.IPublicAccountListener;
import com.yy.yymeet.R;

class DefriendResultCallback extends IPublicAccountListener.Stub {

    final DefriendClickListener parent;

    DefriendResultCallback(DefriendClickListener wtf) {
        this.parent = wtf;
    }

    @Override
    public void onResult(int resCode, int state) throws RemoteException {
        parent.host.activity.hideProgress();
        // Only resCode 0 together with state 0 counts as success. For example, resCode 0 with
        // state 1, or any nonzero resCode, falls through to an error toast.
        if (resCode == 0 && state == 0) {
            Toast.makeText(parent.host.activity.getApplicationContext(), R.string
                    .public_account_detail_succed_defriending, Toast.LENGTH_LONG).show();
            // The intent carries no extras, so the receiving screen learns only that the unfollow
            // succeeded.
            Intent resultData = new Intent();
            parent.host.activity.setResult(Activity.RESULT_OK, resultData);
            parent.host.activity.finish();
        } else if (resCode == 0 && state != 0) {
            parent.host.activity.hideProgress();
            Toast.makeText(parent.host.activity.getApplicationContext(), R.string
                            .public_account_detail_error_defriending,
                    Toast.LENGTH_LONG).show();
        } else if (resCode != 0) {
            parent.host.activity.hideProgress();
            Toast.makeText(parent.host.activity.getApplicationContext(), R.string
                            .public_account_detail_error_defriending,
                    Toast.LENGTH_LONG).show();
        }
    }
}
