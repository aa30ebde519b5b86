package com.yy.mobile.ui.pay;

import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.prefs.PreferenceHelper;

/**
 * "Did the recharge in Alipay go through?" after coming back from the Alipay app: either answer
 * ends the question; after a recharge the balance is asked again.
 */
class ContinueRechargeDialogListener implements DialogManager.OkCancelDialogListener {
    private final RechargeActivity activity;

    ContinueRechargeDialogListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        // Either answer clears the flag, so the question is not asked again. Only "ok" asks for
        // the balance again.
        PreferenceHelper.getInstance().putBoolean("pref_is_alipay_large_amount_recharge", false);
        new QueryBalanceRunnable(activity).run();
    }

    @Override
    public void onCancel() {
        PreferenceHelper.getInstance().putBoolean("pref_is_alipay_large_amount_recharge", false);
    }
}
