package com.yy.mobile.ui.gift;

import android.content.DialogInterface;

/**
 * The payment confirmation was closed without an answer: the gift is not sent.
 */
class PayConfirmDialogCancelListener implements DialogInterface.OnCancelListener {
    private final GiftListFragment.ConfirmDialogHolder holder;

    PayConfirmDialogCancelListener(GiftListFragment.ConfirmDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Answers no only once: clearing pendingConfirm keeps a later click or cancel from
        // answering the same request again.
        if (holder.pendingConfirm != null) {
            holder.pendingConfirm.onConfirm(false, false);
            holder.pendingConfirm = null;
        }
    }
}
