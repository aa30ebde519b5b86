package sg.bigo.xhalo.iheima.family;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.family.UserRankingInfo;
import sg.bigo.drarimex.sdk.protocol.userinfo.UserCoordinateAndLastPing;

/**
 * The members of a family. Mode 0 orders them by contribution (the family's user ranking), mode 1
 * by the time they were last online; a member in a room shows the room's name.
 */
public class FamilyDetailInfoMemberAdapter extends BaseAdapter {

    /** One member row: who, with role, contribution, last ping and room. */
    public static class FamilyMemberInfo {
        public int uid;
        public String name;
        public String headIconUrl;
        public String gender;
        /** 0 owner, 1 admin, 2 member. */
        public int role = 2;
        public long contribution;
        public int ranking;
        public int lastPingTime;
        public String roomName;
    }

    final Context context;
    List<FamilyMemberInfo> memberList = new ArrayList<FamilyMemberInfo>();
    private final Map<Integer, FamilyMemberInfo> byUid = new HashMap<Integer, FamilyMemberInfo>();
    private int mode;
    private boolean scrolling;
    private int firstVisible;
    /**
     * MAX_VALUE until updateVisibleRange is first called, so every position from 0 counts as
     * visible.
     */
    private int lastVisible = Integer.MAX_VALUE;

    public FamilyDetailInfoMemberAdapter(Context context) {
        this.context = context;
    }

    /** Shows these members, ordered for the current mode. */
    public void refreshMembers(List<FamilyMemberInfo> members) {
        // Sort a copy, because setMode, setRankData and setPings pass memberList itself: the shown
        // list keeps its order until the new one is ready, and the caller's list is never
        // reordered.
        List<FamilyMemberInfo> copy = new ArrayList<FamilyMemberInfo>(members);
        // byUid is rebuilt on every refresh and holds the same objects as memberList, so updates
        // made through it show in the rows. With a duplicate uid, the later entry wins in byUid
        // but both stay in the list.
        byUid.clear();
        for (FamilyMemberInfo m : copy) {
            byUid.put(m.uid, m);
        }
        // Any mode other than 1 sorts by rank.
        Collections.sort(copy, mode == 1 ? PING_ORDER : RANK_ORDER);
        memberList = copy;
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
        refreshMembers(memberList);
    }

    public void setRankData(List<UserRankingInfo> ranks) {
        if (ranks == null) {
            return;
        }
        for (UserRankingInfo rank : ranks) {
            // Rankings for uids that are not members are skipped.
            FamilyMemberInfo m = byUid.get(rank.uid);
            if (m != null) {
                m.contribution = rank.rankingValue;
                m.ranking = rank.ranking;
            }
        }
        // Re-sort, because RANK_ORDER depends on contribution.
        refreshMembers(memberList);
    }

    public void setPings(UserCoordinateAndLastPing[] pings) {
        if (pings == null) {
            return;
        }
        for (UserCoordinateAndLastPing ping : pings) {
            FamilyMemberInfo m = byUid.get(ping.uid);
            if (m != null) {
                m.lastPingTime = ping.lastPingTime;
            }
        }
        // Re-sort, because PING_ORDER depends on lastPingTime.
        refreshMembers(memberList);
    }

    /** The rooms the members are in, by uid. */
    public void setRoomData(Map rooms) {
        if (rooms == null) {
            return;
        }
        for (Object key : rooms.keySet()) {
            Object value = rooms.get(key);
            // The map is untyped. Keys that are not Integer, and values that are not RoomInfo, are
            // ignored. A member missing from the map keeps any room name it already had.
            FamilyMemberInfo m = key instanceof Integer ? byUid.get((Integer) key) : null;
            if (m != null && value instanceof RoomInfo) {
                m.roomName = ((RoomInfo) value).roomName;
            }
        }
        // No re-sort, since no order uses the room name.
        notifyDataSetChanged();
    }

    /** While the list moves, avatars of rows out of view are not loaded. */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public void updateVisibleRange(int first, int last) {
        this.firstVisible = first;
        this.lastVisible = last;
    }

    @Override
    public int getCount() {
        return memberList.size();
    }

    @Override
    public FamilyMemberInfo getItem(int position) {
        return memberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The uid doubles as the row id.
        return memberList.get(position).uid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.xhalo_item_family_member, parent, false);
            holder = new Holder();
            holder.avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.role = (TextView) convertView.findViewById(R.id.tv_role);
            holder.detail = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        FamilyMemberInfo m = getItem(position);
        // The range is inclusive at both ends.
        if (!scrolling || (position >= firstVisible && position <= lastVisible)) {
            holder.avatar.setAvatarUrlWithGender(m.headIconUrl, m.gender);
        }
        holder.name.setText(m.name);
        // Only role 0 gets the label; roles 1 and 2 hide it.
        if (m.role == 0) {
            holder.role.setVisibility(View.VISIBLE);
            holder.role.setText(R.string.xhalo_family_admin_tips);
        } else {
            holder.role.setVisibility(View.GONE);
        }
        // A room name takes precedence over both the ping time and the contribution.
        if (m.roomName != null) {
            holder.detail.setText(m.roomName);
        } else if (mode == 1) {
            // lastPingTime is in seconds, and 0 means unknown and shows blank. The multiply is
            // done in long: 1,500,000,000 s × 1000 = 1.5e12 ms, which is far past the int range.
            // Spans are rounded to whole minutes.
            holder.detail.setText(m.lastPingTime == 0 ? "" : DateUtils.getRelativeTimeSpanString(
                    m.lastPingTime * 1000L, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
        } else {
            holder.detail.setText(String.valueOf(m.contribution));
        }
        return convertView;
    }

    private static class Holder {
        YYAvatar avatar;
        TextView name;
        TextView role;
        TextView detail;
    }

    /** Owner first, then admins, then by contribution, highest first. */
    static final Comparator<FamilyMemberInfo> RANK_ORDER = new Comparator<FamilyMemberInfo>() {
        @Override
        public int compare(FamilyMemberInfo a, FamilyMemberInfo b) {
            if (a.role != b.role) {
                // Roles are 0 to 2, so subtracting cannot overflow; lower roles sort first.
                return a.role - b.role;
            }
            // Compared rather than subtracted, since the difference of two longs can overflow or
            // lose its sign when cast to int.
            return a.contribution == b.contribution ? 0 : (a.contribution > b.contribution ? -1 : 1);
        }
    };

    /** Most recently online first. */
    static final Comparator<FamilyMemberInfo> PING_ORDER = new Comparator<FamilyMemberInfo>() {
        @Override
        public int compare(FamilyMemberInfo a, FamilyMemberInfo b) {
            // Non-negative int times cannot overflow when subtracted. Members with 0 (never
            // pinged) sort last.
            return b.lastPingTime - a.lastPingTime;
        }
    };
}
