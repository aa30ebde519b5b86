/*
 * Recolours a phone row's edit text by focus: the focused field gets colore0a8af2, and losing
 * focus restores color5f5f5f.
 */
package com.yy.iheima.settings;

import android.view.View;

import com.yy.yymeet.R;

class FieldFocusChangeListener implements View.OnFocusChangeListener {

    final PhoneBookContactSettingActivity activity;
    final PhoneBookContactSettingActivity.PhoneRowHolder holder;

    FieldFocusChangeListener(PhoneBookContactSettingActivity activity, PhoneBookContactSettingActivity.PhoneRowHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The colour is looked up from the activity's resources on each focus change, so
            // nothing is cached in this listener.
            holder.phoneEdit.setTextColor(activity.getResources().getColor(R.color.colore0a8af2));
        } else {
            holder.phoneEdit.setTextColor(activity.getResources().getColor(R.color.color5f5f5f));
        }
    }
}
