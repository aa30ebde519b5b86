package com.yy.mobile.ui.pay;

import com.garvato.core.pay.PayCoreImpl;
import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * The large-amount notice for UnionPay, which takes no more than the limit: "use Alipay" switches
 * to Alipay for the same amount, the other choice lets the user type another amount.
 */
class UnionLargeAmountDialogListener implements DialogManager.OkCancelDialogListener {
    private final RechargeActivity activity;
    private final int amount;

    UnionLargeAmountDialogListener(RechargeActivity activity, int amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void onOk() {
        // The first Alipay-app way found is selected, amounts are refreshed, the amount is set,
        // then the Alipay notice is shown, in that order. If no such way exists, nothing happens.
        for (int i = 0; i < activity.payWayAdapter.getCount(); i++) {
            if (activity.payWayAdapter.getItem(i).payType == PayCoreImpl.PayType.AliAppPay) {
                activity.payWayAdapter.setSelectedPosition(i);
                activity.refreshAmounts();
                RechargeActivity.access$4200(activity, amount);
                activity.showLargeAmountDialog(amount, true);
                return;
            }
        }
    }

    @Override
    public void onCancel() {
        // Choosing another amount shows the limit hint.
        activity.showMaxAmountHint();
    }
}
