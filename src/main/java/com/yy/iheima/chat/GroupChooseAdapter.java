/*
 * Backs the group chooser list. setGroups copies the given groups, and buildSections splits them
 * into a pinned run and an unpinned run, each led by an optional header row. getView draws either
 * a header or a group row with its name, role badge, highlight and invite mark. Avatars come from
 * the image cache or are composed from member avatars, but composing only starts while scrollState
 * is idle. setScrollState refreshes the list on return to idle so skipped avatars get drawn, and
 * GroupAvatarLoadCallback reads context and scrollState for fetches that finish later.
 */
package com.yy.iheima.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.image.avatar.GroupAvatar;
import com.yy.iheima.util.SystemUtils;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public class GroupChooseAdapter extends BaseAdapter {
    private List<GroupItem> groups = new ArrayList();
    /**
     * Any nonzero value turns on invite marks: rows whose groupId is in CallManager's invite set
     * get the invited label and the enabled background.
     */
    private int inviteMode = 0;
    /**
     * When false, buildSections adds no header rows, so every position is a group.
     */
    private boolean sectionsEnabled = true;
    Context context;
    /**
     * 0 is idle; any other value stops getView from starting avatar composition.
     */
    int scrollState = 0;

    /**
     * One list row: a real group, or a header when sectionRecent or sectionMeeting is set, with
     * count holding the number of groups in its run.
     */
    public static class GroupItem {
        private int count;
        private boolean sectionMeeting = false;
        private boolean sectionRecent = false;
        public boolean highlighted = false;
        public int groupId;
        /**
         * 1 shows the founder badge, 2 the manager badge, and any other value no badge.
         */
        public int role;
        public String name;
        public int index;
        /**
         * A value above 0 puts the group in the first run in buildSections.
         */
        public int pinned;
        public List<Integer> memberIds = new ArrayList();
    }

    static class ViewHolder {
        View contentView;
        TextView invitedView;
        TextView nameView;
        TextView sectionView;
        ImageView avatarView;

        private ViewHolder() {
        }
    }

    public GroupChooseAdapter(Context context, int inviteMode) {
        this(context, inviteMode, true);
    }

    public GroupChooseAdapter(Context context, int inviteMode, boolean withSection) {
        this.context = context;
        this.inviteMode = inviteMode;
        this.sectionsEnabled = withSection;
    }

    public int getCount() {
        return this.groups.size();
    }

    public Object getItem(int position) {
        return this.groups.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Header rows are not clickable; every group row is.
     */
    public boolean isEnabled(int position) {
        GroupItem item = this.groups.get(position);
        return !item.sectionRecent && !item.sectionMeeting;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        boolean avatarBusy = false;
        View view;
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
            // Checks, while holding the avatar view's lock, whether a member-avatar composition is
            // still running on it.
            synchronized (viewHolder.avatarView) {
                avatarBusy = GroupAvatar.isCombining(viewHolder.avatarView);
            }
        }
        // A recycled view whose avatar is still being composed is not reused.
        if (convertView == null || avatarBusy) {
            // Inflates a fresh row and stores its child views in a ViewHolder tag, which the
            // convertView branch above reads back.
            view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.item_chat_choose_group, null);
            viewHolder = new ViewHolder();
            viewHolder.avatarView = (ImageView) view.findViewById(R.id.groud_avatar);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.invitedView = (TextView) view.findViewById(R.id.tv_invited);
            viewHolder.sectionView = (TextView) view.findViewById(R.id.tv_group_section);
            viewHolder.contentView = view.findViewById(R.id.group_main_content);
            view.setTag(viewHolder);
        } else {
            view = convertView;
        }
        // Reset on every bind because a recycled view may still show the label from another row;
        // invite mode below can turn it back on.
        viewHolder.invitedView.setVisibility(View.GONE);
        GroupItem item = this.groups.get(position);
        if (item.sectionRecent) {
            viewHolder.sectionView.setVisibility(View.VISIBLE);
            viewHolder.contentView.setVisibility(View.GONE);
            // The header text ends with the count set in buildSections.
            viewHolder.sectionView.setText("常用群(" + item.count + ")");
            view.setBackgroundResource(R.drawable.listview_item_btn);
        } else if (item.sectionMeeting) {
            viewHolder.sectionView.setVisibility(View.VISIBLE);
            viewHolder.contentView.setVisibility(View.GONE);
            viewHolder.sectionView.setText("微会群(" + item.count + ")");
            view.setBackgroundResource(R.drawable.listview_item_btn);
        } else {
            viewHolder.sectionView.setVisibility(View.GONE);
            viewHolder.contentView.setVisibility(View.VISIBLE);
            if (item.highlighted) {
                view.setBackgroundResource(R.drawable.listview_chat_item_highlight);
            } else {
                view.setBackgroundResource(R.drawable.listview_item_btn);
            }
            loadAvatar(viewHolder, item.groupId);
            // A null or empty name falls back to the default group name string; names with the
            // group prefix go through GroupDbUtils for display.
            if (item.name == null || item.name.isEmpty()) {
                viewHolder.nameView.setText(R.string.group_chat_default_name);
            } else if (GroupDbUtils.hasGroupNamePrefix(item.name)) {
                viewHolder.nameView.setText(GroupDbUtils.getGroupDisplayName(this.context, item.name));
            } else {
                viewHolder.nameView.setText(item.name);
            }
            if (item.role == 1) {
                viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gourp_founder, 0);
            } else if (item.role == 2) {
                viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_group_manager, 0);
            } else {
                viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Runs after the highlight background is set, so in invite mode the invite background
            // replaces the highlight.
            if (this.inviteMode != 0) {
                if (CallManager.getInstance(this.context.getApplicationContext()).containsInviteUid(item.groupId)) {
                    viewHolder.invitedView.setVisibility(View.VISIBLE);
                    view.setBackgroundResource(R.drawable.listview_item_btn_enable);
                } else {
                    view.setBackgroundResource(R.drawable.listview_item_btn);
                }
            }
        }
        return view;
    }

    public void setGroups(List<GroupItem> groups) {
        this.groups.clear();
        // The caller's list is copied into this adapter's list, then buildSections replaces that
        // list with a new one that includes the headers.
        this.groups.addAll(groups);
        if (this.inviteMode != 0) {
        }
        buildSections();
        notifyDataSetChanged();
    }

    private void loadAvatar(ViewHolder holder, int groupId) {
        // The avatar cache is keyed by the group id as a string; a hit is shown at once and
        // nothing is composed.
        Bitmap bitmap = ImageCacheManager.getInstance().getAvatarCache().get(String.valueOf(groupId));
        if (bitmap != null) {
            holder.avatarView.setImageBitmap(bitmap);
        } else {
            holder.avatarView.setImageResource(R.drawable.group_avatar_background);
            if (this.scrollState == 0) {
                // Size is the placeholder bitmap width minus 6 density-scaled pixels, halved; for
                // example, width 120 at density 2.0 gives (120 - 12) / 2 = 54.
                int w = (int) (((((BitmapDrawable) holder.avatarView.getDrawable()).getBitmap().getWidth() - ((3.0f * SystemUtils.getScreenDensity(this.context)) * 2.0f)) / 2.0f));
                GroupInfo group = ContactInfoManager.getInstance().getGroupInfo(groupId);
                // Draws at once from group info ContactInfoManager already has; otherwise fetches
                // it and lets GroupAvatarLoadCallback draw later at the same size.
                if (group != null) {
                    GroupAvatar.showMemberAvatar(holder.avatarView, this.context, group, w, w, null);
                } else {
                    ContactInfoManager.getInstance().fetchGroupInfo(groupId, new GroupAvatarLoadCallback(this, holder, w));
                }
            }
        }
    }

    public GroupItem getGroupAt(int index) {
        return this.groups.get(index);
    }

    /**
     * Example with sections on: A(pinned 1), B(0), C(2) becomes [recent header count 2, A, C,
     * meeting header count 1, B], keeping order within each run. An empty list is left unchanged.
     */
    private void buildSections() {
        if (!this.groups.isEmpty()) {
            List<GroupItem> recent = new ArrayList();
            List<GroupItem> list = new ArrayList();
            for (GroupItem group : this.groups) {
                if (group.pinned > 0) {
                    recent.add(group);
                } else {
                    list.add(group);
                }
            }
            if (recent.size() > 0 && this.sectionsEnabled) {
                GroupItem recentHeader = new GroupItem();
                recentHeader.sectionRecent = true;
                recentHeader.count = recent.size();
                recent.add(0, recentHeader);
            }
            if (list.size() > 0 && this.sectionsEnabled) {
                GroupItem meetingHeader = new GroupItem();
                meetingHeader.sectionMeeting = true;
                meetingHeader.count = list.size();
                list.add(0, meetingHeader);
            }
            recent.addAll(list);
            this.groups = recent;
        }
    }

    /**
     * Only a real change has an effect; going back to 0 refreshes the list so rows drawn during
     * scrolling get their avatars.
     */
    public void setScrollState(int state) {
        if (this.scrollState != state) {
            this.scrollState = state;
            if (this.scrollState == 0) {
                notifyDataSetChanged();
            }
        }
    }
}
