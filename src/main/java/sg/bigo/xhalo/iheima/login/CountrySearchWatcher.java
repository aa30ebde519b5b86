/*
 * Reacts to edits in the country search box. An empty or whitespace-only query restores the full
 * list from activity.allItems and rebuilds the adapter's per-letter counts. Any other query shows
 * the clear button and leaves filtering to activity.filterCountries.
 */
package sg.bigo.xhalo.iheima.login;

import android.view.View;
import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;

import sg.bigo.drarimex.iheima.util.Country;

class CountrySearchWatcher implements TextWatcher {
    final CountrySelectionActivity activity;

    CountrySearchWatcher(CountrySelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming makes a query of only spaces count as empty.
        String queryText = s.toString().trim();
        if (queryText == null || queryText.equalsIgnoreCase("")) {
            this.activity.searchClearView.setVisibility(View.GONE);
            this.activity.adapter.clear();
            // addAll needs API 11 or later; older systems add the items one at a time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.activity.adapter.addAll(this.activity.allItems);
            } else {
                for (CountryListItem item : this.activity.allItems) {
                    this.activity.adapter.add(item);
                }
            }
            // The counts are incremented in place, so they are zeroed first; otherwise each clear
            // would add on top of the old totals.
            for (int i = 0; i < this.activity.adapter.getSectionCounts().length; i++) {
                this.activity.adapter.getSectionCounts()[i] = 0;
            }
            // Headers are counted under their label and countries under their name, one row each,
            // so the totals match the row layout that getPositionForSection walks.
            for (CountryListItem item2 : this.activity.allItems) {
                if (item2.header) {
                    int[] sectionCounts = this.activity.adapter.getSectionCounts();
                    int sectionIndexForName = this.activity.adapter.getSectionIndexForName(item2.label);
                    sectionCounts[sectionIndexForName] = sectionCounts[sectionIndexForName] + 1;
                } else {
                    Country c = (Country) item2.value;
                    int[] sectionCounts2 = this.activity.adapter.getSectionCounts();
                    int sectionIndexForName2 = this.activity.adapter.getSectionIndexForName(c.name);
                    sectionCounts2[sectionIndexForName2] = sectionCounts2[sectionIndexForName2] + 1;
                }
            }
            return;
        }
        this.activity.searchClearView.setVisibility(View.VISIBLE);
        this.activity.filterCountries(queryText);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
