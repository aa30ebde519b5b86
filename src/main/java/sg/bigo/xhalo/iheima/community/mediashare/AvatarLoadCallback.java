package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoLike;

/**
 * Fills a like row's avatar and gender icon once the user info cache delivers data for that row's
 * user.
 */
class AvatarLoadCallback implements UserInfoCache.Listener {
    final VideoLikeAdapter.ViewHolder holder;
    final VideoLike like;

    AvatarLoadCallback(VideoLikeAdapter.ViewHolder holder, VideoLike like) {
        this.holder = holder;
        this.like = like;
    }

    @Override
    public void onLoaded(int uid, UserInfoCache.CachedUserInfo createFrom) {
        // Results for another uid, or with no user info, are ignored, and the row's current images
        // stay as they are.
        if (this.like != null && this.like.uid == uid && createFrom != null) {
            this.holder.avatar.setImageUrl(createFrom.headIconUrl);
            // Gender "1" shows the female icon. Any other value, including null, shows the male
            // icon.
            if ("1".equals(createFrom.gender)) {
                this.holder.genderIcon.setImageResource(R.drawable.xhalo_video_community_like_female);
            } else {
                this.holder.genderIcon.setImageResource(R.drawable.xhalo_video_community_like_male);
            }
        }
    }
}
