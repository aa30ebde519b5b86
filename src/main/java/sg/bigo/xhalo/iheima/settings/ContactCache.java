package sg.bigo.xhalo.iheima.settings;

import java.util.List;

import sg.bigo.drarimex.iheima.util.Country;

/** The countries of the region picker. */
final class ContactCache extends RegionListAdapter<Country> {

    ContactCache(CountryActivity activity) {
        super(activity);
    }

    @Override
    List<Country> items() {
        return activity.countries;
    }

    @Override
    String label(Country item) {
        return item.name;
    }
}
