/*
 * Takes loaded tracks, filters them through the list activity, puts the result into the adapter
 * and refreshes the views. It shows the empty state when the filtered list is null or has no
 * items.
 */
package sg.bigo.xhalo.iheima.musicplayer;

import java.util.List;

class MusicListLoadCallback implements MusicServiceHelper.LoadCallback {

    final MusicListActivity activity;

    MusicListLoadCallback(MusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<TrackInfo> items) {
        // Results that arrive while the activity has no adapter are dropped, because every step
        // below uses it.
        if (activity.adapter == null) {
            return;
        }

        List<TrackInfo> lstItems = activity.filterItems(items);
        activity.adapter.setItems(lstItems);
        activity.refreshViews();

        activity.adapter.notifyDataSetChanged();
        activity.updateEmptyState((lstItems == null) || (lstItems.size() == 0));
    }
}
