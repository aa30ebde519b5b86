/*
 * Click handler that opens FillPhoneNumberActivity with extra_operation 1 and reports a
 * SignupTotal event.
 */
package com.yy.iheima.login;

import android.content.Intent;
import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;

class OpenSignupClickListener implements View.OnClickListener {
    final ReloginActivity activity;

    OpenSignupClickListener(ReloginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, FillPhoneNumberActivity.class);
        // The operation value 1 is what FillPhoneNumberActivity gets from here;
        // ResetDialogCallback and the reset-password dialog pass 2 instead.
        intent.putExtra("extra_operation", 1);
        this.activity.startActivity(intent);
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupTotal", null);
    }
}
