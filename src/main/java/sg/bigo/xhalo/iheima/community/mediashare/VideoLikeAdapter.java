package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoLike;

/**
 * Lists users who liked a video, with a relation icon per row that forwards follow and unfollow
 * requests to the UserFollowListener.
 */
public class VideoLikeAdapter extends BaseAdapter {
    Context context;
    List<VideoLike> items = new ArrayList<VideoLike>();
    private int maxNameWidth = 300;
    UserFollowListener followListener;
    private long lastRefreshTime;
    /**
     * One shared listener per kind; rows are told apart by the view tag set in bind.
     */
    private View.OnClickListener followClickListener = new FollowClickListener(this);
    private View.OnClickListener deleteClickListener = new DeleteFollowClickListener(this);

    public VideoLikeAdapter(Context context) {
        this.context = context;
        int totalWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Same budget as the recommendation adapter: screen minus avatar, three margins and 35dp,
        // but never below half the screen.
        this.maxNameWidth = totalWidth
                - context.getResources().getDimensionPixelSize(R.dimen.xhalo_avatar_small)
                - context.getResources().getDimensionPixelSize(R.dimen.xhalo_list_item_margin_left)
                * 3 - DisplayUtils.dpToPx(15) - DisplayUtils.dpToPx(20);
        this.maxNameWidth = Math.max(this.maxNameWidth, (totalWidth / 2));
    }

    public void setItems(List<VideoLike> list, long fLastRefreshTime) {
        items.clear();
        items.addAll(list);
        lastRefreshTime = fLastRefreshTime;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    /**
     * Linear scan; returns the first item with this uid, or null when none matches.
     */
    public VideoLike findItemByUid(int uid) {
        if (items != null) {
            for (VideoLike item : items) {
                if (item.uid == uid) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only new rows are inflated and wired; recycled rows reuse the holder kept in their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.xhalo_item_video_follow_user, null);
            holder = new ViewHolder();
            holder.itemView = convertView;
            holder.avatar = (YYAvatar)convertView.findViewById(R.id.image_item_avatar);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
            holder.statusText = (TextView)convertView.findViewById(R.id.tv_personal_status);
            holder.genderIcon = (ImageView)convertView.findViewById(R.id.iv_gender);
            holder.relationIcon = (ImageView)convertView.findViewById(R.id.iv_relationship_user);
            holder.followButton = (TextView)convertView.findViewById(R.id.tv_follow_user);
            holder.followButton.setOnClickListener(followClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        Object user = getItem(position);
        if (user instanceof VideoLike) {
            holder.bind(position, (VideoLike)user);
        }
        return convertView;
    }

    class ViewHolder {
        View itemView;
        YYAvatar avatar;
        ImageView genderIcon;
        TextView nameText;
        TextView statusText;
        ImageView relationIcon;
        TextView followButton;

        public void bind(int position, VideoLike user) {
            genderIcon.setVisibility(View.VISIBLE);

            avatar.setColorIndex(position);
            // When the cache returns null, the avatar and gender icon keep whatever the recycled
            // row last showed.
            UserInfoCache.CachedUserInfo cachedUser = UserInfoCache.getInstance().getUserInfo(
                    user.uid, new AvatarLoadCallback(this, user));
            if (cachedUser != null) {
                avatar.setImageUrl(cachedUser.headIconUrl);
                // Gender "1" picks the female icon; any other value, null included, picks the male
                // one.
                if ("1".equals(cachedUser.gender)) {
                    genderIcon.setImageResource(R.drawable.xhalo_video_community_like_female);
                } else {
                    genderIcon.setImageResource(R.drawable.xhalo_video_community_like_male);
                }
            }

            nameText.setText(user.nick_name);
            nameText.setMaxWidth(maxNameWidth);
            // The relation icon is hidden only for the current user's own entry
            if (getCurrentUid() == 0 || user.uid == 0 || user.uid != getCurrentUid()) {
                // A zero uid, including the fallback when the service is unbound, counts as not
                // the current user.
                relationIcon.setVisibility(View.VISIBLE);
                if (user.relation == 0) {
                    // has focused
                    relationIcon.setImageResource(R.drawable.xhalo_relation_has_focus_button);
                    // Tag and listener are cleared because a recycled row may still carry those of
                    // another relation.
                    relationIcon.setTag(null);
                    relationIcon.setOnClickListener(null);
                } else if (user.relation == 1) {
                    // focus together
                    relationIcon.setImageResource(R.drawable.xhalo_relation_focus_together_button);
                    // The tag is the Integer uid that DeleteFollowClickListener expects.
                    relationIcon.setTag(user.uid);
                    relationIcon.setOnClickListener(deleteClickListener);
                } else {
                    relationIcon.setImageResource(R.drawable.xhalo_relation_to_add_focus_button);
                    // Any other relation: the tag is the whole VideoLike, since
                    // FollowClickListener needs both uid and relation.
                    relationIcon.setTag(user);
                    relationIcon.setOnClickListener(followClickListener);
                }
            } else {
                relationIcon.setVisibility(View.GONE);
            }
            statusText.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to 0 when the config service is unbound, which bind treats as no current user.
     */
    private int getCurrentUid() {
        int myUid;
        try {
            myUid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            myUid = 0;
        }
        return myUid;
    }

    public void setFollowListener(UserFollowListener listener) {
        this.followListener = listener;
    }

    /**
     * Receives follow and unfollow requests from the row icons; the adapter itself changes no
     * relation.
     */
    public static interface UserFollowListener {
        void onFollow(int uid, int relation);

        void onDeleteFollow(int uid);
    }
}
