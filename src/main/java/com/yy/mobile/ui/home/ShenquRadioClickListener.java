package com.yy.mobile.ui.home;

import android.view.View;

import com.duowan.mobile.R;
import com.garvato.core.ClientRegistry;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.StatisticCore;

/**
 * The "shenqu" tab button: counted, and handed to goToPage, which has no page of its own for it,
 * so the living tab stays checked.
 */
class ShenquRadioClickListener implements View.OnClickListener {
    private final MainActivity activity;

    ShenquRadioClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Counted before anything else.
        ClientRegistry.getCore(StatisticCore.class).sendEvent(
                ClientRegistry.getCore(IAuthCore.class).getUserId(), "TabClick", "TabShenqu");
        activity.goToPage(R.id.rb_shenqu);
        // Rechecked after goToPage, since goToPage has no shenqu page and the living tab must stay
        // checked.
        activity.recheckCurrentTab();
    }
}
