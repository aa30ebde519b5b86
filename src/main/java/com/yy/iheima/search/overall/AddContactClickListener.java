/*
 * Handles a click by searching for the activity's phone number through the activity's presenter.
 * The presenter is created on the first click and stored back on the activity for later clicks.
 */
package com.yy.iheima.search.overall;

import android.view.View;

class AddContactClickListener implements View.OnClickListener {
    final ContactAndFriendSearchActivity activity;
    
    AddContactClickListener(ContactAndFriendSearchActivity a) {
        activity = a;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.lifecycleListener == null) {
            activity.lifecycleListener = new OverallSearchPresenter(activity);
        }
        activity.lifecycleListener.searchByPhone(activity.phone);
    }
}
