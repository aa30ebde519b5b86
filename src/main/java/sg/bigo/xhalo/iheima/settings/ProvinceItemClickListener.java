package sg.bigo.xhalo.iheima.settings;

import android.view.View;
import android.widget.AdapterView;

import sg.bigo.drarimex.iheima.util.PageGroup;

/** A province was chosen: its cities are shown, or the picker ends when it has none. */
final class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

    private final CountryActivity activity;

    ProvinceItemClickListener(CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PageGroup province = activity.provinces.get(position);
        activity.selectedProvince = province;
        activity.selectedCity = null;
        activity.cities.clear();
        if (province.getItems() != null) {
            activity.cities.addAll(province.getItems());
        }
        if (activity.cities.isEmpty()) {
            activity.finishWithResult();
            return;
        }
        activity.cityAdapter.notifyDataSetChanged();
        activity.showPage(2);
    }
}
