package sg.bigo.xhalo.iheima.settings;

import java.util.List;

import sg.bigo.drarimex.iheima.util.PageGroup;

/** The provinces of the chosen country. */
final class CallSession extends RegionListAdapter<PageGroup> {

    CallSession(CountryActivity activity) {
        super(activity);
    }

    @Override
    List<PageGroup> items() {
        // The adapter reads the activity's province list directly.
        return activity.provinces;
    }

    @Override
    String label(PageGroup item) {
        // Each row shows the group's name.
        return item.getName();
    }
}
