/*
 * Click handler that empties the country selection screen's search field, discarding whatever
 * filter text was typed.
 */
package com.yy.iheima.login;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final CountrySelectionActivity activity;
    ClearTextClickListener(CountrySelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
    }
}
