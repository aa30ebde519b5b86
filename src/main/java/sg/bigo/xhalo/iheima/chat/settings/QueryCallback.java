package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.module.group.GetRoomUserRankingTopListener;

/**
 * The applicant's ranking in the parent family, shown on the request.
 */
class QueryCallback extends GetRoomUserRankingTopListener.Stub {
    final GroupRequestDetailActivity activity;

    QueryCallback(GroupRequestDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The uid argument is not checked against the applicant.
     */
    @Override
    public void onTopRanking(long uid, final int topRanking) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rankings of 0 or below are not shown, and the screen must still be open.
                if (!activity.isFinishedOrFinishing() && topRanking > 0) {
                    // Shown as the ranking label followed by the number, e.g. the label then "3".
                    // The view is shared with ParentQueryCallback.
                    activity.reputationView.setText(activity.getString(R.string.xhalo_rankings) + topRanking);
                }
            }
        });
    }

    @Override
    public void onError(int reason) {
    }
}
