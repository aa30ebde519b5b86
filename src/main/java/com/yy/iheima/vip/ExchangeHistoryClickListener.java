/*
 * Click handler that opens VipExchangeHistoryActivity from the exchange screen, with no extras on
 * the intent.
 */
package com.yy.iheima.vip;

import android.content.Intent;
import android.view.View;

class ExchangeHistoryClickListener implements View.OnClickListener {
    final VipExchangeActivity activity;

    ExchangeHistoryClickListener(VipExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, VipExchangeHistoryActivity.class);
        this.activity.startActivity(intent);
    }
}
