package com.yy.mobile.ui.home;

import android.view.View;

import com.duowan.mobile.R;

/**
 * The "live" tab button shows the living page.
 */
class MainRadioClickListener implements View.OnClickListener {
    private final MainActivity activity;

    MainRadioClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // rb_main is the same id NoListGotoListener passes to reach the living page.
        activity.goToPage(R.id.rb_main);
    }
}
