package com.yy.mobile.ui.home;

/**
 * A subscribed anchor began living: the follow tab (position 4) shows its red point.
 */
class AttentRedDotProcessor implements AttentFragment.OnLivingChangedListener {
    /** The pager position of the follow tab. */
    static final int ATTENT_TAB = 4;

    private final LivingFragment.LivePagerAdapter adapter;

    AttentRedDotProcessor(LivingFragment.LivePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLivingChanged() {
        LivingFragment fragment = adapter.getFragment();
        // No red point goes on the follow tab while it is the one showing, or after the activity
        // is gone.
        if (fragment.isActivityAlive() && fragment.viewPager.getCurrentItem() != ATTENT_TAB) {
            fragment.showRedHot(ATTENT_TAB);
        }
    }
}
