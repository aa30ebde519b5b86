/*
 * Broadcast receiver that closes the media detail screen when a video-deleted broadcast names the
 * post it shows.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VideoDeletedReceiver extends BroadcastReceiver {
    final MediaShareDetailActivity  activity;

    VideoDeletedReceiver(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_VIDEO_DELETED".equals(action)) {
            // The id extra defaults to 0 when absent, so such a broadcast matches only a post
            // whose id is 0. Nothing happens while no post is loaded.
            long videoId = intent.getLongExtra("key_video_id", 0);

            if (activity.videoPost != null && videoId == activity.videoPost.post_id) {
                activity.finish();
            }
        }
    }

}
