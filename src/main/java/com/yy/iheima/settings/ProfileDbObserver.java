/*
 * Content observer for the profile settings screen: on each change event it runs the base
 * handling, reloads the profile and then asks RelationLet for the SNS completion rate.
 */
package com.yy.iheima.settings;

import android.os.Handler;

import com.yy.iheima.content.db.observer.YYContentObserver;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.outlet.RelationLet;

class ProfileDbObserver extends YYContentObserver {
    final ProfileSettingActivity activity;

    ProfileDbObserver(ProfileSettingActivity activity, Handler handler, String action) {
        super(handler, action);
        this.activity = activity;
    }

    @Override
    protected void onChangeEvent() {
        super.onChangeEvent();
        activity.loadProfile();
        try {
            // An unbound service only prints the exception; the profile reload above has already
            // run.
            RelationLet.getSnsCompleteRate();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
