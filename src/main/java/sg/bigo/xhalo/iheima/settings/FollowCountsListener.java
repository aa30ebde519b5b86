package sg.bigo.xhalo.iheima.settings;

import java.util.List;

import sg.bigo.xhalo.iheima.follows.list.FollowManager;
import sg.bigo.xhalo.iheima.follows.model.FollowCounts;

/** The own friend, follow and fan counts, shown in the settings tab's header. */
final class FollowCountsListener implements FollowManager.Listener {
    final SettingFragment fragment;

    FollowCountsListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountsLoaded(final FollowCounts followCounts) {
        // Null counts are ignored; a detached fragment has no activity to post to.
        if (followCounts == null || fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread: the fragment may have been detached after
                // posting.
                if (fragment.getActivity() != null) {
                    fragment.updateFollowCounts(followCounts);
                }
            }
        });
    }

    /**
     * Only the counts are used here; pages and relation changes are ignored.
     */
    @Override
    public void onPageLoaded(List list, boolean hasMore, long pageTimestamp) {
    }

    @Override
    public void onRelationChanged(int uid, byte newRelation) {
    }
}
