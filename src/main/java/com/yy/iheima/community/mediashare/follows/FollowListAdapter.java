package com.yy.iheima.community.mediashare.follows;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.contacts.FollowContactInfoStruct;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.DisplayUtils;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a follow list: avatar, name, self-introduction and a follow button; relation type 0 is
 * not followed, 1 followed, 2 followed both ways.
 */
public class FollowListAdapter extends BaseAdapter {

    /** Told when a row's follow button was tapped. */
    public interface OnFolloListener {
        /**
         * The position is the row the button was on.
         */
        void onFollow(int uid, int position);

        void onUnfollow(int uid);
    }

    final Context context;
    final List<FollowContactInfoStruct> items = new ArrayList<FollowContactInfoStruct>();
    OnFolloListener listener;

    public FollowListAdapter(Context context) {
        this.context = context;
    }

    public void setFollowListener(OnFolloListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * A null page adds nothing, but the list is still refreshed.
     */
    public void addAll(List<FollowContactInfoStruct> page) {
        if (page != null) {
            items.addAll(page);
        }
        notifyDataSetChanged();
    }

    /** Marks the user followed or not; a followed user keeps a both-ways relation. */
    public void setFollowed(int uid, boolean followed) {
        // Every row with this uid is updated, duplicates included.
        for (FollowContactInfoStruct item : items) {
            if (item.uid == uid) {
                // Following keeps 2 and otherwise sets 1; unfollowing always sets 0. For example,
                // 2 becomes 0 after an unfollow.
                item.relationType = followed ? (item.relationType == 2 ? 2 : 1) : 0;
            }
        }
        notifyDataSetChanged();
    }

    static boolean isFollowed(FollowContactInfoStruct item) {
        return item.relationType == 1 || item.relationType == 2;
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
        return items.get(position).uid;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view carries its Holder in the tag set by the Holder constructor.
        Holder holder = convertView == null ? new Holder() : (Holder) convertView.getTag();
        final FollowContactInfoStruct item = items.get(position);
        holder.avatar.setAvatar(item.headIconUrl, item.gender);
        // Without a nickname the uid is shown unsigned, so -1 shows as 4294967295.
        holder.name.setText(TextUtils.isEmpty(item.nickName) ? String.valueOf(item.uid & 0xFFFFFFFFL) : item.nickName);
        // A null introduction is cleared, so a recycled row does not keep the old text.
        holder.intro.setText(item.selfIntroduction == null ? "" : item.selfIntroduction);
        // Captured at bind time, so a tap acts on the state as drawn.
        final boolean followed = isFollowed(item);
        // The both-ways label wins over plain followed.
        int label = item.relationType == 2 ? R.string.community_follow_each_other
                : followed ? R.string.community_followed : R.string.community_follow;
        holder.button.setText(label);
        // The listener is replaced on every bind, so a recycled row never acts on its old item or
        // position.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // Tapping a followed row unfollows; any other row follows.
                if (followed) {
                    listener.onUnfollow(item.uid);
                } else {
                    listener.onFollow(item.uid, position);
                }
            }
        });
        return holder.root;
    }

    /**
     * Builds the row in code: avatar, a name and introduction column, then the button.
     */
    final class Holder {
        final LinearLayout root;
        final YYAvatar avatar;
        final TextView name;
        final TextView intro;
        final Button button;

        Holder() {
            int pad = DisplayUtils.dpToPx(10);
            root = new LinearLayout(context);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            avatar = new YYAvatar(context);
            int size = DisplayUtils.dpToPx(44);
            root.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 gives the text column all the room left between the avatar and
            // the button.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = pad;
            root.addView(texts, lp);
            name = new TextView(context);
            texts.addView(name);
            intro = new TextView(context);
            intro.setSingleLine(true);
            intro.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(intro);
            button = new Button(context);
            // A focusable button inside a list row keeps the row itself from getting item clicks.
            button.setFocusable(false);
            root.addView(button);
            root.setTag(this);
        }
    }
}
