/*
 * Click handler that closes the country picker; it sets no result of its own before finishing.
 */
package com.yy.iheima.settings;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CountryActivity activity;

    CloseClickListener(CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
