package com.yy.mobile.ui.home;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvato.core.live.gson.AnchorInfo;
import com.garvato.core.live.gson.BannerList;
import com.garvato.core.live.gson.HomeBaseInfo;
import com.garvato.core.live.gson.HomePageInfo;
import com.garvato.core.live.gson.MenuInfo;
import com.yy.mobile.ui.widget.BannerGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * The live home page: its modules in order, each laid out by its template. A live list
 * (template 1) is its title (when headers are shown) and its shows two to a row; a banner list
 * (template 2) is a banner strip; an anchor module (template 3) is its title and the anchor's
 * shows two to a row.
 */
public class HomeAdapter extends BaseAdapter {
    static final int TYPE_TITLE = 0;
    static final int TYPE_LIVE_ROW = 1;
    static final int TYPE_BANNER = 2;

    /** One line of the list. */
    static final class Row {
        final int type;
        final String title;
        final HomePageInfo.LiveItemInfo left;
        final HomePageInfo.LiveItemInfo right;
        final BannerList banners;

        Row(int type, String title, HomePageInfo.LiveItemInfo left, HomePageInfo.LiveItemInfo right,
            BannerList banners) {
            this.type = type;
            this.title = title;
            this.left = left;
            this.right = right;
            this.banners = banners;
        }
    }

    private final Context context;
    private final List<HomeBaseInfo> modules = new ArrayList<HomeBaseInfo>();
    private final List<Row> rows = new ArrayList<Row>();
    private MenuInfo menuInfo = new MenuInfo();
    private boolean showHeader;

    public HomeAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the modules (replace) or adds them at the end, and lays the rows out again. */
    public void setData(List<HomeBaseInfo> data, boolean replace) {
        // The caller's list is copied, so later changes to it do not reach the adapter. null
        // counts as empty, so a replace with null clears everything.
        List<HomeBaseInfo> copy = data == null ? new ArrayList<HomeBaseInfo>() : new ArrayList<HomeBaseInfo>(data);
        if (replace) {
            modules.clear();
        }
        modules.addAll(copy);
        buildRows();
        notifyDataSetChanged();
    }

    public List<HomeBaseInfo> getData() {
        // This is the adapter's own module list. Changes made through it show only after buildRows
        // and notifyDataSetChanged.
        return modules;
    }

    public void setMenuInfo(MenuInfo menuInfo) {
        // null falls back to an empty MenuInfo, so from() never reads through a null.
        this.menuInfo = menuInfo == null ? new MenuInfo() : menuInfo;
    }

    /** Whether each live list shows its title row. */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        buildRows();
        notifyDataSetChanged();
    }

    String from() {
        return "home_" + menuInfo.id;
    }

    void buildRows() {
        rows.clear();
        for (HomeBaseInfo module : modules) {
            // Modules of any other kind add no rows.
            if (module instanceof HomePageInfo) {
                HomePageInfo page = (HomePageInfo) module;
                // A live list's title needs showHeader and a name. An anchor module's title below
                // needs only the name.
                if (showHeader && !TextUtils.isEmpty(page.moduleName)) {
                    rows.add(new Row(TYPE_TITLE, page.moduleName, null, null, null));
                }
                addPairs(page.dataList);
            } else if (module instanceof BannerList) {
                BannerList banners = (BannerList) module;
                // A banner module without banners adds no row, so getView never binds an empty
                // strip.
                if (banners.dataList != null && !banners.dataList.isEmpty()) {
                    rows.add(new Row(TYPE_BANNER, null, null, null, banners));
                }
            } else if (module instanceof AnchorInfo) {
                AnchorInfo anchor = (AnchorInfo) module;
                if (!TextUtils.isEmpty(anchor.moduleName)) {
                    rows.add(new Row(TYPE_TITLE, anchor.moduleName, null, null, null));
                }
                addPairs(anchor.liveList);
            }
        }
    }

    private void addPairs(List<HomePageInfo.LiveItemInfo> items) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i += 2) {
            // An odd count leaves the last row with no right side, e.g. 5 shows give rows (0,1),
            // (2,3), (4,null).
            rows.add(new Row(TYPE_LIVE_ROW, null, items.get(i), i + 1 < items.size() ? items.get(i + 1) : null, null));
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover TYPE_TITLE, TYPE_LIVE_ROW and TYPE_BANNER, the values 0..2 that
        // getItemViewType returns.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = rows.get(position);
        switch (row.type) {
            case TYPE_TITLE: {
                TextView title = convertView instanceof TextView ? (TextView) convertView : createTitle();
                title.setText(row.title);
                return title;
            }
            case TYPE_BANNER: {
                BannerGallery gallery = convertView instanceof BannerGallery ? (BannerGallery) convertView
                        : createBanner();
                gallery.setBanners(row.banners.dataList);
                return gallery;
            }
            default: {
                // Any recycled view is taken here; the view types ensure it was built as a live
                // row.
                View view = convertView != null ? convertView : LiveItemCell.createRow(context);
                LiveItemCell.bindRow(view, row.left, row.right, from());
                return view;
            }
        }
    }

    private TextView createTitle() {
        TextView title = new TextView(context);
        int pad = LiveItemCell.dp(context, 8);
        // The bottom padding is half of the rest: 8 dp around, 4 dp below.
        title.setPadding(pad, pad, pad, pad / 2);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return title;
    }

    private BannerGallery createBanner() {
        BannerGallery gallery = new BannerGallery(context);
        gallery.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LiveItemCell.dp(context, 120)));
        // Auto-scroll starts once, when the strip is built; recycled strips keep scrolling.
        gallery.startAutoScroll();
        return gallery;
    }
}
