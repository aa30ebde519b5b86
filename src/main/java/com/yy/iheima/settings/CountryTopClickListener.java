/*
 * Click handler that switches the country picker back to page index 0, the country list.
 */
package com.yy.iheima.settings;

import android.view.View;

class CountryTopClickListener implements View.OnClickListener {
    final CountryActivity activity;

    CountryTopClickListener(CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPage(0);
    }
}
