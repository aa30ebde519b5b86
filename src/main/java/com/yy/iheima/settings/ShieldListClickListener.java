package com.yy.iheima.settings;

import android.view.View;

/**
 * Opens the dialog that picks the shield type.
 */
class ShieldListClickListener implements View.OnClickListener {
    final ShieldListActivity activity;

    ShieldListClickListener(ShieldListActivity paramShieldListActivity) {
        this.activity = paramShieldListActivity;
    }

    public void onClick(View paramView) {
        // Delegates to the activity so the dialog is tied to its lifecycle.
        this.activity.showShieldTypeDialog();
    }
}
