/*
 * Handles a click on a feed item's play control. If a video is already playing, the owner starts
 * its own playback. Otherwise, a separate single-video screen opens for the owner's post, with the
 * video URL, size and preview image passed as extras.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.community.mediashare.SingleVideoPlayingActivity;
import sg.bigo.xhalo.iheima.community.mediashare.player.VideoPlayingView;

class PlayClickListener implements View.OnClickListener {
    final MSPlayerItemView owner;

    PlayClickListener(MSPlayerItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // isPlaying is static, so it reports global playback state rather than this item's state.
        if (VideoPlayingView.isPlaying()) {
            owner.startPlayback();
        } else if (owner.post != null) {
            Intent i = new Intent(owner.getContext(), SingleVideoPlayingActivity.class);
            i.putExtra("key_video_url", owner.post.video_url);
            i.putExtra("key_width", owner.post.video_width);
            i.putExtra("key_height", owner.post.video_height);
            // The first image URL is passed only when the list is non-empty; urls itself must not
            // be null.
            if (owner.post.urls.size() > 0) {
                i.putExtra("key_img_url", owner.post.urls.get(0));
            }
            owner.getContext().startActivity(i);
        }
    }
}
