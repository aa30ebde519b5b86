/*
 * Handles the result of a family-number query for FamilyNumberActivity. Nothing happens if the
 * activity is no longer usable or is finishing. Code 0 shows the returned numbers. Any other code
 * falls back to the family phone stored locally through VipUtils: an empty value shows the empty
 * state, otherwise a detail fragment for that phone is shown under the tag "FamilyDetailTag".
 */
package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.module.vip.QueryFamilyPhoneListener;

import java.util.List;

class FamilyNumberQueryCallback implements QueryFamilyPhoneListener {

    final FamilyNumberActivity activity;

    FamilyNumberQueryCallback(FamilyNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resCode, int reqType, List numbers)
            throws RemoteException {
        // Updating the views of an invalid or finishing activity would touch a screen that is
        // going away, so the result is discarded.
        if (activity.isActivityInvalid() || activity.isFinishing()) {
            return;
        }
        if (resCode == 0) {
            FamilyNumberActivity.showNumbers(activity, numbers);
        } else {
            String phone = VipUtils.getFamilyPhone(activity);
            if (TextUtils.isEmpty(phone)) {
                activity.showEmptyState();
            } else {
                FamilyNumberDetailFragment fragment = FamilyNumberDetailFragment.newInstance(phone);
                FamilyNumberActivity.showFragment(activity, fragment, "FamilyDetailTag");
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
