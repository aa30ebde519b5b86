package com.yy.mobile.ui.gift;

import android.view.View;

/**
 * "Cancel" of the payment confirmation: the gift is not sent.
 */
class PayConfirmCancelClickListener implements View.OnClickListener {
    private final GiftListFragment.ConfirmDialogHolder holder;

    PayConfirmCancelClickListener(GiftListFragment.ConfirmDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The pending confirm is answered once and then dropped, so a second cancel cannot answer
        // it again.
        if (holder.pendingConfirm != null) {
            holder.pendingConfirm.onConfirm(false, false);
            holder.pendingConfirm = null;
        }
        holder.dismiss();
    }
}
