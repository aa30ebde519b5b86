package com.yy.iheima.recruit;

import android.view.View;

import com.yy.iheima.recruit.RecruitLocation.ZoneInfo;

import java.util.List;

/**
 * Shows the hot cities in their grid; without any, the hot-city part is hidden.
 */
class ZoneListPoster implements Runnable {
    final RecruitLocationSelectActivity activity;
    final List<ZoneInfo> zones;

    ZoneListPoster(RecruitLocationSelectActivity activity, List<ZoneInfo> zones) {
        this.activity = activity;
        this.zones = zones;
    }

    @Override
    public void run() {
        // The wait ends whether or not any hot city came.
        activity.progressBar.setVisibility(View.GONE);
        activity.hotCityAdapter.setData(zones);
        // The adapter is set first, so a null or empty list both clear the grid and hide its part.
        activity.hotCityContainer.setVisibility(zones == null || zones.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
