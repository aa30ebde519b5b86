package com.yy.iheima.chat.call;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.sdk.outlet.Group;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of avatars over the group-call screen: the members speaking now.
 */
public class GroupMemberListAdapter extends BaseAdapter {

    private final Context context;
    private List<Group.GroupMember> members = new ArrayList<Group.GroupMember>();

    public GroupMemberListAdapter(Context context) {
        this.context = context;
    }

    /** The list is kept as given; the screen refills it and then refreshes. */
    public void setMembers(List<Group.GroupMember> members) {
        // The list must not be null, since getCount reads its size.
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_setting_grid, null);
            // The delete tag is hidden once, when the tile is built; this adapter does not show it
            // again, so recycled tiles stay without it.
            convertView.findViewById(R.id.img_delete_tag).setVisibility(View.GONE);
        }
        YYAvatar avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
        // The avatar is bound on every call, as a recycled tile may still show another member.
        MembersPageAdapter.bindAvatar(context, avatar, members.get(position).id);
        return convertView;
    }
}
