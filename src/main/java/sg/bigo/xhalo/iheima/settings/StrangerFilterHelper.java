package sg.bigo.xhalo.iheima.settings;

import java.util.List;

import sg.bigo.drarimex.iheima.util.ModelRelation;

/** The cities of the chosen province. */
final class StrangerFilterHelper extends RegionListAdapter<ModelRelation> {

    StrangerFilterHelper(CountryActivity activity) {
        super(activity);
    }

    @Override
    List<ModelRelation> items() {
        return activity.cities;
    }

    @Override
    String label(ModelRelation item) {
        return item.getName();
    }
}
