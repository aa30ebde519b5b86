/*
 * Builds the grid of chat tool buttons for a chat screen: initView inflates the panel layout and
 * attaches an adapter that starts with no items, and setmIsGroupChat fills that adapter with the
 * icon and label set for a one-to-one or a group chat. Callers wire clicks through
 * setOnItemClickListener and get back grid positions, whose meaning depends on the last group flag
 * passed in.
 */
package sg.bigo.xhalo.iheima.chat.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.util.DebugFlags;

public final class ChatExpandablePanel extends RelativeLayout {

    private GridView toolGrid;
    private Context context;

    public static final int[] TOOL_IDS_GROUP = {1, 2, 3, 4, 6};
    public static final int[] TOOL_IDS_SINGLE = {0, 1, 2, 3, 5};
    private ExpandPanelAdapter expandAdapter;

    /**
     * The grid stays empty until this is called, because the adapter created in initView holds no
     * items until updateItems runs.
     */
    public void setmIsGroupChat(boolean mIsGroupChat) {
        this.expandAdapter.updateItems(mIsGroupChat);
    }

    public ChatExpandablePanel(Context context) {
        this(context, null);
    }

    /**
     * The context is kept because updateItems looks up the label strings through it.
     */
    public ChatExpandablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initView();
    }

    /**
     * Positions are not fixed tool ids: position 0 is the gift tool in a one-to-one chat but the
     * picture tool in a group chat.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.toolGrid.setOnItemClickListener(listener);
    }


    private void initView() {
        // The layout is attached to this view first, so the grid lookup below can find it.
        inflate(this.getContext(), R.layout.xhalo_layout_chat_expandable_panel, this);
        this.toolGrid = (GridView) this.findViewById(R.id.gv_chat_tools);
        this.expandAdapter = new ExpandPanelAdapter();
        this.toolGrid.setAdapter(this.expandAdapter);
    }


    /**
     * Keeps two parallel lists, where index i of the labels names index i of the icons; getView
     * reads both at the same position.
     */
    private class ExpandPanelAdapter extends BaseAdapter {
        private List<Integer> iconIds = new ArrayList<>();
        private List<String> labels = new ArrayList<>();

        /**
         * Example: a one-to-one chat gives gift, picture, camera, location (4 items); a group chat
         * gives picture, camera, location, mention, plus bug feedback in non-release builds (4 or
         * 5 items).
         */
        public void updateItems(boolean isGroupChat) {
            this.iconIds.clear();
            if (!isGroupChat) {
                this.iconIds.add(R.drawable.xhalo_chat_tools_gift);
            }
            this.iconIds.add(R.drawable.xhalo_chat_tools_picture);
            this.iconIds.add(R.drawable.xhalo_chat_tools_camera);
            this.iconIds.add(R.drawable.xhalo_chat_tools_location);
            if (isGroupChat) {
                this.iconIds.add(R.drawable.xhalo_chat_tools_at_msg);
            }
            if (!DebugFlags.IS_RELEASE) {
                if (isGroupChat) {
                    this.iconIds.add(R.drawable.xhalo_chat_tools_bug_feedback);
                }
            }
            // The labels are rebuilt with the same conditions in the same order as the icons, so
            // both lists end up the same length.
            this.labels.clear();
            if (!isGroupChat) {
                this.labels.add(ChatExpandablePanel.this.context.getString(R.string.xhalo_chat_timeline_expand_panel_gift));
            }
            this.labels.add(ChatExpandablePanel.this.context.getString(R.string.xhalo_chat_timeline_expand_panel_pic));
            this.labels.add(ChatExpandablePanel.this.context.getString(R.string.xhalo_chat_timeline_expand_panel_camera));
            this.labels.add(ChatExpandablePanel.this.context.getString(R.string.xhalo_chat_timeline_expand_panel_location));
            if (isGroupChat) {
                this.labels.add(ChatExpandablePanel.this.context.getString(R.string.xhalo_chat_timeline_expand_panel_atsomeone));
            }

            if (!DebugFlags.IS_RELEASE) {
                if (isGroupChat) {
                    this.labels.add(ChatExpandablePanel.this.context.getString(R.string.xhalo_chat_timeline_expand_panel_bug_feedback));
                }
            }
            // Tells the grid to rebuild its cells from the new lists.
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return iconIds.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused, and only its image and text are replaced.
            View contentView = convertView;
            if (contentView == null) {
                contentView = View.inflate(ChatExpandablePanel.this.getContext(), R.layout.xhalo_chat_expand_single_item, null);
            }
            ImageView iv = (ImageView) contentView.findViewById(R.id.expand_iv);
            TextView tv = (TextView) contentView.findViewById(R.id.expand_tv);
            // The icon is set only when the context and the image view exist; the text is always
            // set.
            if (ChatExpandablePanel.this.context != null && iv != null) {
                iv.setImageDrawable(ChatExpandablePanel.this.getResources().getDrawable(this.iconIds.get(position)));
            }
            tv.setText(this.labels.get(position));
            return contentView;
        }
    }
}
