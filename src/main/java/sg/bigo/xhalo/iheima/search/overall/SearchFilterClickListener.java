/*
 * On click, searches by phone for the activity's current search text.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

class SearchFilterClickListener implements View.OnClickListener {

    final ContactAndFriendSearchActivity activity;

    SearchFilterClickListener(ContactAndFriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The SearchCoordinator is created once, on the first click, and kept on the activity for
        // later clicks.
        if (activity.observer == null) {
            activity.observer = new SearchCoordinator(activity);
        }

        activity.observer.searchByPhone(activity.searchText);

    }

}
