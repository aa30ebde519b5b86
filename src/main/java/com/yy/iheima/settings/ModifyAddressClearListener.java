package com.yy.iheima.settings;

import android.view.View;

/**
 * Confirm handler for the region dialog: shows the chosen region, stores it and empties the detail
 * address.
 */
class ModifyAddressClearListener implements android.view.View.OnClickListener {
    final ModifyAddressActivity activity;

    ModifyAddressClearListener(ModifyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Apply the region picked in the dialog and clear the detail address
        activity.regionText.setText(activity.regionDialog.getInputText("-"));
        // The region is displayed joined with "-" but stored joined with an empty string.
        activity.selectedRegion = activity.regionDialog.getInputText("");
        activity.detailAddressInput.setText("");
        activity.regionDialog.dismiss();
    }

}
