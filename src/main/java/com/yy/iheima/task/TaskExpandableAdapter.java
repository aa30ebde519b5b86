/*
 * Feeds an expandable list in which each group is a task category and each child is one task row.
 * A row shows a time, a title, an invite button and a grid of contacts. Counts, groups and
 * children are all read through the TaskCategoryRepository; a group position is turned into a
 * category name, which is then used as the lookup key. Row views are inflated once and recycled
 * through holders kept in view tags. The adapter is the click, long-click and grid touch listener
 * for every row and forwards clicks with the task and positions saved at bind time.
 */
package com.yy.iheima.task;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.iheima.fgservice.task.BaseTask;
import com.yy.iheima.fgservice.task.InviteCommonContactTask;
import com.yy.iheima.util.DateTimeUtils;
import com.yy.iheima.widget.gridview.OptimizeGridView;
import com.yy.sdk.module.task.TaskManager;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

/**
 * Acts as the shared listener for every row, so per-row state lives in view tags rather than in
 * separate listener instances.
 */
public class TaskExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener, View.OnLongClickListener, OptimizeGridView.OnTouchItemListener, OptimizeGridView.OnTouchInvalidPositionListener {
    private static final String TAG = TaskExpandableAdapter.class.getSimpleName();

    private TaskCategoryRepository dataSource;

    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    private Context context;
    private LayoutInflater inflater;

    public TaskExpandableAdapter(Context context, TaskCategoryRepository dataSource) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.dataSource = dataSource;
        // A null repository is replaced by a new TaskCategoryList, so later calls need no null
        // checks.
        if (this.dataSource == null) {
            this.dataSource = new TaskCategoryList();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Falls back to a new TaskCategoryList on null, like the constructor; it does not notify, so
     * the list redraws only after notifyDataSetChanged.
     */
    public void setDataSource(TaskCategoryRepository source) {
        dataSource = source;
        if (dataSource == null) {
            dataSource = new TaskCategoryList();
        }
    }

    public boolean containsTask(BaseTask task) {
        return dataSource.containsTask(task);
    }

    @Override
    public int getGroupCount() {
        return dataSource.getCategoryCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Goes by position directly, while getGroup and getChild go through getCategoryName, so a
        // name and its key must match for the counts to line up.
        return dataSource.getCategoryAt(groupPosition).getTaskCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataSource.getCategoryByKey(dataSource.getCategoryName(groupPosition));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataSource.getTask(dataSource.getCategoryName(groupPosition), childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final View target;
        if (convertView == null) {
            //create a group view(task header)
            target = inflater.inflate(R.layout.layout_task_category, parent, false);
            target.setClickable(false);
        } else {
            target = convertView;
        }
        bindGroupView(target, groupPosition);
        return target;
    }

    private void bindGroupView(View view, int position) {
        if (view == null) {
            return;
        }
        // A header collapses when its invite category's getCategory() is not VALID, or when there
        // is at most one group. For example, with two groups where the second is an invite
        // category with another key, only the first header keeps its full size.
        final TaskCategory category = dataSource.getCategoryByKey(dataSource.getCategoryName(position));
        boolean isVisible = true;
        if (category instanceof InviteCommonContactTaskCategory) {
            InviteCommonContactTaskCategory inviteCategory = (InviteCommonContactTaskCategory) category;
            if (inviteCategory.getCategory() != InviteCommonContactTaskCategory.InviteCommonContactCategoryKey.VALID) {
                isVisible = false;
            }
        }
        if (getGroupCount() <= 1) {
            isVisible = false;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Creates params when the view has none, so the size below can be set in place.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        }
        if (isVisible) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // A collapsed header keeps a 0 by 1 size rather than being removed from the list.
            params.width = 0;
            params.height = 1;
        }

        TextView titleText = (TextView) view.findViewById(R.id.task_category_title);
        String title = null;
        if (category != null) {
            title = category.getTitle(context);
        }
        // A missing category or an empty title hides the title text.
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final View target;
        if (convertView == null) {
            //create a child view(task item)
            target = inflater.inflate(R.layout.layout_task_item, parent, false);
            ChildViewHolder holder = new ChildViewHolder();
            holder.findViews(target);
            // Listeners are attached only when a row is inflated; whatever changes on each bind is
            // kept in the ChildTag on inviteText.
            holder.contactGrid.setOnTouchInvalidPositionListener(this);
            holder.contactGrid.setOnTouchItemListener(this);
            holder.inviteText.setOnClickListener(this);
            // The long-click listener is on the row root, whose tag is the holder; the click
            // listener is on inviteText, whose tag is the ChildTag.
            target.setOnLongClickListener(this);
            target.setTag(holder);
        } else {
            target = convertView;
        }
        bindChildView(target, groupPosition, childPosition);
        return target;
    }

    private void bindChildView(View view, int groupPosition, int childPosition) {
        if (view == null) {
            return;
        }
        ChildViewHolder holder = (ChildViewHolder) view.getTag();
        BaseTask task = FileUtil2.cast(getChild(groupPosition, childPosition), BaseTask.class);
        // Everything below assumes the child is a task.
        FileUtil2.check(task != null);
        long startTime = task.getCreateTime();
        String todayTimeText = DateTimeUtils.formatDateWithToday(startTime);
        holder.timeText.setText(todayTimeText);
        // The title puts the year and month of the creation time into task_item_title.
        String title = context.getString(R.string.task_item_title, DateTimeUtils.formatYearMonth(startTime));
        holder.titleText.setText(title);
        holder.inviteText.setText(context.getString(R.string.task_item_invite));
        TaskManager.TaskStatus status = task.getStatus();
        // Only VALID tasks show the invite button and divider; any other status dims the row with
        // the shade, and expired tasks also show the status icon.
        if (status == TaskManager.TaskStatus.VALID) {
            holder.inviteText.setVisibility(View.VISIBLE);
            holder.secondDividerView.setVisibility(View.VISIBLE);
            holder.statusIcon.setVisibility(View.GONE);
            holder.shadeView.setVisibility(View.GONE);
        } else {
            holder.inviteText.setVisibility(View.GONE);
            holder.secondDividerView.setVisibility(View.GONE);
            holder.shadeView.setVisibility(View.VISIBLE);
            if (task.isExpired()) {
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else if (status == TaskManager.TaskStatus.FINISH) {
            } else if (status == TaskManager.TaskStatus.DELETED) {
            }
        }
        // Each child is treated as an InviteCommonContactTask, and the list from fixExpiredStatus
        // feeds the contact grid.
        InviteCommonContactTask inviteTask = FileUtil2.cast(task, InviteCommonContactTask.class);
        InviteContactAdapter adapter = FileUtil2.cast(holder.contactGrid.getAdapter(), InviteContactAdapter.class);
        // The grid adapter is kept across recycles and only its items are replaced; the notify
        // that follows makes the grid redraw.
        if (adapter == null) {
            adapter = new InviteContactAdapter(context, inviteTask.fixExpiredStatus());
        } else {
            adapter.setItems(inviteTask.fixExpiredStatus());
        }
        holder.contactGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The tag object is reused across rebinds; the positions and task stored here are what
        // onClick and onLongClick report.
        ChildTag tag = FileUtil2.cast(holder.inviteText.getTag(), ChildTag.class);
        if (tag == null) {
            tag = new ChildTag();
        }
        tag.groupPosition = groupPosition;
        tag.childPosition = childPosition;
        tag.task = task;
        holder.inviteText.setTag(tag);
    }

    public boolean isChildHighlighted(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public boolean isGroupSelectable(int groupPosition) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only inviteText uses this listener, and bindChildView always sets its tag to a ChildTag.
        ChildTag tag = (ChildTag) v.getTag();
        if (clickListener != null) {
            clickListener.onItemClick(v, tag.task, tag.groupPosition, tag.childPosition);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The row root's tag is a ChildViewHolder, so the ChildTag is read from its inviteText.
        ChildViewHolder holder = (ChildViewHolder) v.getTag();
        ChildTag tag = FileUtil2.cast(holder.inviteText.getTag(), ChildTag.class);
        if (longClickListener != null) {
            longClickListener.onItemLongClick(v, tag.task, tag.groupPosition, tag.childPosition);
        }
        // Returns true even when no listener is set, so every long press is consumed.
        return true;
    }

    /**
     * Holds the positions and task captured at bind time for the click handlers.
     */
    private static class ChildTag {
        int groupPosition;
        int childPosition;
        BaseTask task;
    }

    /**
     * Caches a child row's views so that rebinding skips findViewById.
     */
    private static class ChildViewHolder {
        TextView timeText;
        TextView titleText;
        TextView inviteText;
        OptimizeGridView contactGrid;
        ImageView statusIcon;
        View secondDividerView;
        View shadeView;

        void findViews(View root) {
            this.timeText = (TextView) root.findViewById(R.id.task_item_time);
            this.titleText = (TextView) root.findViewById(R.id.task_item_title);
            this.inviteText = (TextView) root.findViewById(R.id.task_item_invite);
            this.contactGrid = (OptimizeGridView) root.findViewById(R.id.task_item_contact);
            this.statusIcon = (ImageView) root.findViewById(R.id.task_item_status);
            this.secondDividerView = root.findViewById(R.id.task_item_second_divider);
            this.shadeView = root.findViewById(R.id.task_item_shade);
        }

    }

    /**
     * Receives invite-button clicks with the bound task and its positions.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, BaseTask task, int groupPosition, int childPosition);
    }

    /**
     * Receives long presses on a whole task row.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, BaseTask task, int groupPosition, int childPosition);
    }

}
