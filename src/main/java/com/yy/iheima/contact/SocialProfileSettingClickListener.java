package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.floatwindow.FloatingClickListener;
import com.yy.iheima.settings.ProfileSettingActivity;
import com.yy.iheima.stats.UsagePrefs;

/**
 * Floating-window click handler that opens the profile settings screen from the social fragment.
 */
class SocialProfileSettingClickListener implements FloatingClickListener {
    final SocialFragment fragment;

    SocialProfileSettingClickListener(SocialFragment socialFragment) {
        this.fragment = socialFragment;
    }

    @Override // com.yy.iheima.floatwindow.FloatingClickListener
    public void onClick(View view) {
        // The event is logged only for a contact whose model reports a friend; a null model skips
        // logging but still opens the settings screen.
        if (this.fragment.model != null && this.fragment.model.isWeihuiFriend()) {
            // The event is counted under the app id kept in UsagePrefs.
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "CompleteProfileFromFriendInfo");
        }
        // No extras are put in, unlike the friend-request path, which passes EXTRA_OPERATION.
        Intent intent = new Intent();
        intent.setClass(this.fragment.getActivity(), ProfileSettingActivity.class);
        this.fragment.startActivity(intent);
    }
}
