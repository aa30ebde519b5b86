package com.yy.iheima.chat.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.protocol.groupchat.GroupUserInfo;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The member grid of the group settings: up to getMaxDisplayCount() member avatars, then an
 * invite cell and, for the owner, admins and flagged members of a group with more than one
 * member, a delete cell. In delete mode only the members show, each with a delete mark except the
 * user.
 */
public class GroupMemberAdapter extends BaseAdapter {

    private static final int MAX_DISPLAY_COUNT = 10;

    private final Context context;
    private GroupInfo groupInfo;
    private List<GroupUserInfo> members = new ArrayList<GroupUserInfo>();
    private int myUid;
    private boolean deleteMode;
    private boolean joinOpen = true;

    public GroupMemberAdapter(Context context, GroupInfo groupInfo) {
        this.context = context;
        this.groupInfo = groupInfo;
    }

    public void setMyUid(int uid) {
        // Refreshes only on a real change, since canManage and the delete marks depend on the uid.
        if (myUid != uid) {
            myUid = uid;
            notifyDataSetChanged();
        }
    }

    public void setGroupInfo(GroupInfo info) {
        groupInfo = info;
        notifyDataSetChanged();
    }

    /** Whether every member may invite (join type 0); else only the owner and admins may. */
    public void setJoinOpen(boolean open) {
        joinOpen = open;
        notifyDataSetChanged();
    }

    public void setMembers(List<GroupUserInfo> list) {
        // Keeps at most 10 members and copies the list, so later changes to the caller's list do
        // not show: 15 members give 10 avatars.
        members = list.size() > MAX_DISPLAY_COUNT ? new ArrayList<GroupUserInfo>(list.subList(0, MAX_DISPLAY_COUNT))
                : new ArrayList<GroupUserInfo>(list);
        notifyDataSetChanged();
    }

    public int getMaxDisplayCount() {
        return MAX_DISPLAY_COUNT;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void toggleDeleteMode() {
        // Does not refresh the grid; callers call notifyDataSetChanged.
        deleteMode = !deleteMode;
    }

    private boolean canManage() {
        // The user may manage as owner or admin of the group, or as a flagged member.
        return groupInfo != null && (groupInfo.isAdmin() || groupInfo.hasMemberFlag(myUid));
    }

    private boolean showInvite() {
        // The invite cell shows only in a private group.
        return groupInfo != null && groupInfo.isPrivate && (joinOpen || canManage());
    }

    private boolean showDelete() {
        // Counts only the members kept for display, so more than one shown member is needed.
        return canManage() && members.size() > 1;
    }

    @Override
    public int getCount() {
        // Delete mode drops the invite and delete cells, so every cell is a member.
        if (deleteMode) {
            return members.size();
        }
        // Members, then invite, then delete: 10 members with both gives 12 cells.
        return members.size() + (showInvite() ? 1 : 0) + (showDelete() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // Extra cells have no item and give null.
        return position < members.size() ? members.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_setting_grid, null);
            holder = new ViewHolder();
            holder.avatarView = (YYAvatar) convertView.findViewById(R.id.img_avatar);
            holder.deleteTagView = (ImageView) convertView.findViewById(R.id.img_delete_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Views are reused, so the mark is cleared before every bind.
        holder.deleteTagView.setVisibility(View.GONE);
        if (position < members.size()) {
            GroupUserInfo info = members.get(position);
            holder.avatarView.setImageUrlWithGender(info.headIconUrl, info.gender);
            // The user's own cell never gets a delete mark.
            if (deleteMode && info.uid != myUid) {
                holder.deleteTagView.setVisibility(View.VISIBLE);
            }
        } else if (position == members.size() && showInvite()) {
            holder.avatarView.setImageResource(R.drawable.btn_add_group_item);
        } else {
            holder.avatarView.setImageResource(R.drawable.btn_delete_group_item);
        }
        return convertView;
    }

    static class ViewHolder {
        YYAvatar avatarView;
        ImageView deleteTagView;
    }
}
