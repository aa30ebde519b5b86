package com.yy.iheima.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.yy.iheima.util.SectionItem;

/**
 * A region (province) of the area picker: one with cities opens their list; one without is the
 * answer (country and region go back to the caller).
 */
class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
    final CountryActivity activity;

    ProvinceItemClickListener(CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped region is kept as selectedCity, taken from activity.cities at the tapped
        // position.
        activity.selectedCity = activity.cities.get(position);
        SectionItem region = activity.selectedCity;
        // A region with cities turns the list into its cities on page 2; null or empty items makes
        // the region itself the answer.
        if (region.getItems() != null && !region.getItems().isEmpty()) {
            activity.provinces = region.getItems();
            activity.cityAdapter.notifyDataSetChanged();
            activity.selectPage(2);
        } else {
            Intent intent = new Intent(activity, ProfileSettingActivity.class);
            // The result holds the country's name and iso code and the region's title; no city is
            // set.
            intent.putExtra("country_name", activity.selectedCountry.name);
            intent.putExtra("country_code", activity.selectedCountry.isoCode);
            intent.putExtra("province_name", region.getTitle());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
