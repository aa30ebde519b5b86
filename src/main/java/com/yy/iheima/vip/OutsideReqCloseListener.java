/*
 * Click handler that closes the activity it was built with; the clicked view plays no part.
 */
package com.yy.iheima.vip;

import android.view.View;

class OutsideReqCloseListener implements View.OnClickListener {
    final VipPayReqOutsideActivity activity;

    OutsideReqCloseListener(VipPayReqOutsideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
