package sg.bigo.xhalo.iheima.settings;

import android.view.View;
import android.widget.AdapterView;

/** A city was chosen: the picker ends with the country, province and city. */
final class CityItemClickListener implements AdapterView.OnItemClickListener {

    private final CountryActivity activity;

    CityItemClickListener(CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes cities directly, so the list must have no header rows to shift it.
        activity.selectedCity = activity.cities.get(position);
        activity.finishWithResult();
    }
}
