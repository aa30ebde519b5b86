package com.yy.iheima.chat.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.sdk.module.group.GroupMemberInfo;
import com.yy.yymeet.R;

import java.util.List;

/**
 * The member grid of the admin screen. A selected uid is a change: a selected admin is to lose
 * the role, a selected member to get it; a cell shows the role the member will have. At most
 * MAX_ADMIN_COUNT members may be admins.
 */
public class GroupAdminsAdapter extends BaseAdapter {

    static final int MAX_ADMIN_COUNT = 5;

    private final Context context;
    private GroupMemberInfo memberInfo;
    private List<SimpleContactStruct> contacts;
    private final List<Integer> selectedUids;

    public GroupAdminsAdapter(Context context, GroupMemberInfo memberInfo, List<SimpleContactStruct> contacts,
                              List<Integer> selectedUids) {
        this.context = context;
        this.memberInfo = memberInfo;
        this.contacts = contacts;
        this.selectedUids = selectedUids;
    }

    public void setData(GroupMemberInfo memberInfo, List<SimpleContactStruct> contacts) {
        this.memberInfo = memberInfo;
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public int indexOfSelected(int uid) {
        // -1 when the uid has no pending change.
        return selectedUids.indexOf(uid);
    }

    /** Whether the member will be an admin once the changes are sent. */
    boolean willBeAdmin(int uid) {
        // Selecting flips the role: an admin selected loses it, a member selected gets it, and a
        // second select undoes the change.
        return memberInfo.isAdmin(uid) != selectedUids.contains(uid);
    }

    /** The admins there will be once the changes are sent; the owner is no admin. */
    int resultingAdminCount() {
        int count = 0;
        for (SimpleContactStruct contact : contacts) {
            // The owner is left out even if also flagged admin, so the owner never takes an admin
            // slot.
            if (!memberInfo.isOwner(contact.uid) && willBeAdmin(contact.uid)) {
                count++;
            }
        }
        return count;
    }

    public boolean isLimitReached() {
        // At 5 no more may be added: 4 admins plus one selected member gives 5, which is reached
        // but not over.
        return resultingAdminCount() >= MAX_ADMIN_COUNT;
    }

    public boolean isOverLimit() {
        // True only past 5, when the changes cannot be sent as they are.
        return resultingAdminCount() > MAX_ADMIN_COUNT;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_admins_grid, null);
            holder = new ViewHolder();
            holder.avatarView = (YYAvatar) convertView.findViewById(R.id.img_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.roleView = (ImageView) convertView.findViewById(R.id.img_role);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SimpleContactStruct contact = contacts.get(position);
        holder.avatarView.setImageUrlWithGender(contact.headiconUrl, contact.gender);
        holder.nameView.setText(contact.displayname);
        // The owner's badge wins over any pending change.
        if (memberInfo.isOwner(contact.uid)) {
            holder.roleView.setImageResource(R.drawable.ic_gourp_founder);
            holder.roleView.setVisibility(View.VISIBLE);
        } else if (willBeAdmin(contact.uid)) {
            holder.roleView.setImageResource(R.drawable.ic_group_manager);
            holder.roleView.setVisibility(View.VISIBLE);
        } else {
            holder.roleView.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        YYAvatar avatarView;
        TextView nameView;
        ImageView roleView;
    }
}
