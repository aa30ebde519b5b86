package com.yy.mobile.ui.home;

import com.garvato.core.CoreManager;
import com.garvato.core.operatorcus.MonthlyTrafficInformation;
import com.garvato.core.operatorcus.OperatorCustomizationCore;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.prefs.PreferenceHelper;

/**
 * The offer of the monthly traffic package: the first option opens the activation page, the
 * second stops the offer for good, the third (or cancel) leaves it for now.
 */
class MonthlyTrafficDialogListener implements DialogManager.OptionDialogListener {
    /**
     * Option indexes as the dialog lists them: 0 activates, 1 stops the offer; any other index
     * changes nothing.
     */
    static final int OPTION_ACTIVATE = 0;
    static final int OPTION_NO_MORE = 1;

    private final LivingFragment fragment;

    MonthlyTrafficDialogListener(LivingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOption(int which) {
        if (which == OPTION_ACTIVATE) {
            // The page opens only when the info and a non-empty activate URL exist; otherwise the
            // choice does nothing.
            MonthlyTrafficInformation info = CoreManager.getCore(OperatorCustomizationCore.class).getMonthlyTrafficInfo();
            if (info != null && info.activateUrl != null && info.activateUrl.length() > 0) {
                NavigationUtils.toWebPage(fragment.getActivity(), info.activateUrl);
            }
        } else if (which == OPTION_NO_MORE) {
            // Stored as false, this key stops the offer for good.
            PreferenceHelper.getInstance().putBoolean("pref_show_monthly_traffic_activate", false);
        }
    }

    /**
     * Cancel leaves the preference as it is, so the offer can come again.
     */
    @Override
    public void onCancel() {
    }
}
