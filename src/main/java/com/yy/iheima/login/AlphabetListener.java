/*
 * Forwards alphabet bar touches to the country selection screen's list: pressing a letter selects
 * its section, and releasing the bar clears that selection.
 */
package com.yy.iheima.login;

import com.yy.iheima.widget.AlphabetBar;

class AlphabetListener implements AlphabetBar.AlphabetBarCallback {
    private final CountrySelectionActivity activity;
    AlphabetListener(CountrySelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterSelected(int pos) {
        activity.countryList.selectSection(pos);
    }

    @Override
    public void onLetterReleased() {
        activity.countryList.clearSelection();
    }
}
