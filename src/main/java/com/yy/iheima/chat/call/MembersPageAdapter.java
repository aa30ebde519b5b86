package com.yy.iheima.chat.call;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.sdk.outlet.Group;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the group-call screen's member grid: first, when there are any, the group's
 * members who are not in the call; then the members in the call, 12 a page, with an add tile at
 * the end. In kick mode the members other than this user carry a delete tag, and a tap removes
 * them.
 */
public class MembersPageAdapter extends PagerAdapter {

    /** Members shown on one page. */
    static final int PAGE_SIZE = 12;
    /**
     * 4 columns make PAGE_SIZE 12 into three rows of tiles.
     */
    private static final int COLUMNS = 4;

    /** Hears the tiles: the add tile, and a member tapped in kick mode. */
    public interface MemberOptionListener {
        void onMemberOptionAdd();

        void onMemberOptionDelete(Group.GroupMember member);
    }

    /** What the screen shows over a page: whether it lists the call's members, and their count. */
    public static class PageInfo {
        public boolean hasMembers;
        public String text;
    }

    private final Context context;
    private List<Group.GroupMember> allMembers;
    private List<Group.GroupMember> inCallMembers = new ArrayList<Group.GroupMember>();
    private final List<Group.GroupMember> notInCallMembers = new ArrayList<Group.GroupMember>();
    private MemberOptionListener optionListener;
    private Group.GroupMember.GroupRole role;
    private int myUid;
    private boolean kickMode;

    public MembersPageAdapter(Context context, List<Group.GroupMember> members) {
        this.context = context;
        // The list is kept as given, not copied.
        this.allMembers = members;
    }

    /** Shows the member's avatar from the stored contact info, or the default one. */
    static void bindAvatar(Context context, YYAvatar avatar, int uid) {
        ContactInfoStruct contact = ContactInfoUtils.getContactInfo(context, uid);
        // An unknown contact passes null url and gender, which shows the default avatar.
        avatar.setAvatar(contact == null ? null : contact.headIconUrl, contact == null ? null : contact.gender);
    }

    public void setOptionListener(MemberOptionListener listener) {
        this.optionListener = listener;
    }

    public void setMyUid(int uid) {
        this.myUid = uid;
        // Refreshed because the delete tags depend on which uid is this user.
        notifyDataSetChanged();
    }

    public void setRole(Group.GroupMember.GroupRole role) {
        this.role = role;
    }

    public Group.GroupMember.GroupRole getRole() {
        return role;
    }

    /** The lists are kept as given, so later changes to them show at the next refresh. */
    public void setMembers(List<Group.GroupMember> members, List<Group.GroupMember> callMembers) {
        this.allMembers = members;
        this.inCallMembers = callMembers;
        notifyDataSetChanged();
    }

    public void setKickMode(boolean on) {
        // Only a real change refreshes, since each refresh rebuilds every page.
        if (kickMode != on) {
            kickMode = on;
            notifyDataSetChanged();
        }
    }

    /** Members of the group whose uid is not among the call's members. */
    private void computeNotInCallMembers() {
        // Rebuilt on every count, since the lists from setMembers may change in place; the cost is
        // members times call members.
        notInCallMembers.clear();
        for (Group.GroupMember member : allMembers) {
            boolean inCall = false;
            for (Group.GroupMember callMember : inCallMembers) {
                // Matched by uid, not by object, between the group's list and the call's list.
                if (callMember.id == member.id) {
                    inCall = true;
                    break;
                }
            }
            if (!inCall) {
                notInCallMembers.add(member);
            }
        }
    }

    /** Tiles of the in-call pages: the members, plus the add tile outside kick mode. */
    private int inCallTiles() {
        // E.g. 12 members outside kick mode give 13 tiles; in kick mode 12.
        return inCallMembers.size() + (kickMode ? 0 : 1);
    }

    private int inCallPages() {
        // Ceiling division: 13 tiles give (13 + 11) / 12 = 2 pages, 12 tiles give 1, and 0 tiles
        // give 0 pages.
        return (inCallTiles() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    public int getPageCount() {
        return getCount();
    }

    @Override
    public int getCount() {
        computeNotInCallMembers();
        // The page of missing members comes first, and only when someone is missing.
        return inCallPages() + (notInCallMembers.isEmpty() ? 0 : 1);
    }

    public PageInfo getPageInfo(int index) {
        computeNotInCallMembers();
        PageInfo info = new PageInfo();
        // Page 0 lists the missing members only when there are any; otherwise every page lists the
        // call's members.
        info.hasMembers = notInCallMembers.isEmpty() || index > 0;
        // E.g. 3 in the call of a group of 5 gives "3/5".
        info.text = inCallMembers.size() + "/" + allMembers.size();
        return info;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt on a refresh, as the members move between pages.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        computeNotInCallMembers();
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        MemberGridAdapter adapter;
        if (!notInCallMembers.isEmpty() && position == 0) {
            // Copied, because notInCallMembers is refilled on every count and a shown page must
            // not change under its grid.
            adapter = new MemberGridAdapter(new ArrayList<Group.GroupMember>(notInCallMembers), false);
        } else {
            // The in-call pages shift by one when page 0 holds the missing members.
            int page = notInCallMembers.isEmpty() ? position : position - 1;
            // Both ends are clamped, so a page past the members holds none; e.g. 12 members: page
            // 1 gives from 12, to 12, and only the add tile.
            int from = Math.min(page * PAGE_SIZE, inCallMembers.size());
            int to = Math.min(from + PAGE_SIZE, inCallMembers.size());
            // The add tile goes only on the last in-call page, and not in kick mode.
            boolean lastPage = page == inCallPages() - 1;
            adapter = new MemberGridAdapter(new ArrayList<Group.GroupMember>(inCallMembers.subList(from, to)),
                    lastPage && !kickMode);
        }
        grid.setAdapter(adapter);
        // The grid's own adapter handles the taps on its tiles.
        grid.setOnItemClickListener(adapter);
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** One page's grid of member tiles. */
    private class MemberGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private final List<Group.GroupMember> members;
        private final boolean withAddTile;

        MemberGridAdapter(List<Group.GroupMember> members, boolean withAddTile) {
            this.members = members;
            this.withAddTile = withAddTile;
        }

        @Override
        public int getCount() {
            return members.size() + (withAddTile ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // The add tile stands for no member, so its item is null.
            return position < members.size() ? members.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_group_setting_grid, null);
            }
            YYAvatar avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
            ImageView deleteTag = (ImageView) convertView.findViewById(R.id.img_delete_tag);
            // Reset on every bind, since a recycled tile may have shown a tagged member.
            deleteTag.setVisibility(View.GONE);
            if (position < members.size()) {
                Group.GroupMember member = members.get(position);
                bindAvatar(context, avatar, member.id);
                // This user's own tile never gets a delete tag.
                if (kickMode && member.id != myUid) {
                    deleteTag.setVisibility(View.VISIBLE);
                }
            } else {
                // The add tile uses the avatar view to show the add image.
                avatar.setImageResource(R.drawable.btn_add_group_item);
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (optionListener == null) {
                return;
            }
            // Past the members lies only the add tile, which exists only outside kick mode.
            if (position >= members.size()) {
                optionListener.onMemberOptionAdd();
            } else if (kickMode && members.get(position).id != myUid) {
                // A tap on a member does nothing outside kick mode or on this user's own tile.
                optionListener.onMemberOptionDelete(members.get(position));
            }
        }
    }
}
