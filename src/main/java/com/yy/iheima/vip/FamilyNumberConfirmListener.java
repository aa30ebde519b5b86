/*
 * Confirm button of a family-number dialog: it hands the captured phone string to the fragment for
 * submission, then dismisses the dialog it was built with.
 */
package com.yy.iheima.vip;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;

class FamilyNumberConfirmListener implements View.OnClickListener {
    final CommonDialog dialog;
    final FamilyNumberSettingFragment fragment;
    final String phone;

    FamilyNumberConfirmListener(FamilyNumberSettingFragment familyNumberSettingFragment, String str, CommonDialog commonDialog) {
        this.fragment = familyNumberSettingFragment;
        this.phone = str;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View v) {
        this.fragment.submitFamilyNumber(this.phone);
        this.dialog.dismiss();
    }
}
