package sg.bigo.xhalo.iheima.chat.settings;

import java.util.List;

import sg.bigo.drarimex.sdk.module.group.GetFamilyUsersRankingListListener;
import sg.bigo.drarimex.sdk.protocol.groupchat.family.UserRankingInfo;

/**
 * The applicant's reputation in the parent family, shown on the request.
 */
class ParentQueryCallback extends GetFamilyUsersRankingListListener.Stub {
    final GroupRequestDetailActivity activity;

    ParentQueryCallback(GroupRequestDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFamilyUsersRankingReceived(List<UserRankingInfo> list) {
        // A null list shows nothing.
        if (list == null) {
            return;
        }
        for (final UserRankingInfo info : list) {
            // Only the first entry for the applicant is shown; the loop stops there.
            if (info.uid == activity.requestData.mUid) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishedOrFinishing()) {
                            // This view is also written by QueryCallback; whichever answer comes
                            // last stays shown.
                            activity.reputationView.setText(String.valueOf(info.rankingValue));
                        }
                    }
                });
                return;
            }
        }
    }

    /**
     * An error leaves the reputation text as it was.
     */
    @Override
    public void onError(int code, String message) {
    }
}
