/*
 * Backs an expandable list where each group is a TaskCategory and each child is a BaseTask, both
 * looked up by position through the category key. A child row shows the task's time and title, a
 * status overlay when the task is not VALID, and a grid of the task's contacts driven by a reused
 * ContactAdapter. The adapter itself listens for invite clicks and row long clicks. Each bind
 * writes a TaskTag on the invite text so those handlers can report the current task and positions
 * to the registered listeners. Group headers are collapsed instead of shown when there is at most
 * one group or the category is not valid.
 */
package sg.bigo.xhalo.iheima.task;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.fgservice.task.BaseTask;
import sg.bigo.xhalo.iheima.fgservice.task.InviteCommonContactTask;
import sg.bigo.xhalo.iheima.util.TimeFormatUtils;
import sg.bigo.xhalo.iheima.util.http.ShareContentProvider;
import sg.bigo.xhalo.iheima.widget.gridview.OptimizeGridView;
import sg.bigo.drarimex.sdk.module.task.TaskManager;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

/**
 * Adapter for Task.
 */
public class InviteTaskAdapter extends BaseExpandableListAdapter implements View.OnClickListener, View.OnLongClickListener,
        OptimizeGridView.OnTouchInvalidPositionListener, OptimizeGridView.OnTouchItemListener {

    private static final String TAG = InviteTaskAdapter.class.getSimpleName();

    private TaskCategories categories;
    private OnTaskItemClickListener clickListener;
    private OnTaskItemLongClickListener longClickListener;
    private Context context;
    private LayoutInflater inflater;
    private String tipsText;

    public interface OnTaskItemClickListener {
        void onItemClick(View itemView, BaseTask task, int groupIndex, int childIndex);
    }

    public interface OnTaskItemLongClickListener {
        void onItemLongClick(View itemView, BaseTask task, int groupIndex, int childIndex);
    }

    public InviteTaskAdapter(Context context, TaskCategories categories) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
        if (this.categories == null) {
            // Null categories become an empty DefaultTaskCategories, so the group count starts at
            // zero.
            this.categories = new DefaultTaskCategories();
        }
        // The tips text is formatted once with the current share content and set on each new row.
        this.tipsText = context.getResources().getString(R.string.xhalo_task_item_tips2, ShareContentProvider.getInstance().getShareContent());
    }

    public void setClickListener(OnTaskItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setLongClickListener(OnTaskItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setCategories(TaskCategories categories) {
        this.categories = categories;
        // Replacing the categories does not notify the list, so callers must call
        // notifyDataSetChanged.
        if (this.categories == null) {
            this.categories = new DefaultTaskCategories();
        }
    }

    public boolean removeTask(BaseTask task) {
        // Delegates to the categories; the list is not refreshed here.
        return categories.removeTask(task);
    }

    @Override
    public int getGroupCount() {
        return categories.getCategoryCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return categories.getCategoryAt(groupPosition).getTaskCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The position maps to a key and back to a category. With DefaultTaskCategories, an
        // out-of-range position gives a null key and so a null group.
        return categories.getCategory(categories.getCategoryTitle(groupPosition));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Resolves the task the same way, so getTask returns null for a bad group or child index.
        return categories.getTask(categories.getCategoryTitle(groupPosition), childPosition);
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
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.xhalo_layout_task_category, parent, false);
            view.setClickable(false);
        }
        bindGroupView(view, groupPosition);
        return view;
    }

    private void bindGroupView(View view, int groupPosition) {
        if (view != null) {
            TaskCategory category = categories.getCategory(categories.getCategoryTitle(groupPosition));
            // A header is valid for any non-invite category, or for an invite category whose key
            // is VALID.
            boolean isValid = false;
            if (category instanceof InviteCommonContactTaskCategory) {
                InviteCommonContactTaskCategory taskCategory = (InviteCommonContactTaskCategory) category;
                isValid = (taskCategory.getCategoryKey() == InviteCommonContactTaskCategory.InviteCommonContactCategoryKey.VALID);
            } else {
                isValid = true;
            }
            // With one group or none the header is always hidden; for example, a single VALID
            // category shows no header.
            if (getGroupCount() <= 1) {
                isValid = false;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // A freshly inflated header may have no layout params yet, so default ones are created
            // before being changed.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
            }
            // Hidden headers are shrunk to zero width and one pixel high instead of being removed,
            // and restored to full width and content height when valid. Both branches run on every
            // bind because headers are recycled.
            if (!isValid) {
                params.width = 0;
                params.height = 1;
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            TextView titleText = (TextView) view.findViewById(R.id.task_category_title);
            // An empty or missing title hides the text view entirely.
            String title = (category != null ? category.getTitle(context) : null);
            if (TextUtils.isEmpty(title)) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
            }
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.xhalo_layout_task_item, parent, false);
            TaskItemHolder holder = new TaskItemHolder();
            holder.bindViews(view);
            // This setup runs only at inflation. The listeners are this adapter, so they stay
            // correct for every task the row is later bound to.
            holder.tipsSecondText.setText(tipsText);
            holder.contactGrid.setOnTouchInvalidPositionListener(this);
            holder.contactGrid.setOnTouchItemListener(this);
            holder.inviteText.setOnClickListener(this);
            // The long click is on the whole row, while the click is only on the invite text.
            view.setOnLongClickListener(this);
            view.setTag(holder);
        }
        bindChildView(view, groupPosition, childPosition);
        return view;
    }

    private void bindChildView(View view, int groupPosition, int childPosition) {
        if (view != null) {
            TaskItemHolder holder = (TaskItemHolder) view.getTag();
            Object taskObj = getChild(groupPosition, childPosition);
            // getChild returns an Object, so the result is converted with safeCast and asserted
            // non-null before its fields are read.
            BaseTask task = NetworkUtil.safeCast(taskObj, BaseTask.class);
            NetworkUtil.assertTrue(task != null);
            long time = task.getCreateTime();
            holder.timeText.setText(TimeFormatUtils.formatTime(time));
            // The title embeds the creation time in the title format, while timeText uses the
            // general time format.
            holder.titleText.setText(context.getString(R.string.xhalo_task_item_title, TimeFormatUtils.formatTitleTime(time)));
            holder.inviteText.setText(context.getString(R.string.xhalo_task_item_invite));
            TaskManager.TaskStatus status = task.getTaskStatus();
            boolean valid = status == TaskManager.TaskStatus.VALID;
            // Every visibility is set in both branches because a recycled row may have shown the
            // other state.
            if (!valid) {
                holder.tipsLayout.setVisibility(View.GONE);
                holder.inviteText.setVisibility(View.GONE);
                holder.secondDivider.setVisibility(View.GONE);

                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.shade.setVisibility(View.VISIBLE);
                // Expiry is checked before status, so a FINISH task that is also expired shows the
                // expired icon.
                if (task.isExpired()) {
                    holder.statusIcon.setImageResource(R.drawable.xhalo_task_expired);
                } else if (status == TaskManager.TaskStatus.FINISH) {
                    holder.statusIcon.setImageResource(R.drawable.xhalo_task_finished);
                } else if (status == TaskManager.TaskStatus.DELETED) {
                }
            } else {
                holder.tipsLayout.setVisibility(View.VISIBLE);
                holder.inviteText.setVisibility(View.VISIBLE);
                holder.secondDivider.setVisibility(View.VISIBLE);

                holder.statusIcon.setVisibility(View.GONE);
                holder.shade.setVisibility(View.GONE);
            }
            InviteCommonContactTask inviteCommonTask = NetworkUtil.safeCast(task, InviteCommonContactTask.class);
            // The grid keeps its ContactAdapter across binds; only its contact list is swapped,
            // then notifyDataSetChanged redraws the cells.
            ContactAdapter adapter = NetworkUtil.safeCast(holder.contactGrid.getAdapter(), ContactAdapter.class);
            if (adapter == null) {
                adapter = new ContactAdapter(context, inviteCommonTask.getContacts());
            } else {
                adapter.setContacts(inviteCommonTask.getContacts());
            }
            holder.contactGrid.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The TaskTag is reused per row and refreshed with the current positions and task, so
            // click handlers never report a row's earlier binding.
            TaskTag tag = NetworkUtil.safeCast(holder.inviteText.getTag(), TaskTag.class);
            if (tag == null) {
                tag = new TaskTag();
            }
            tag.groupIndex = groupPosition;
            tag.childIndex = childPosition;
            tag.task = task;
            holder.inviteText.setTag(tag);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onClick(View v) {
        // v is the invite text, whose tag was set in bindChildView.
        TaskTag tag = (TaskTag) v.getTag();
        if (this.clickListener != null) {
            this.clickListener.onItemClick(v, tag.task, tag.groupIndex, tag.childIndex);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // v is the row; its holder leads to the invite text's TaskTag.
        TaskItemHolder holder = (TaskItemHolder) v.getTag();
        TaskTag tag = NetworkUtil.safeCast(holder.inviteText.getTag(), TaskTag.class);
        if (this.longClickListener != null) {
            this.longClickListener.onItemLongClick(v, tag.task, tag.groupIndex, tag.childIndex);
        }
        // Returning true consumes the long click.
        return true;
    }

    @Override
    public boolean onTouchInvalidPosition(int groupPosition) {
        return false;
    }

    @Override
    public boolean onTouchItem(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Task tag, for passing parameters to the {@link android.view.View.OnClickListener}
     */
    private static class TaskTag {
        int groupIndex;
        int childIndex;
        BaseTask task;
    }

    /**
     * Caches the child row's views so bindChildView avoids repeated findViewById calls.
     */
    private static class TaskItemHolder {

        TextView timeText;
        TextView titleText;
        TextView inviteText;
        ViewGroup tipsLayout;
        TextView tipsSecondText;
        OptimizeGridView contactGrid;
        ImageView statusIcon;
        View secondDivider;
        View shade;

        void bindViews(View itemView) {
            timeText = (TextView) itemView.findViewById(R.id.task_item_time);
            titleText = (TextView) itemView.findViewById(R.id.task_item_title);
            inviteText = (TextView) itemView.findViewById(R.id.task_item_invite);
            tipsLayout = (ViewGroup) itemView.findViewById(R.id.task_item_tips);
            tipsSecondText = (TextView) itemView.findViewById(R.id.task_item_tips_second);
            contactGrid = (OptimizeGridView) itemView.findViewById(R.id.task_item_contact);
            statusIcon = (ImageView) itemView.findViewById(R.id.task_item_status);
            secondDivider = itemView.findViewById(R.id.task_item_second_divider);
            shade = itemView.findViewById(R.id.task_item_shade);
        }
    }

}
