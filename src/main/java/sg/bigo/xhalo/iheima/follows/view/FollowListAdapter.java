/*
 * Binds follow-list rows for a ListView from a list of FollowContactInfoStruct. setData replaces
 * all rows. getView inflates a row or recycles one through ViewHolder, binds it, and starts an
 * asynchronous family-name lookup through a GroupInfoCache. Avatar and follow-button clicks go to
 * listeners that read the uid from view tags and call back into this adapter's context and
 * followListener. A row is highlighted when its followTimestamp is newer than the fetch time
 * passed with the last setData.
 */
package sg.bigo.xhalo.iheima.follows.view;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.family.GroupInfoCache;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.drarimex.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;

public class FollowListAdapter extends BaseAdapter {

    /* package */List<FollowContactInfoStruct> items = new ArrayList<FollowContactInfoStruct>();

    /* package */Context context;

    /**
     * The fetch time passed with the last setData. A value of 0 turns the new-item highlight off.
     */
    private long lastFetchTime;

    /* package */FollowListener followListener;

    /**
     * The maximum pixel width of the name text. The constructor always overwrites it, so 300 is
     * only the field default.
     */
    private int nameMaxWidth = 300;

    /**
     * One cache serves all rows. FamilyNameCallback compares gids, so answers that arrive out of
     * order don't label a recycled row.
     */
    private GroupInfoCache groupLoader = new GroupInfoCache();

    public FollowListAdapter(Context context) {
        this.context = context;
        DisplayMetrics om = context.getResources().getDisplayMetrics();
        // This is the screen width minus the avatar, three left margins, and 15 dp plus 20 dp.
        // Example: a 1080 px screen, a 120 px avatar, a 30 px margin, and dp values of 45 px and
        // 60 px give 1080 - 120 - 90 - 45 - 60 = 765.
        nameMaxWidth = om.widthPixels
                - context
                        .getResources()
                        .getDimensionPixelSize(R.dimen.xhalo_avatar_small)
                - context.getResources().getDimensionPixelSize(
                        R.dimen.xhalo_list_item_margin_left)
                * 3
                - DisplayUtils.dpToPx(15)
                - DisplayUtils.dpToPx(20);
        // The width never drops below half the screen. For example, with a 480 px screen and a
        // computed width of 200, 240 is used.
        nameMaxWidth = Math.max(nameMaxWidth, om.widthPixels / 2);
    }

    /**
     * Copies newItems into the adapter's own list, so later changes to the caller's list don't
     * show here. newItems must not be null.
     */
    public void setData(List<FollowContactInfoStruct> newItems, long fetchTime) {
        items.clear();
        items.addAll(newItems);
        lastFetchTime = fetchTime;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..size-1 return null instead of throwing.
        return (items != null && position >= 0 && position < items.size()) ? items
                .get(position) : null;
    }

    /**
     * A linear scan that returns the first row with this uid, or null if there is none.
     */
    public FollowContactInfoStruct findByUid(int uid) {
        if (items != null) {
            for (FollowContactInfoStruct struct : items) {
                if (struct.uid == uid) {
                    return struct;
                }
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * One listener is shared by every row's follow button. It reads the uid from the clicked
     * view's tag.
     */
    private View.OnClickListener followClickListener = new FollowClickListener(this);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row looks up its views once and attaches its listeners. A recycled row takes its
        // holder from the tag and is cleared by reset before it is rebound.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.xhalo_item_follow_user, null);

            holder = new ViewHolder();
            holder.root = convertView;
            holder.avatar = (YYAvatar) convertView
                    .findViewById(R.id.image_item_avatar);
            holder.avatar.setOnClickListener(new AvatarClickListener(this));
            holder.genderAge = (GenderAndAgeTextView) convertView
                    .findViewById(R.id.tv_gender_age);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.personalStatus = (TextView) convertView
                    .findViewById(R.id.tv_personal_status);
            holder.followButton = (TextView) convertView
                    .findViewById(R.id.tv_follow_user);
            holder.followButton.setOnClickListener(followClickListener);
            holder.familyName = (TextView) convertView.findViewById(R.id.tv_family_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // reset hides the optional views, so a recycled row does not keep the previous
            // contact's status, follow button or family name.
            holder.reset();
        }

        // gid stays 0 when the item is missing or has no contactStatus, and 0 skips the lookup.
        long gid = 0;
        Object struct = getItem(position);
        if (struct instanceof FollowContactInfoStruct) {
            holder.bind(position, (FollowContactInfoStruct) struct);
            FollowContactInfoStruct contactInfo = (FollowContactInfoStruct) struct;
            if (contactInfo != null && contactInfo.contactStatus != null) {
                gid = contactInfo.contactStatus.familyGid;
            }
        }

        if (gid != 0) {
            LevelLogUtil.debug("FollowListAdapter",
                    "getSimpleGroupInfoByGid# gid:" + gid);
            // A lookup starts on every bind of a row that has a family, rebinds included. The
            // callback fills familyName later.
            groupLoader.fetchGroupInfo(gid, new FamilyNameCallback(this, holder));
        }

        return convertView;
    }

    /* package */class ViewHolder {

        /* package */View root;

        /* package */YYAvatar avatar;

        /* package */TextView nameView;

        /* package */GenderAndAgeTextView genderAge;

        /* package */TextView personalStatus;

        /* package */TextView followButton;

        /* package */TextView familyName;

        /* package */FollowContactInfoStruct struct;

        private ViewHolder() {
        }

        /**
         * Fills the row's views from ci. struct is recorded last, and FamilyNameCallback reads it
         * to match answers to this row.
         */
        public void bind(int position, FollowContactInfoStruct ci) {
            avatar.setColorIndex(position);
            avatar.setAvatarUrlWithGender(ci.getHeadIconUrl(), ci.gender);
            // The avatar's tag holds the uid that AvatarClickListener opens.
            avatar.setTag(ci.uid);

            nameView.setText(ci.name);
            nameView.setMaxWidth(nameMaxWidth);

            genderAge.setGenderAndAge(ci.gender, ci.birthday);

            // Only relationType 2 shows the follow button, with the uid as its tag for
            // FollowClickListener. Every other type hides the button.
            if (ci.relationType == 2) {
                followButton.setVisibility(View.VISIBLE);
                followButton.setTag(ci.uid);
            } else {
                followButton.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(ci.personalStatus)) {
                personalStatus.setVisibility(View.VISIBLE);
                personalStatus.setText(ci.personalStatus);
            } else {
                personalStatus.setVisibility(View.GONE);
            }

            if (LevelLogUtil.debuggable && lastFetchTime != 0) {
                LevelLogUtil.debug("FollowListAdapter", "item followTimeStamp:"
                        + ci.followTimestamp + ", lastFetchTime:" + lastFetchTime
                        + ", is new:" + (ci.followTimestamp > lastFetchTime));
            }
            // Example: with lastFetchTime 1000, an item followed at 1500 counts as new and gets
            // the highlight color. An item followed at 900 gets white.
            if (lastFetchTime != 0 && ci.followTimestamp > lastFetchTime) {
                root.setBackgroundColor(context.getResources()
                        .getColor(R.color.xhalo_new_item_background));
            } else {
                root.setBackgroundColor(Color.WHITE);
            }

            struct = ci;

        }

        /**
         * The avatar, gender/age and background are left alone because bind sets them every time.
         */
        public void reset() {
            nameView.setText("");
            personalStatus.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            familyName.setVisibility(View.GONE);
        }
    }

    public void setFollowListener(FollowListener listener) {
        this.followListener = listener;
    }

    /**
     * Called by the fragment when a pull-to-refresh clears the list.
     */
    public void release() {
        groupLoader.clearCache();
    }

    /**
     * The fragment implements this to follow a user when a row's follow button is tapped.
     */
    public interface FollowListener {

        void onFollow(int uid);
    }
}
