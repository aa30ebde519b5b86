/*
 * Done button on the password screen: it returns to the main tabs through
 * FragmentTabs.returnToMain and then finishes the activity.
 */
package com.yy.iheima.settings;

import android.view.View;

import com.yy.iheima.FragmentTabs;

class PWSettingDoneListener implements View.OnClickListener {
    final PWSettingActivity activity;

    PWSettingDoneListener(PWSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FragmentTabs.returnToMain(activity);
        activity.finish();
    }

}
