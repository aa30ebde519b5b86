package com.yy.mobile.ui.home;

import com.garvato.core.ClientRegistry;
import com.garvato.core.live.LiveCore;
import com.garvato.core.live.gson.MenuInfo;

/**
 * Applies a menu chosen in the grid: its page is shown (a sub-menu's page is its parent's) and the
 * live core is told, which has the page load. When chosen through the statistics path the
 * highlight follows here, since the choice did not set it.
 */
class SelectMenuRunnable implements Runnable {
    private final LivingFragment fragment;
    private final MenuInfo menuInfo;
    private final int menuId;
    private final boolean statIncluded;

    SelectMenuRunnable(LivingFragment fragment, MenuInfo menuInfo, int menuId, boolean statIncluded) {
        this.fragment = fragment;
        this.menuInfo = menuInfo;
        this.menuId = menuId;
        this.statIncluded = statIncluded;
    }

    @Override
    public void run() {
        // Runs later than it was posted; a screen gone by then is left alone.
        if (!fragment.isActivityAlive()) {
            return;
        }
        // The cached info gives the page a menu lives on (a sub-menu's parent); with nothing
        // cached the menu's own id is the page.
        MenuInfo page = fragment.getCacheMenuInfo(menuId);
        fragment.showTab(page != null ? page.id : menuId);
        // Statistics path only: the highlight and selectedMenuId follow the chosen menu here.
        if (statIncluded) {
            fragment.highlightMenuButton(menuId);
            fragment.selectedMenuId = menuId;
        }
        // The live core is told last, after the page is shown; with no menu info nothing is
        // loaded.
        if (menuInfo != null) {
            ClientRegistry.getCore(LiveCore.class).selectMenu(menuInfo, 0);
        }
    }
}
