package com.yy.iheima.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A city of the area picker: country, region and city go back to the caller. */
class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CountryActivity activity;

    CityItemClickListener(CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped entry of activity.provinces becomes selectedProvince. Its name goes out as
        // city_name, and selectedCity's title goes out as province_name.
        activity.selectedProvince = activity.provinces.get(position);
        Intent intent = new Intent(activity, ProfileSettingActivity.class);
        intent.putExtra("country_name", activity.selectedCountry.name);
        intent.putExtra("country_code", activity.selectedCountry.isoCode);
        // With no selectedCity, province_name is left out.
        if (activity.selectedCity != null) {
            intent.putExtra("province_name", activity.selectedCity.getTitle());
        }
        intent.putExtra("city_name", activity.selectedProvince.getName());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
