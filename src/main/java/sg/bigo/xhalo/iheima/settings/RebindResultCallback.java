package sg.bigo.xhalo.iheima.settings;

import android.view.View;
import android.widget.AdapterView;

import sg.bigo.drarimex.iheima.util.Country;

/** A country was chosen: its provinces are shown, or the picker ends when it has none. */
final class RebindResultCallback implements AdapterView.OnItemClickListener {

    private final CountryActivity activity;

    RebindResultCallback(CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Country country = activity.countries.get(position);
        activity.selectedCountry = country;
        activity.selectedProvince = null;
        activity.selectedCity = null;
        activity.provinces.clear();
        if (country.items != null) {
            activity.provinces.addAll(country.items);
        }
        if (activity.provinces.isEmpty()) {
            activity.finishWithResult();
            return;
        }
        activity.provinceAdapter.notifyDataSetChanged();
        activity.showPage(1);
    }
}
