package com.yy.iheima.community.mediashare;

import com.yy.iheima.community.mediashare.data.MediaLabelItem;
import com.yy.iheima.outlets.VideoCommunityApi;

import java.util.List;

/**
 * The topic labels to choose from arrived: the label grid shows them.
 */
class LabelListCallback implements VideoCommunityApi.ResultCallback<List<MediaLabelItem>> {
    final MediaShareLabelActivity activity;

    LabelListCallback(MediaShareLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final List<MediaLabelItem> labels) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null list keeps the labels already shown.
                if (activity.isFinishing() || labels == null) {
                    return;
                }
                // The old labels are replaced, not appended to.
                activity.labels.clear();
                activity.labels.addAll(labels);
                activity.labelAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onFailed(int reason) {
        // the grid stays empty; the screen can be opened again
    }
}
