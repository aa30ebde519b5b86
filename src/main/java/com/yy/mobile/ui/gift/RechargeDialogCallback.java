package com.yy.mobile.ui.gift;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * The "not enough money" dialog: "recharge" opens the recharge page.
 */
class RechargeDialogCallback implements DialogManager.OkCancelDialogListener {
    private final GiftListFragment fragment;

    RechargeDialogCallback(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOk() {
        // The dialog can be answered after the activity has gone away; then nothing is opened.
        if (fragment.isActivityAlive()) {
            NavigationUtils.toVoucherWarehouse(fragment.getActivity(), true);
        }
    }

    /**
     * Cancel only closes the dialog; nothing else happens.
     */
    @Override
    public void onCancel() {
    }
}
