/*
 * Updates the profile settings fragment's completeness display when the personal-info
 * completion-rate broadcast arrives. While rateFailed is false it reads the rate and an added fee
 * from the intent extras. Once a negative rate has set rateFailed, later broadcasts ignore the
 * extras and read the rate from ConfigOutlet instead. Unless the profile is already marked
 * finished, a rate under 100 shows the incomplete view with the rate text, and 100 or more shows
 * the complete view.
 */
package com.yy.iheima.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * 广播接收器接收到信息完整度消息时的处理
 */
class PersonalInfoRateReceiver extends BroadcastReceiver {

    final PersonalProfileSettingFragment fragment;

    PersonalInfoRateReceiver(PersonalProfileSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseLogger.debug("yymeet-app", "PersonalProfileSettingFragment mPersonalInfoRateReceiver receive");
        // A null intent or any other action is ignored.
        if (intent != null && "com.yy.yymeet.action.NOTIFY_PERSONAL_INFO_COMPLETE_RATE_CHANGE".equals(intent.getAction())) {
            if(!fragment.rateFailed) {
                // A missing extra reads as 0, and a rate of exactly 0 changes nothing.
                int rate = intent.getIntExtra("key_personal_info_complete_rate", 0);
                if(rate>0) {
                    int addFee = intent.getIntExtra("key_personal_info_complete_rate_add_fee", 0);
                    // Dividing by 1 leaves the value unchanged, so the result is the extra over 60
                    // with integer division: 180 gives 3, 59 gives 0.
                    addFee = (addFee/ 1)/60;
                    // Only a positive result replaces fragment.addFee, so an earlier amount
                    // survives a zero.
                    if(addFee>0) {
                        fragment.addFee = addFee;
                    }
                    // isProfileFinished is static and shared by all instances; in that case only
                    // the text changes and visibilities stay as they are.
                    if(PersonalProfileSettingFragment.isProfileFinished) {
                        fragment.rateText.setText(fragment.getString(R.string.setting_profile_finised_tips,rate,fragment.addFee));
                    }else {
                        if(rate<100) {
                            fragment.incompleteView.setVisibility(View.VISIBLE);
                            fragment.completeView.setVisibility(View.GONE);
                            fragment.rateText.setVisibility(View.VISIBLE);
                            fragment.rateText.setText(fragment.getString(R.string.setting_profile_finised_rate_tips, rate));
                        }else {
                            fragment.rateText.setVisibility(View.GONE);
                            fragment.incompleteView.setVisibility(View.GONE);
                            fragment.completeView.setVisibility(View.VISIBLE);
                        }
                    }
                }else if(rate<0) {
                    // Nothing here clears this flag, so every later broadcast takes the
                    // ConfigOutlet branch.
                    fragment.rateFailed = true;
                    fragment.updateRateView(true);
                }
            }else {
                try {
                    int rate = ConfigOutlet.getPersonalInfoCompleteRate();
                    if(rate<100) {
                        fragment.rateText.setText(fragment.getString(R.string.setting_profile_finised_rate_tips, rate));
                        fragment.rateText.setOnClickListener(null);
                        fragment.incompleteView.setVisibility(View.VISIBLE);
                        fragment.completeView.setVisibility(View.GONE);
                        fragment.rateText.setVisibility(View.VISIBLE);
                    }else {
                        fragment.rateText.setVisibility(View.GONE);
                        fragment.incompleteView.setVisibility(View.GONE);
                        fragment.completeView.setVisibility(View.VISIBLE);
                    }
                } catch (YYServiceUnboundException e) {
                    // If the service is unbound, the views keep their current state.
                    e.printStackTrace();
                }
            }
        }
    }
}
