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

import java.util.ArrayList;
import java.util.List;

import com.yy.yymeet.R;
import com.yy.iheima.widget.listview.HorizontalListView;

/**
 * Horizontal strip of sixteen fixed overlay icons; tapping one reports its index to the listener,
 * and that index also selects the entry for createIconView.
 */
public class IconSelectView extends RelativeLayout implements AdapterView.OnItemClickListener {
    HorizontalListView listView;
    /**
     * Filled once in initView, in display order; an entry's index is both its list position and
     * the argument to createIconView.
     */
    List<IconItem> icons = new ArrayList<>();
    IconAdapter adapter;
    OnIconSelectListener listener;

    public IconSelectView(Context context) {
        super(context);
        initView(context);
    }

    public IconSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IconSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setIconSelectedListener(OnIconSelectListener listener) {
        this.listener = listener;
    }

    /**
     * position must be 0..15, the same index passed to onIconSelected; any other value makes
     * icons.get throw. A fresh view is inflated on every call, so the caller owns it.
     */
    public View createIconView(int position) {
        // A null root attaches nothing and drops the layout root's own layout_ attributes, so the
        // caller sizes the view when adding it.
        View view = View.inflate(getContext(), R.layout.xhalo_layout_video_overlay_icon, null);
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
        iconView.setImageResource(icons.get(position).iconRes);
        return view;
    }

    private void initView(Context context) {
        // Inflating into this view attaches the layout as its child, so the findViewById below can
        // find the list.
        View.inflate(context, R.layout.view_video_icon_select, this);
        listView = (HorizontalListView) findViewById(R.id.lv_container);
        // Constructor order is (thumbRes, iconRes): the "_s" drawable is the list thumbnail and
        // the plain one is the full icon given by createIconView.
        icons.add(new IconItem(R.drawable.xhalo_ic_video_icon_01_s, R.drawable.xhalo_ic_video_icon_01));
        icons.add(new IconItem(R.drawable.xhalo_ic_video_icon_02_s, R.drawable.xhalo_ic_video_icon_02));
        icons.add(new IconItem(R.drawable.xhalo_ic_video_icon_03_s, R.drawable.xhalo_ic_video_icon_03));
        icons.add(new IconItem(R.drawable.xhalo_ic_video_icon_04_s, R.drawable.xhalo_ic_video_icon_04));
        icons.add(new IconItem(R.drawable.xhalo_ic_video_icon_05_s, R.drawable.xhalo_ic_video_icon_05));
        icons.add(new IconItem(R.drawable.xhalo_ic_video_icon_06_s, R.drawable.xhalo_ic_video_icon_06));
        icons.add(new IconItem(R.drawable.xhalo_ic_video_icon_07_s, R.drawable.xhalo_ic_video_icon_07));
        icons.add(new IconItem(R.drawable.xhalo_ic_video_icon_08_s, R.drawable.xhalo_ic_video_icon_08));
        icons.add(new IconItem(R.drawable.xhalo_ic_video_icon_09_s, R.drawable.xhalo_ic_video_icon_09));
        icons.add(new IconItem(R.drawable.xhalo_ic_video_icon_10_s, R.drawable.xhalo_ic_video_icon_10));
        icons.add(new IconItem(R.drawable.xhalo_ic_video_icon_11_s, R.drawable.xhalo_ic_video_icon_11));
        icons.add(new IconItem(R.drawable.xhalo_ic_video_icon_12_s, R.drawable.xhalo_ic_video_icon_12));
        icons.add(new IconItem(R.drawable.xhalo_ic_video_icon_13_s, R.drawable.xhalo_ic_video_icon_13));
        icons.add(new IconItem(R.drawable.xhalo_ic_video_icon_14_s, R.drawable.xhalo_ic_video_icon_14));
        icons.add(new IconItem(R.drawable.xhalo_ic_video_icon_15_s, R.drawable.xhalo_ic_video_icon_15));
        icons.add(new IconItem(R.drawable.xhalo_ic_video_icon_16_s, R.drawable.xhalo_ic_video_icon_16));
        // The adapter is set only after icons is filled, so the first layout already sees all
        // sixteen entries.
        adapter = new IconAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Turns off the overscroll effect at both ends of the strip.
        ViewCompat.setOverScrollMode(listView, ViewCompat.OVER_SCROLL_NEVER);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, taps are ignored.
        if (listener != null) {
            // position maps one to one onto icons, so it can be passed straight to createIconView.
            listener.onIconSelected(position);
        }
    }

    public static interface OnIconSelectListener {
        void onIconSelected(int position);
    }

    private class IconAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return icons.size();
        }

        @Override
        public Object getItem(int position) {
            // An index outside 0..15 throws from the list.
            return icons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item returns id 0, so listeners should rely on position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Recycled rows reuse the holder stored in the tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(getContext(),
                        R.layout.xhalo_item_video_edit_panel_item_simple, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Object obj = getItem(position);
            // getItem here always yields an IconItem; were it not so, a recycled row would keep
            // its previous thumbnail.
            if (obj instanceof IconItem) {
                IconItem video = (IconItem) obj;
                // The list shows the thumbnail drawable, while createIconView uses iconRes for the
                // overlay itself.
                holder.icon.setImageResource(video.thumbRes);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView icon;

        }
    }

    public static class IconItem {
        int iconRes;
        int thumbRes;

        IconItem(int thumbRes, int iconRes) {
            this.thumbRes = thumbRes;
            this.iconRes = iconRes;
        }
    }

}
