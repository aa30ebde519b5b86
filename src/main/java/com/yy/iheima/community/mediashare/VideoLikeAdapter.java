package com.yy.iheima.community.mediashare;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.community.mediashare.util.NickNameCache;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.DisplayUtils;
import com.yy.sdk.protocol.videocommunity.VideoLike;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of a video's likers: avatar, name and a follow button (none on the user's own row).
 */
public class VideoLikeAdapter extends BaseAdapter implements NickNameCache.Callback {

    /** Told when a liker's follow button was tapped. */
    public interface OnUserActionListener {
        /** Follow uid, who has the given relation to the user now. */
        void onStatusChanged(int uid, int relation);

        /** Unfollow uid. */
        void onUserSelected(int uid);
    }

    final Context context;
    /**
     * This is the adapter's own list; setItems replaces its contents and keeps no reference to the
     * caller's list.
     */
    final List<VideoLike> items = new ArrayList<VideoLike>();
    OnUserActionListener listener;

    public VideoLikeAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnUserActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null list empties the rows.
     */
    public void setItems(List<VideoLike> likes) {
        items.clear();
        if (likes != null) {
            items.addAll(likes);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // like_id serves as the row id.
        return items.get(position).like_id;
    }

    /**
     * Gives 0 when the service isn't bound; then only a liker with uid 0 loses the button.
     */
    static int myUid() {
        try {
            return YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are built in code; a reused view carries its Holder as its tag.
        Holder holder = convertView == null ? new Holder() : (Holder) convertView.getTag();
        final VideoLike like = items.get(position);
        // Passing this asks for onResult when the name arrives later; info may be null until then.
        NickNameCache.ChatInfo info = NickNameCache.getInstance().fetchName(like.uid, this);
        holder.avatar.setAvatar(info != null ? info.avatarUrl : null, info != null ? info.gender : null);
        // The name on the like wins, then the cached name, then an empty string.
        String name = !TextUtils.isEmpty(like.nick_name) ? like.nick_name : info != null ? info.name : null;
        holder.name.setText(name == null ? "" : name);
        // Called for every row, so the service is asked once per bind.
        if (like.uid == myUid()) {
            holder.button.setVisibility(View.GONE);
        } else {
            holder.button.setVisibility(View.VISIBLE);
            // Relations 0 and 1 both count as followed; only the label tells them apart.
            final boolean followed = like.relation == VideoLikeListLoader.RELATION_FOLLOWED
                    || like.relation == VideoLikeListLoader.RELATION_BOTH;
            int label = like.relation == VideoLikeListLoader.RELATION_BOTH ? R.string.community_follow_each_other
                    : followed ? R.string.community_followed : R.string.community_follow;
            holder.button.setText(label);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before a listener is set, the button does nothing.
                    if (listener == null) {
                        return;
                    }
                    // A followed liker's tap unfollows; any other tap follows. followed is fixed
                    // when the row is bound, so after a change the row must be bound again.
                    if (followed) {
                        listener.onUserSelected(like.uid);
                    } else {
                        listener.onStatusChanged(like.uid, like.relation);
                    }
                }
            });
        }
        return holder.root;
    }

    @Override
    public void onResult(Map<Integer, NickNameCache.ChatInfo> result) {
        // Any arrival redraws every row, which then reads the cache again.
        notifyDataSetChanged();
    }

    final class Holder {
        final LinearLayout root;
        final YYAvatar avatar;
        final TextView name;
        final Button button;

        Holder() {
            // 10 dp padding and gap and a 44 dp avatar; the name takes the width that is left.
            int pad = DisplayUtils.dpToPx(10);
            root = new LinearLayout(context);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            avatar = new YYAvatar(context);
            int size = DisplayUtils.dpToPx(44);
            root.addView(avatar, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = pad;
            root.addView(name, lp);
            button = new Button(context);
            // Not focusable, so the row itself can still take clicks in the list.
            button.setFocusable(false);
            root.addView(button);
            root.setTag(this);
        }
    }
}
