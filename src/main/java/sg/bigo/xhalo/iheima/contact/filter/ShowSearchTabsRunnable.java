package sg.bigo.xhalo.iheima.contact.filter;

import android.text.TextUtils;

import sg.bigo.xhalo.iheima.FragmentTabs;

/** Shows the main tabs' search again once the typed number was cleared. */
final class ShowSearchTabsRunnable implements Runnable {
    final FilterContactHelper helper;
    final FragmentTabs activity;

    ShowSearchTabsRunnable(FilterContactHelper helper, FragmentTabs activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        // This runs later, so by then the activity may be finishing or the fragment hidden; either
        // one skips it.
        if (activity.isFinishing() || helper.fragment == null || helper.fragment.isHidden()) {
            return;
        }
        // If something was typed since this was posted, the search stays hidden. A missing pad
        // counts as empty.
        if (helper.t9Panel == null || TextUtils.isEmpty(helper.t9Panel.getCurrentInput())) {
            activity.setSearchVisible(true);
        }
    }
}
