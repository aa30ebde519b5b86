/*
 * Grid adapter that shows at most five group members as avatars, plus an optional trailing add
 * cell. Members are ordered admins first, then muted members, then by full display name, judged
 * against the current GroupInfo; that GroupInfo, the user's own uid and the edit and selection
 * flags decide which cells show a delete tag. Setters that change what is shown call
 * notifyDataSetChanged, except setShowAddButton, which leaves the refresh to the caller.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalo.iheima.widget.SquareLayout;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;

/**
 * Acts as its own Comparator so sortMembers can pass this to Collections.sort.
 */
public class MemberGridAdapter extends BaseAdapter implements Comparator {
    private Context context;
    private GroupInfo groupInfo = new GroupInfo();
    /**
     * Assigned from the caller without copying, and replaced by a subList view when longer than
     * getMaxCount, so the caller's list backs it.
     */
    private List<GroupUserRemark> members = new ArrayList<>();
    private boolean selectionMode;
    private int selfUid = 0;
    private boolean editMode = false;
    private boolean showAddButton = true;

    @Override
    public int compare(Object oj1, Object oj2) {
        return compareMembers((GroupUserRemark) oj1, (GroupUserRemark) oj2);
    }

    public MemberGridAdapter(Context context, GroupInfo groupInfo) {
        this.context = context;
        this.groupInfo = groupInfo;
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    public void setSelfUid(int uid) {
        if (uid != this.selfUid) {
            this.selfUid = uid;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Example: with three members, outside selection mode and with the add button on, the grid
        // has four cells; selection mode or a hidden add button gives three.
        return (!this.selectionMode && this.showAddButton) ? this.members.size() + 1 : this.members.size();
    }

    @Override
    public Object getItem(int position) {
        // Outside selection mode the extra add cell maps to null; in selection mode the position
        // must be below the member count.
        if (!this.selectionMode) {
            return position < this.members.size() ? this.members.get(position) : null;
        } else {
            return this.members.get(position);
        }
    }

    @Override
    public long getItemId(int itemPosition) {
        return (long) itemPosition;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // Recycles the convertView through its ViewHolder tag, so findViewById runs only when a
        // cell is first inflated.
        if (v == null) {
            v = View.inflate(this.context, R.layout.xhalo_item_group_setting_grid, null);
            holder = new ViewHolder();
            holder.avatarLayout = (SquareLayout) v.findViewById(R.id.avatar_layout);
            holder.avatarView = (YYAvatar) v.findViewById(R.id.img_avatar);
            holder.deleteTagView = (ImageView) v.findViewById(R.id.img_delete_tag);
            holder.maskView = v.findViewById(R.id.avatar_mask);
            holder.pressView = v.findViewById(R.id.press);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        int selfUid = this.selfUid;
        if (position < this.members.size()) {
            holder.pressView.setVisibility(View.VISIBLE);
            holder.maskView.setVisibility(View.GONE);
            GroupUserRemark info = this.members.get(position);
            holder.avatarView.setAvatarUrlWithGender(info.extraText5, info.extraText6);
            // The member's uid is read from extraCount. An owner in edit mode sees a delete tag on
            // every member but self; otherwise a member other than self gets one only when the
            // group is known, edit mode is on, the member is neither admin nor muted, and self is
            // muted.
            if (this.selectionMode) {
                int uid = this.members.get(position).extraCount;
                if (uid != selfUid && this.groupInfo != null && this.groupInfo.isOwner() && this.editMode) {
                    holder.deleteTagView.setVisibility(View.VISIBLE);
                    holder.pressView.setVisibility(View.GONE);
                } else if (uid == selfUid || this.groupInfo == null || !this.editMode || this.groupInfo.isAdmin(uid) || this.groupInfo.isMuted(uid) || !this.groupInfo.isMuted(selfUid)) {
                    holder.deleteTagView.setVisibility(View.GONE);
                    holder.pressView.setVisibility(View.GONE);
                } else {
                    holder.deleteTagView.setVisibility(View.VISIBLE);
                    holder.pressView.setVisibility(View.GONE);
                }
            } else {
                holder.deleteTagView.setVisibility(View.GONE);
            }
        } else if (this.selectionMode) {
            return v;
        } else {
            // Both add-cell branches show the add image with mask, press view and delete tag
            // hidden and a transparent background.
            if (this.members.size() == 1 && this.members.get(0).extraCount == selfUid) {
                holder.avatarView.setImageResource(R.drawable.xhalo_btn_add_group_item);
                holder.maskView.setVisibility(View.GONE);
                holder.pressView.setVisibility(View.GONE);
                holder.deleteTagView.setVisibility(View.GONE);
                holder.avatarLayout.setBackgroundResource(R.color.xhalo_transparent);
            } else if (position == this.members.size()) {
                holder.avatarView.setImageResource(R.drawable.xhalo_btn_add_group_item);
                holder.maskView.setVisibility(View.GONE);
                holder.pressView.setVisibility(View.GONE);
                holder.deleteTagView.setVisibility(View.GONE);
                holder.avatarLayout.setBackgroundResource(R.color.xhalo_transparent);
            } else if (this.editMode) {
                holder.avatarView.setImageResource(R.drawable.xhalo_btn_delete_group_item);
                holder.maskView.setVisibility(View.GONE);
                holder.pressView.setVisibility(View.GONE);
                holder.deleteTagView.setVisibility(View.GONE);
                holder.avatarLayout.setBackgroundResource(R.color.xhalo_transparent);
            }
        }
        return v;
    }

    public void setMembers(List<GroupUserRemark> members) {
        this.members = members;
        // Trims to the first getMaxCount members before sorting, so the incoming order picks who
        // stays. Example: eight members arrive, the first five are kept and then sorted.
        if (this.members.size() > getMaxCount()) {
            this.members = this.members.subList(0, getMaxCount());
        }
        // Sorting is in place, so it reorders the caller's list, or its first five entries through
        // the subList view.
        sortMembers();
        notifyDataSetChanged();
    }

    public void setMembersAndInfo(List<GroupUserRemark> members, GroupInfo info) {
        // Unlike setMembers, the list is not sorted here and is shown in the order given.
        this.members = members;
        if (this.members.size() > getMaxCount()) {
            this.members = this.members.subList(0, getMaxCount());
        }
        this.groupInfo = info;
        notifyDataSetChanged();
    }

    public int compareMembers(GroupUserRemark oj1, GroupUserRemark oj2) {
        // A negative result places oj1 first. Admin status decides first, then muted status, then
        // the built full names compared as strings; for example, an admin against a muted
        // non-admin gives -1.
        int result = -1;
        if (this.groupInfo != null) {
            boolean isAdmin1 = this.groupInfo.isAdmin(oj1.extraCount);
            boolean isAdmin2 = this.groupInfo.isAdmin(oj2.extraCount);
            if (isAdmin1 && !isAdmin2) {
                return result;
            }
            if (!isAdmin1 && isAdmin2) {
                return 1;
            }
            boolean isMuted1 = this.groupInfo.isMuted(oj1.extraCount);
            boolean isMuted2 = this.groupInfo.isMuted(oj2.extraCount);
            if (isMuted1 && !isMuted2) {
                return result;
            }
            if (isMuted2 && !isMuted1) {
                return 1;
            }
        }
        // When both entries are present the names decide; a null oj2 gives 1, and a null oj1 with
        // a present oj2 keeps -1.
        if (oj1 != null && oj2 != null) {
            result = NameAndAvatarUtils.buildFullName(this.context, oj1.extraText2, oj1.extraText8, oj1.extraText4, oj1.extraText10).compareTo(NameAndAvatarUtils.buildFullName(this.context, oj2.extraText2, oj2.extraText8, oj2.extraText4, oj2.extraText10));
        } else if (oj2 == null) {
            result = 1;
        }
        return result;
    }

    public void setGroupInfo(GroupInfo info) {
        this.groupInfo = info;
        notifyDataSetChanged();
    }

    /**
     * Turns selection (delete) mode on; exitDeleteMode turns it off.
     */
    public void setDeleteMode() {
        // Selection mode hides the add cell and lets getView show delete tags.
        this.selectionMode = true;
        notifyDataSetChanged();
    }

    public void exitDeleteMode() {
        this.selectionMode = false;
        notifyDataSetChanged();
    }

    /** Whether the uid is the user's own. */
    public boolean isSelf(int uid) {
        return uid == this.selfUid;
    }

    private void sortMembers() {
        Collections.sort(this.members, this);
    }

    public boolean isDeleteMode() {
        return this.selectionMode;
    }

    public int getMaxCount() {
        // Fixed cap used by both list setters to trim the members.
        return 5;
    }

    /**
     * Cached child views of one grid cell, stored as that cell's tag.
     */
    static class ViewHolder {
        View pressView;
        View maskView;
        ImageView deleteTagView;
        YYAvatar avatarView;
        SquareLayout avatarLayout;
    }
}
