package com.yy.iheima.recruit;

import android.view.View;

/**
 * The hot cities could not be had: the wait ends and their part of the picker is hidden.
 */
class ZoneRefreshTask implements Runnable {
    final RecruitLocationSelectActivity activity;

    ZoneRefreshTask(RecruitLocationSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.GONE);
        // Hot cities already shown from an earlier answer stay visible; only an empty grid is
        // hidden.
        if (activity.hotCityAdapter.getCount() == 0) {
            activity.hotCityContainer.setVisibility(View.GONE);
        }
    }
}
