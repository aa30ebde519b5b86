/*
 * On click, runs a group search by id for the activity's current search text.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

class GroupSearchFilterClickListener implements View.OnClickListener {

    final GroupSearchActivity activity;

    GroupSearchFilterClickListener(GroupSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Creates the activity's SearchCoordinator on first use and keeps it there for later
        // clicks.
        if (activity.callbacks == null) {
            activity.callbacks = new SearchCoordinator(activity);
        }

        // searchText is read at click time, so the latest text is used.
        activity.callbacks.searchGroupById(activity.searchText);
    }

}
