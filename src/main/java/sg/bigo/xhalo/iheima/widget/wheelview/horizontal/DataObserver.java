/*
 * Forwards the adapter's data-set events to the horizontal wheel: an invalidation rebuilds it with
 * the view caches cleared, and a change rebuilds it while keeping cached item views.
 */
package sg.bigo.xhalo.iheima.widget.wheelview.horizontal;

import android.database.DataSetObserver;

class DataObserver extends DataSetObserver {

    final WheelViewH owner;

    @Override
    public void onInvalidated() {
        owner.rebuildItems(true);
    }

    @Override
    public void onChanged() {
        owner.rebuildItems(false);
    }

    DataObserver(WheelViewH wheel) {
        owner = wheel;
    }
}
