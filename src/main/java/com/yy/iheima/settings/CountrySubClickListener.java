/*
 * Click handler that switches the country picker to page index 1, the page that lists the chosen
 * country's regions.
 */
package com.yy.iheima.settings;

import android.view.View;

class CountrySubClickListener implements View.OnClickListener {
    final CountryActivity activity;

    CountrySubClickListener(CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPage(1);
    }
}
