/*
 * Handles a tap on a country. A country with regions switches the picker to the region page; any
 * other country is returned to the caller as the result, and the picker closes.
 */
package com.yy.iheima.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.yy.iheima.util.Country;

class CountryItemClickListener implements AdapterView.OnItemClickListener {
    final CountryActivity activity;

    CountryItemClickListener(CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedCountry = activity.countries.get(position);

        // The regions are placed into the activity's cities before the region adapter is notified,
        // because that adapter reads cities on each call.
        if (activity.selectedCountry.regions != null && activity.selectedCountry.regions.size() > 0) {
            activity.cities = activity.selectedCountry.regions;
            activity.provinceAdapter.notifyDataSetChanged();
            activity.selectPage(1);
        } else {
            Intent intent = new Intent(activity, ProfileSettingActivity.class);
            // The result carries the country's name and ISO code under country_name and
            // country_code.
            intent.putExtra("country_name", activity.selectedCountry.name);
            intent.putExtra("country_code", activity.selectedCountry.isoCode);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
