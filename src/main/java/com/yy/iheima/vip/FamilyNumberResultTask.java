/*
 * Runnable that shows the outcome of setting a family number, built with the fragment, a result
 * code and the phone. Code zero counts as success: it reports a statistics event, toasts and
 * passes the phone to the activity; any other code only toasts a failure.
 */
package com.yy.iheima.vip;

import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.yymeet.R;

class FamilyNumberResultTask implements Runnable {
    final FamilyNumberSettingFragment fragment;
    final String phone;
    final int resultCode;

    FamilyNumberResultTask(FamilyNumberSettingFragment fragment, int resultCode, String phone) {
        this.fragment = fragment;
        this.resultCode = resultCode;
        this.phone = phone;
    }

    @Override
    public void run() {
        // The cast requires the fragment to be hosted by FamilyNumberActivity; any other host
        // makes it throw ClassCastException.
        FamilyNumberActivity activity = (FamilyNumberActivity) this.fragment.getActivity();
        // A detached fragment has no activity; then the success is only counted, nothing shown.
        if (activity != null) {
            activity.hideProgressDialog();
        }
        if (this.resultCode == 0) {
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SetKinshipNumberSucc");
            if (activity != null) {
                Toast.makeText(activity, R.string.setting_family_phone_suc, Toast.LENGTH_SHORT).show();
                activity.onFamilyNumberSet(this.phone);
            }
            return;
        }
        if (activity != null) {
            Toast.makeText(activity, R.string.setting_family_phone_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
