/*
 * Click handler that clears the search box of the given country-selection activity each time the
 * bound view is clicked.
 */
package sg.bigo.xhalo.iheima.login;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final CountrySelectionActivity activity;

    ClearTextClickListener(CountrySelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchEdit.setText("");
    }
}
