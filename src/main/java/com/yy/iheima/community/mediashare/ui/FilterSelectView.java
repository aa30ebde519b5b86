package com.yy.iheima.community.mediashare.ui;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.yy.yymeet.R;
import com.yy.iheima.widget.listview.HorizontalListView;

/**
 * Horizontal picker for video filters. The first entry means no filter and is selected at start.
 */
public class FilterSelectView extends RelativeLayout implements
        AdapterView.OnItemClickListener {
    private HorizontalListView listView;
    FilterAdapter adapter;
    /**
     * Positions here match the positions onItemClick receives. Inserting an entry shifts positions
     * but not the types sent to the listener.
     */
    List<Filter> filterItems = new ArrayList<FilterSelectView.Filter>();
    private OnFilterSelectListener listener;
    /**
     * Never null: it starts at the no-filter entry, and only list items are assigned to it.
     */
    Filter selectedItem;

    public interface OnFilterSelectListener {
        /**
         * Called whenever the filter changes. It passes null for the no-filter entry.
         */
        void onFilterSelected(Filter item);
    }

    public static class Filter {

        int iconRes;
        /**
         * Matches the list position in initView.
         */
        public int order;
        /** The engine's index of the filter. */
        public int type;
        public String label;

        /**
         * filterId becomes type, which is what the listener sees. The position in filterItems only
         * matters to the list.
         */
        Filter(int iconRes, String label, int filterId, int order) {
            this.iconRes = iconRes;
            this.label = label;
            this.type = filterId;
            this.order = order;
        }
    }

    public void setFilterSelectListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    public FilterSelectView(Context context) {
        super(context);
        initView(context);
    }

    public FilterSelectView(Context context, AttributeSet as) {
        super(context, as);
        initView(context);
    }

    public FilterSelectView(Context context, AttributeSet as, int style) {
        super(context, as, style);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.view_video_filter_select, this);
        
        listView = (HorizontalListView) findViewById(R.id.lv_container);

        // The type (filter id) is not the list position or the order: for example "复古" sits at position 4
        // but has type 0. A type of -1 marks the no-filter entry.
        filterItems.add(new Filter(R.drawable.xhalo_ic_video_filter_no, "无", -1, 0));
        filterItems.add(new Filter(R.drawable.xhalo_ic_video_filter_warm_beach, "热情", 2, 1));
        filterItems.add(new Filter(R.drawable.xhalo_ic_video_filter_sunny, "阳光", 4, 2));
        filterItems.add(new Filter(R.drawable.xhalo_ic_video_filter_sweet_pixie, "甜蜜", 3, 3));
        filterItems.add(new Filter(R.drawable.xhalo_ic_video_filter_vintage, "复古", 0, 4));
        filterItems.add(new Filter(R.drawable.xhalo_ic_video_filter_winter, "冬日", 1, 5));
        filterItems.add(new Filter(R.drawable.xhalo_ic_video_filter_lomo, "LOMO", 5, 6));
        
        // No callback is sent for this first choice, so the listener has to start with no filter
        // as well.
        selectedItem = filterItems.get(0);

        adapter = new FilterAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ViewCompat.setOverScrollMode(listView, ViewCompat.OVER_SCROLL_NEVER);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Filter item = filterItems.get(position);
        // Tapping the current selection sends no callback.
        if (item != selectedItem) {
            selectedItem = item;

            if (listener != null) {
                // The no-filter entry is sent as null, so listeners must treat null as "remove
                // filter".
                if (selectedItem != null && selectedItem.type == -1)
                    listener.onFilterSelected(null);
                else
                    listener.onFilterSelected(selectedItem);
            }
        }

        // Redraws every cell so the marker moves from the old entry to the new one. A repeated tap
        // only redraws.
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads filterItems and selectedItem of the enclosing view, so selectedItem must be set before
     * notifyDataSetChanged.
     */
    private class FilterAdapter extends BaseAdapter {
        class FilterHolder {
            ImageView iconView;
            TextView labelView;
            ImageView selectedView;
        };

        @Override
        public int getCount() {
            return filterItems.size();
        }

        @Override
        public Object getItem(int position) {
            return filterItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0, so callers must use the position to tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterHolder holder;
            // Cells are reused, so below, the icon, label, marker and colour are set every time;
            // otherwise a recycled cell would keep another filter's look.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.xhalo_item_video_edit_panel_item, null);
                holder = new FilterHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.labelView = (TextView) convertView.findViewById(R.id.tv_label);
                holder.selectedView = (ImageView) convertView.findViewById(R.id.iv_selected);

                convertView.setTag(holder);
            } else {
                holder = (FilterHolder) convertView.getTag();
            }

            Object obj = getItem(position);
            if (obj instanceof Filter) {
                Filter item = (Filter) obj;
                holder.iconView.setImageResource(item.iconRes);
                holder.labelView.setText(item.label);

                if (item == selectedItem) {
                    holder.selectedView.setVisibility(View.VISIBLE);
                    holder.labelView.setTextColor(getResources().getColor(
                            R.color.xhalo_sharemedia_video_red));
                } else {
                    holder.selectedView.setVisibility(View.GONE);
                    holder.labelView.setTextColor(getResources().getColor(R.color.white));
                }
            }
            return convertView;
        }
    }
}
