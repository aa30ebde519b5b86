package com.yy.iheima.recruit;

import com.yy.iheima.widget.wheelview.AddressPickerDialog;

/**
 * The place the job seeker wants to work, picked as "province-city[-district]".
 */
class ExpWorkPlacePickListener implements AddressPickerDialog.OnPickListener {
    final RecruitResumeActivity activity;

    ExpWorkPlacePickListener(RecruitResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPicked(AddressPickerDialog dialog, String address) {
        // 3 is the value for the wanted work place; CurrentPlacePickListener passes 2 for the
        // current place.
        activity.updateLocation((byte) 3, address);
        dialog.dismiss();
    }
}
