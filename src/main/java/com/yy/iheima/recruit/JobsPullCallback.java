package com.yy.iheima.recruit;

import android.view.View;

import com.yy.sdk.module.recruit.RecruitManager;
import com.yy.sdk.protocol.recruit.RecruitPositionInfoBrief_v2;

import java.util.List;

/**
 * The enterprise's jobs arrived: the list shows them, or the empty view when there are none or
 * the pull failed.
 */
class JobsPullCallback implements RecruitManager.JobsListener {
    final RecruitJobsGroupByEnterprise activity;

    JobsPullCallback(RecruitJobsGroupByEnterprise activity) {
        this.activity = activity;
    }

    @Override
    public void onJobsPulled(final int resCode, final List<RecruitPositionInfoBrief_v2> jobs) {
        // The answer may arrive off the main thread, and views may only be touched on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A screen already finishing has no list worth updating.
                if (activity.isFinishedOrFinishing()) {
                    return;
                }
                activity.loadingBar.setVisibility(View.GONE);
                boolean have = resCode == RecruitManager.RES_OK && jobs != null && !jobs.isEmpty();
                // Anything but a non-empty list under RES_OK clears the rows and shows the empty
                // view.
                activity.jobAdapter.setJobs(have ? jobs : null);
                activity.emptyView.setVisibility(have ? View.GONE : View.VISIBLE);
            }
        });
    }
}
