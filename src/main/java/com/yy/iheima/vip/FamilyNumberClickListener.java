/*
 * Click handler that asks the family-number fragment to show its number input; the clicked view
 * itself is ignored.
 */
package com.yy.iheima.vip;

import android.view.View;

class FamilyNumberClickListener implements View.OnClickListener {
    final FamilyNumberSettingFragment fragment;

    FamilyNumberClickListener(FamilyNumberSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showFamilyNumberInput();
    }
}
