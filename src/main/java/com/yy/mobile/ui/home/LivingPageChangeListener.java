/*
 * Reacts when the LivingFragment pager settles on a page: it clears the one-time dot on the -3
 * tab, hides tab 4's red dot, highlights the page's grid button and records selectedMenuId. It
 * then sends a statistics event keyed by the tab's id and sets the back-to-top arrow from the page
 * list's scroll position. It works directly on the host fragment's package-private fields.
 */
package com.yy.mobile.ui.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.duowan.mobile.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.util.prefs.PreferenceHelper;
import com.garvato.core.ClientRegistry;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.live.gson.MenuInfo;
import com.garvato.core.statistic.StatisticCore;

class LivingPageChangeListener implements ViewPager.OnPageChangeListener {
    final  LivingFragment host;
    LivingPageChangeListener(LivingFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Save the home accessed tag.
        if (host.subTabs != null) {
            // position indexes subTabs, which is the host's outerMenuList, the same entries the
            // adapter copied. The first visit to the -3 tab hides its dot and stores the
            // preference, so getCustomTabView stops adding it.
            if (host.subTabs.get(position)
                    .id == -3
                    && !PreferenceHelper.getInstance().getBoolean(
                    "MENU_INFO_NEW_TAG",
                    false)) {
                View tapItemView = host.tabStrip.getTabView(position);
                ImageView redDotView = (ImageView) tapItemView
                        .findViewById(R.id.redDot);
                redDotView.setVisibility(View.GONE);
                PreferenceHelper.getInstance().putBoolean("MENU_INFO_NEW_TAG",
                        true);
            }
            // This goes by position, not by id; in the default order, position 4 is the -4 tab.
            if (position == 4) {
                host.hideRedHot(4);
            }
            if (host.subTabs != null && position < host.subTabs.size()) {
                MenuInfo mainInfo = host.subTabs.get(position);
                host.highlightMenuButton(mainInfo.id);
                host.selectedMenuId = mainInfo.id;

                String id = null;
                // Each default tab id gets its own property key. Any other id shares the key used
                // for -2. The event goes out with the current user id.
                if (mainInfo.id == -2) {
                    id = "0001";
                } else if (mainInfo.id == -6) {
                    id = "0002";
                } else if (mainInfo.id == -5) {
                    id = "0003";
                } else if (mainInfo.id == -7) {
                    id = "0004";
                } else if (mainInfo.id == -4) {
                    id = "0005";
                } else {
                    id = "0001";
                }
                Property pp = new Property();
                pp.putString(id, null);
                ClientRegistry.getCore(StatisticCore.class).sendEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "weihuiYY", "0001", pp);

                // Looks for a descendant whose view id equals the page position. When there is
                // none, or it has no pull list, the arrow is hidden. Otherwise the arrow shows
                // only when the list's first visible row is past row 0.
                View fragmentView = host.viewPager.findViewById(position);
                if (fragmentView != null) {
                    PullToRefreshListView pullListView = (PullToRefreshListView) fragmentView
                            .findViewById(R.id.lv_listview);
                    if (pullListView != null) {
                        int firstVisiblePosition = (pullListView
                                .getRefreshableView())
                                .getFirstVisiblePosition();
                        if (firstVisiblePosition == 0) {
                            host.oneKeyToTop.setVisibility(View.GONE);
                        } else {
                            host.oneKeyToTop.setVisibility(View.VISIBLE);
                        }
                    } else {
                        host.oneKeyToTop.setVisibility(View.GONE);
                    }
                } else {
                    host.oneKeyToTop.setVisibility(View.GONE);
                }
            }
        }
    }
}
