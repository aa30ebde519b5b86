package com.yy.iheima.recruit;

import com.yy.iheima.widget.wheelview.AddressPickerDialog;

/**
 * The place the job seeker lives, picked as "province-city[-district]".
 */
class CurrentPlacePickListener implements AddressPickerDialog.OnPickListener {
    final RecruitResumeActivity activity;

    CurrentPlacePickListener(RecruitResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPicked(AddressPickerDialog dialog, String address) {
        // 2 is the value for the current place; ExpWorkPlacePickListener passes 3 for the wanted
        // work place.
        activity.updateLocation((byte) 2, address);
        dialog.dismiss();
    }
}
