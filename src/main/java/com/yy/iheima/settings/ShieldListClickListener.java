/*
 * Click handler that asks the shield list activity to show its shield-type chooser dialog.
 */
package com.yy.iheima.settings;

import android.view.View;

class ShieldListClickListener implements View.OnClickListener {
    final ShieldListActivity activity;

    ShieldListClickListener(ShieldListActivity listActivity) {
        this.activity = listActivity;
    }

    public void onClick(View clicked) {
        this.activity.showShieldTypeDialog();
    }
}
