package com.yy.mobile.ui.home;

import com.garvato.core.ClientRegistry;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.StatisticCore;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.prefs.PreferenceHelper;

/**
 * The question after a large payment left for the pay app: continuing opens the wallet again;
 * either way the question is not asked again.
 */
class RechargeDialogListener implements DialogManager.OkCancelDialogListener {
    /**
     * Preference that makes the question come up; both answers set it false, so it is asked only
     * once.
     */
    static final String PREF_LARGE_RECHARGE = "pref_is_alipay_large_amount_recharge";

    private final MainActivity activity;

    RechargeDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        PreferenceHelper.getInstance().putBoolean(PREF_LARGE_RECHARGE, false);
        ClientRegistry.getCore(StatisticCore.class).sendEvent(
                ClientRegistry.getCore(IAuthCore.class).getUserId(), "0701", "05");
        NavigationUtils.toVoucherWarehouse(activity, false);
    }

    @Override
    public void onCancel() {
        // Cancel clears the same preference as OK, only without opening the wallet.
        PreferenceHelper.getInstance().putBoolean(PREF_LARGE_RECHARGE, false);
    }
}
