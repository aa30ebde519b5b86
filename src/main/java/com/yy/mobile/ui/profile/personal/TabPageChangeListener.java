/*
 * Listens for page changes on the profile pager. On selection it checks the position against the
 * fragment's current menu list and fetches the matching entry, taking no further action.
 */
package com.yy.mobile.ui.profile.personal;

import android.support.v4.view.ViewPager;

import com.garvato.core.live.gson.MenuInfo;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * The adapter is read through the fragment on each event, because initViews replaces it.
     */
    final ProfileFragment fragment;

    TabPageChangeListener(ProfileFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each guard covers a missing adapter, a missing list, or a position past the list end.
        if(fragment.tabPagerAdapter != null && fragment.tabPagerAdapter.getMenuInfos() != null && position < fragment.tabPagerAdapter.getMenuInfos().size()) {
            MenuInfo menuInfo = fragment.tabPagerAdapter.getMenuInfos().get(position);
            if(menuInfo == null) return;

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
