package com.yy.mobile.ui.pay;

import android.view.View;

import com.duowan.mobile.R;
import com.garvato.core.WebUrls;
import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * "Help" of the recharge screen: the recharge help page.
 */
class HelpClickListener implements View.OnClickListener {
    private final RechargeActivity activity;

    HelpClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The title bar shows the help string rather than the page's own title.
        NavigationUtils.toWebPage(activity, WebUrls.RECHARGE_HELP_URL, activity.getString(R.string.str_help));
    }
}
