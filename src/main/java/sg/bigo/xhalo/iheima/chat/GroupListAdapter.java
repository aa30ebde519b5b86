package sg.bigo.xhalo.iheima.chat;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;

/**
 * Rows of the user's groups (the group list and the group chooser): the group's name, with the
 * unnamed ones shown under their local display name, and its member count.
 */
public class GroupListAdapter extends BaseAdapter {

    /** One group row: the ids that make its chat id, its name and what the list sorts by. */
    public static class GroupInfo {
        public int sid;
        public int timeStamp;
        public String groupName;
        public int status;
        /** Pinned to the top of the list. */
        public boolean markTop;
        /** 1 owner, 2 muted member, 0 any other member. */
        public int role;
        /** favorite_order of the group; 0 is not a favorite. */
        public int favoriteState;
        public final List<Integer> members = new ArrayList<Integer>();
    }

    private final Context context;
    /** Non-zero when the list chooses a group to invite into a room. */
    private final int inviteType;
    private final boolean shareEntrance;
    private final List<GroupInfo> groups = new ArrayList<GroupInfo>();
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public GroupListAdapter(Context context, int inviteType) {
        this(context, inviteType, true);
    }

    public GroupListAdapter(Context context, int inviteType, boolean shareEntrance) {
        this.context = context;
        this.inviteType = inviteType;
        this.shareEntrance = shareEntrance;
    }

    public void setGroups(List<GroupInfo> list) {
        groups.clear();
        if (list != null) {
            groups.addAll(list);
        }
        notifyDataSetChanged();
    }

    public GroupInfo getGroup(int position) {
        return groups.get(position);
    }

    /** Rows are only re-bound once the list stops flinging. */
    public void setScrollState(int state) {
        boolean wasScrolling = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        scrollState = state;
        if (wasScrolling && state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout row = (LinearLayout) View.inflate(context, R.layout.xhalo_item_chat_choose_group, null);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            holder = new ViewHolder();
            holder.name = new TextView(context);
            holder.name.setTextSize(16);
            holder.count = new TextView(context);
            holder.count.setTextSize(12);
            row.addView(holder.name);
            row.addView(holder.count);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupInfo group = getGroup(position);
        holder.name.setText(displayName(group.groupName));
        holder.name.setTypeface(null, group.markTop ? Typeface.BOLD : Typeface.NORMAL);
        holder.count.setText("(" + group.members.size() + ")");
        return convertView;
    }

    private String displayName(String name) {
        if (name == null || name.isEmpty()) {
            return context.getString(R.string.xhalo_group_chat_default_name);
        }
        if (GroupDBUtils.isUnnamedGroupName(name)) {
            return GroupDBUtils.getDisplayName(context, name);
        }
        return name;
    }

    private static class ViewHolder {
        TextView name;
        TextView count;
    }
}
