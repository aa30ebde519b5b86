package com.yy.mobile.ui.gift;

import com.garvato.core.gift.GiftCore;
import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * The payment confirmation of combo mode ("confirm to send and turn payment confirmation off"):
 * confirming sends the gift and turns the confirmation off; leaving drops it.
 */
class MakeMoneyConfirmCallback implements DialogManager.OkCancelDialogListener {
    private final GiftListFragment fragment;
    private final GiftCore.GiftConfirm confirm;
    /** 0 paid in Y coins, 1 in red diamonds */
    private final int payType;

    MakeMoneyConfirmCallback(GiftListFragment fragment, GiftCore.GiftConfirm confirm, int payType) {
        this.fragment = fragment;
        this.confirm = confirm;
        this.payType = payType;
    }

    @Override
    public void onOk() {
        // Confirming passes true for both, which the class note reads as send and turn the
        // confirmation off.
        confirm.onConfirm(true, true);
    }

    @Override
    public void onCancel() {
        // Leaving passes false for both, so the gift is dropped and the confirmation stays on.
        confirm.onConfirm(false, false);
    }
}
