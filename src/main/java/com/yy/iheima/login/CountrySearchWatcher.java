/*
 * Filters the country list as the user types in the search field. A blank query, after trimming,
 * hides the clear button, refills the adapter with every item and recomputes the per-section item
 * counts. Any other query shows the clear button and hands the text to the activity's filter
 * method. Only onTextChanged does any work; the before and after hooks are empty.
 */
package com.yy.iheima.login;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.yy.iheima.util.Country;

class CountrySearchWatcher implements TextWatcher {

    final CountrySelectionActivity activity;

    CountrySearchWatcher(CountrySelectionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Because of the trim, input made only of spaces counts as empty and restores the full
        // list.
        final String s_array = s.toString().trim();
        if (s_array == null || s_array.equalsIgnoreCase("")) {
            activity.clearButton.setVisibility(View.GONE);
            activity.adapter.clear();
            // Bulk addAll is used only on Honeycomb and later; older releases get the items added
            // one at a time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                activity.adapter.addAll(activity.allItems);
            } else {
                for (CountryListItem item : activity.allItems) {
                    activity.adapter.add(item);
                }
            }
            // recount the items of every section
            int[] indexer = activity.adapter.getSectionCounts();
            // Every count is reset to zero, so the loop below can add one per item from a clean
            // start.
            for (int i = 0; i < indexer.length; i++)
                indexer[i] = 0;

            for (CountryListItem i : activity.allItems) {
                int pos;
                // Header rows are counted under their own label and country rows under the section
                // of the country name, so a section's count includes its header. For example, a
                // header plus three countries gives 4.
                if (i.isHeader) {
                    pos =  activity.adapter.getSectionIndex(i.label);
                    indexer[pos] = indexer[pos] + 1;
                } else {
                    Country country = (Country) i.data;
                    pos =  activity.adapter.getSectionIndex(country.name);
                    indexer[pos] = indexer[pos] + 1;
                }
            }
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.filterCountries(s_array);
        }
    }

}
