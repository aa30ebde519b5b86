package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.settings.ProfileSettingActivity;
import com.yy.yymeet.R;

/**
 * Only the positive button opens profile settings, with operation 1; other buttons do nothing.
 */
class PassedProfileSettingClickListener implements View.OnClickListener {
    final FriendRequestPassedActivity activity;

    PassedProfileSettingClickListener(FriendRequestPassedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // One listener serves every button, so the view id decides; any other id, such as the
        // negative button, falls through without starting anything.
        if (view.getId() == R.id.btn_positive) {
            Intent intent = new Intent(this.activity, ProfileSettingActivity.class);
            intent.putExtra("EXTRA_OPERATION", 1);
            this.activity.startActivity(intent);
        }
    }
}
