package com.yy.iheima.recruit;

import android.text.TextUtils;
import android.view.View;

import com.yy.yymeet.R;

/**
 * Shows the chosen job types and, under them, the extra attributes those types ask for. The load
 * path (async) keeps the grey placeholder colour of an empty choice; a user's change paints it.
 */
class ShowJobTypesTask implements Runnable {
    final RecruitResumeActivity activity;
    final String typesString;
    final boolean async;

    ShowJobTypesTask(RecruitResumeActivity activity, String typesString, boolean async) {
        this.activity = activity;
        this.typesString = typesString;
        this.async = async;
    }

    @Override
    public void run() {
        if (activity.isFinishedOrFinishing()) {
            return;
        }
        activity.jobTypeItem.setEnabled(true);
        activity.jobTypeText.setText(typesString);
        // Only a user's change turns the hint of an empty choice red; the load path keeps the
        // grey.
        if (!async && TextUtils.isEmpty(typesString)) {
            activity.jobTypeText.setHintTextColor(activity.getResources().getColor(R.color.red));
        }
        // The attributes are built from the editing resume, so they follow picks not yet saved.
        activity.jobTypeAdapter.setExtendData(activity.editingResume.expJobType, activity.positionTypes);
        activity.jobTypeAdapter.notifyDataSetChanged();
        // With no attributes, the list and its divider are hidden; the height is fitted only while
        // the list shows.
        boolean hasAttrs = activity.jobTypeAdapter.getCount() > 0;
        activity.jobTypeListView.setVisibility(hasAttrs ? View.VISIBLE : View.GONE);
        activity.jobTypeDivider.setVisibility(hasAttrs ? View.VISIBLE : View.GONE);
        if (hasAttrs) {
            RecruitResumeActivity.fitListViewHeight(activity.jobTypeListView);
        }
    }
}
