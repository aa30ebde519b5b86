package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageActivity;

/**
 * The profile button of the video page: opens the poster's video page.
 */
class PhoneCheckCallback implements View.OnClickListener {
    final MediaShareDetailActivity activity;

    PhoneCheckCallback(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.posterUid == 0) {
            return;
        }
        Intent intent = new Intent(activity, VideoCommunityPersonalPageActivity.class);
        intent.putExtra("video_community_uid_key", activity.posterUid);
        activity.startActivity(intent);
    }
}
