/*
 * Dialog click handler: only the positive button opens the profile setting screen, with
 * EXTRA_OPERATION set to 1, and other buttons do nothing here.
 */
package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.settings.ProfileSettingActivity;
import com.yy.yymeet.R;

class ProfileSettingClickListener implements View.OnClickListener {
    final ContactDetailActivity activity;

    ProfileSettingClickListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            Intent intent = new Intent(activity, ProfileSettingActivity.class);
            intent.putExtra("EXTRA_OPERATION", 1);
            activity.startActivity(intent);
        }
    }

}
