package com.yy.mobile.ui.gift;

import android.view.View;

import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * The "recharge" link of the gift panel: opens the recharge page (login first).
 */
class RechargeClickListener implements View.OnClickListener {
    private final GiftListFragment fragment;

    RechargeClickListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without a login only the login dialog shows, and the gift panel stays open.
        if (!fragment.isLogined()) {
            fragment.showLoginDialog();
            return;
        }
        // The panel is closed before the recharge page opens.
        fragment.hideGiftList();
        NavigationUtils.toVoucherWarehouse(fragment.getActivity(), true);
    }
}
