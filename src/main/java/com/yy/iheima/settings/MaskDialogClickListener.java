/*
 * Handles the buttons of the confirm dialog for removing a number mask: the positive button
 * removes the mask from the holder's contact, and any click hides the alert.
 */
package com.yy.iheima.settings;

import android.view.View;

import com.yy.yymeet.R;

class MaskDialogClickListener implements View.OnClickListener {

    final PhoneNumMaskListActivity.MaskAdapter.MaskItemHolder holder;

    MaskDialogClickListener(PhoneNumMaskListActivity.MaskAdapter.MaskItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            holder.removeMask(holder.contact);
        }
        // Runs for both buttons, so cancel only closes the dialog.
        holder.outer.activity.hideCommonAlert();
    }
}
