/*
 * Backs a list of followed contacts. setData copies a snapshot of contacts and a fetch time into
 * the adapter's own list. getView inflates or recycles a row, keeps its child views in a
 * ViewHolder stored as the row's tag, and binds the item at that position. Binding picks the
 * relation icon, its tag and its click listener from relationType, and hides that icon when the
 * item's uid matches getMyUid(). Both click listeners are created once per adapter and shared by
 * all rows.
 */
package sg.bigo.xhalo.iheima.community.mediashare.follows;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.drarimex.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class FollowListAdapter extends BaseAdapter {
    List<FollowContactInfoStruct> items = new ArrayList<FollowContactInfoStruct>();
    FollowItemListener itemListener;
    /**
     * Time of the previous fetch, compared against followTimestamp; 0 means no earlier fetch, and
     * then no row counts as new.
     */
    private long lastFetchTime;
    /**
     * Width cap in pixels for the name text; 300 holds only until the constructor replaces it.
     */
    private int maxNameWidth = 300;
    private View.OnClickListener followClickListener = new FollowItemClickListener(this);
    private View.OnClickListener focusClickListener = new FollowDeleteClickListener(this);
    Context context;

    public FollowListAdapter(Context context) {
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Screen width minus the avatar, three left margins and 35dp. For example, a 400px screen
        // with 250px of subtractions gives 150, which the next step raises to half the width, 200,
        // so the cap never drops below half the screen.
        maxNameWidth = dm.widthPixels
                - context.getResources().getDimensionPixelSize(R.dimen.xhalo_avatar_small)
                - context.getResources().getDimensionPixelSize(R.dimen.xhalo_list_item_margin_left) * 3
                - DisplayUtils.dpToPx(15) - DisplayUtils.dpToPx(20);
        maxNameWidth = Math.max(maxNameWidth, dm.widthPixels / 2);
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list don't
     * show until setData runs again; a null list throws from addAll.
     */
    public void setData(List<FollowContactInfoStruct> items, long lastFetchTime) {
        this.items.clear();
        this.items.addAll(items);
        this.lastFetchTime = lastFetchTime;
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
     * Linear scan that returns the first item with this uid, or null when none matches.
     */
    public FollowContactInfoStruct findByUid(int uid) {
        if (items != null) {
            for (FollowContactInfoStruct item : items) {
                if (item.uid == uid) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;
        if (rowView == null) {
            rowView = View.inflate(context, R.layout.xhalo_item_follow_user, null);
            holder = new ViewHolder();
            holder.rootView = rowView;
            holder.avatarView = (YYAvatar) rowView.findViewById(R.id.image_item_avatar);
            holder.nameView = (TextView) rowView.findViewById(R.id.tv_name);
            holder.statusView = (TextView) rowView.findViewById(R.id.tv_personal_status);
            holder.genderView = (ImageView) rowView.findViewById(R.id.iv_gender);
            holder.relationButton = (ImageView) rowView.findViewById(R.id.iv_relationship_user);
            holder.followButton = (TextView) rowView.findViewById(R.id.tv_follow_user);
            // Attached only when the row is first inflated; recycled rows keep this listener.
            holder.followButton.setOnClickListener(followClickListener);
            rowView.setTag(holder);
        }
        else {
            holder = (ViewHolder) rowView.getTag();
        }
        // getItem returns Object, so the instanceof check guards the cast; a null item leaves the
        // row with whatever it was last bound to.
        Object object = getItem(position);
        if (object instanceof FollowContactInfoStruct) {
            FollowContactInfoStruct struct = (FollowContactInfoStruct) object;
            holder.bind(position, struct);
        }
        return rowView;
    }

    public void setItemListener(FollowItemListener itemListener) {
        this.itemListener = itemListener;
    }

    private class ViewHolder {
        YYAvatar avatarView;
        TextView nameView;
        ImageView genderView;
        TextView statusView;
        ImageView relationButton;
        TextView followButton;
        View rootView;

        public void bind(int position, FollowContactInfoStruct struct) {
            avatarView.setColorIndex(position);
            avatarView.setAvatarUrlWithGender(struct.headIconUrl, struct.gender);
            nameView.setText(struct.name);
            nameView.setMaxWidth(maxNameWidth);
            boolean isFemale = "1".equals(struct.gender);
            if (isFemale) {
            }
            // Both values must be nonzero before they are compared, so a 0 from an unbound service
            // never hides the icon.
            if (getMyUid() != 0 && struct.uid != 0 && struct.uid == getMyUid()) {
                relationButton.setVisibility(View.GONE);
            } else {
                relationButton.setVisibility(View.VISIBLE);
                // relationType 0 shows a plain icon with no tag or listener. 1 tags the uid and
                // uses focusClickListener. Any other value tags the whole struct and uses
                // followClickListener.
                if (struct.relationType == 0) {
                    relationButton.setImageResource(R.drawable.xhalo_relation_has_focus_button);
                    relationButton.setTag(null);
                    relationButton.setOnClickListener(null);
                } else if (struct.relationType == 1) {
                    relationButton.setImageResource(R.drawable.xhalo_relation_focus_together_button);
                    relationButton.setTag(struct.uid);
                    relationButton.setOnClickListener(focusClickListener);
                } else {
                    relationButton.setImageResource(R.drawable.xhalo_relation_to_add_focus_button);
                    relationButton.setTag(struct);
                    relationButton.setOnClickListener(followClickListener);
                }
            }
            statusView.setVisibility(View.GONE);
            // is new item
            if (LevelLogUtil.DEBUG && lastFetchTime != 0) {
                boolean isNew = struct.followTimestamp > lastFetchTime;
                LevelLogUtil.debug("FollowListAdapter", "item followTimeStamp:" + struct.followTimestamp + ", lastFetchTime:" + lastFetchTime + ", is new:" + isNew);
            }
            // Rows skip this only when lastFetchTime is nonzero and followTimestamp is later, and
            // they keep whatever background they already have.
            if (lastFetchTime == 0 || struct.followTimestamp <= lastFetchTime) {
                rootView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Returns ConfigServiceProxy.getRegionCode(), or 0 after printing the exception when the
     * service is unbound.
     */
    private int getMyUid() {
        int myUid = 0;
        try {
            myUid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return myUid;
    }

    public static interface FollowItemListener {
        void onUserClick(int position);
        void onRelationClick(int position, int relationType);
    }
}
