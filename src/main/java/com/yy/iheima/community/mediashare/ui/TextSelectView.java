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
 * Horizontal picker over a fixed set of banner styles; a tap reports the position, which is also
 * the index for createBanner.
 */
public class TextSelectView extends RelativeLayout implements AdapterView.OnItemClickListener {

    HorizontalListView listView;
    BannerAdapter adapter;

    private List<BannerStyle> bannerStyles = new ArrayList<BannerStyle>();
    OnTextSelectListener listener;

    public TextSelectView(Context context) {
        super(context);
        initView(context);
    }

    public TextSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Only one listener is kept. A later call replaces it, and null stops the reports.
     */
    public void setTextSelectListener(OnTextSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Throws if index is outside the six styles added in initView.
     */
    public View createTextView(int index) {
        // Each call builds a new banner view, and nothing here keeps a reference to it.
        BannerStyle style = bannerStyles.get(index);
        TextBannerView banner = new TextBannerView(getContext(), style.layoutRes, style.textColorRes);
        return banner;
    }

    /**
     * Inflates the picker and fills the styles. The order of the adds fixes the positions that
     * onItemClick reports and createTextView accepts.
     */
    private void initView(Context context) {
        // The layout must hold a HorizontalListView with id lv_container.
        inflate(context, R.layout.view_video_text_select, this);
        listView = (HorizontalListView) findViewById(R.id.lv_container);

        // All styles pass -1 as the text colour, which TextBannerView applies directly as a colour
        // value.
        bannerStyles.add(new BannerStyle(R.drawable.xhalo_ic_banner_icon_01, R.layout.xhalo_layout_banner_style_01, -1));
        bannerStyles.add(new BannerStyle(R.drawable.xhalo_ic_banner_icon_02, R.layout.xhalo_layout_banner_style_02, -1));
        bannerStyles.add(new BannerStyle(R.drawable.xhalo_ic_banner_icon_03, R.layout.xhalo_layout_banner_style_03, -1));
        bannerStyles.add(new BannerStyle(R.drawable.xhalo_ic_banner_icon_04, R.layout.xhalo_layout_banner_style_04, -1));
        bannerStyles.add(new BannerStyle(R.drawable.xhalo_ic_banner_icon_05, R.layout.xhalo_layout_banner_style_05, -1));
        bannerStyles.add(new BannerStyle(R.drawable.xhalo_ic_banner_icon_06, R.layout.xhalo_layout_banner_style_06, -1));

        // The styles are filled before the adapter is set, so the first layout already sees all
        // six.
        adapter = new BannerAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ViewCompat.setOverScrollMode(listView, ViewCompat.OVER_SCROLL_NEVER);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener a tap has no effect here, and the selection is not remembered.
        if (listener != null) {
            listener.onTextSelected(position);
        }
    }

    private class BannerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bannerStyles.size();
        }

        @Override
        public Object getItem(int position) {
            return bannerStyles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so callers should rely on the position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; a holder is only created with a new row, and the icon is rebound
            // every time.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.xhalo_item_video_edit_panel_item_simple, null);
                ViewHolder holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            Object item = getItem(position);
            // Rows whose item is not a BannerStyle keep the previously bound icon.
            if (item instanceof BannerStyle) {
                BannerStyle data = (BannerStyle) item;
                holder.icon.setImageResource(data.iconRes);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
        }

    }

    public static interface OnTextSelectListener {
        public void onTextSelected(int index);
    }

    /**
     * One entry of the picker: the icon shown in the list and the layout that TextBannerView
     * inflates. textColorRes receives the constructor's textColor, and TextBannerView applies it
     * as a colour value.
     */
    public static class BannerStyle {
        int iconRes;
        int layoutRes;
        int textColorRes;

        public BannerStyle(int iconRes, int layoutRes, int textColor) {
            super();
            this.iconRes = iconRes;
            this.layoutRes = layoutRes;
            this.textColorRes = textColor;
        }
    }
}
