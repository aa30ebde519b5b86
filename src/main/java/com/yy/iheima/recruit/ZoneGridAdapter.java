package com.yy.iheima.recruit;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.iheima.recruit.RecruitLocation.ZoneInfo;
import com.yy.iheima.util.RecruitUtil;
import com.yy.iheima.util.ZoneDatabase;
import com.yy.sdk.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of provinces, cities or areas to pick from. Provinces carry only their id and cities
 * their code, so the names are looked up here.
 */
class ZoneGridAdapter extends BaseAdapter {
    private final Context context;
    /**
     * setData copies the given elements in, so later changes to the caller's list do not reach the
     * grid until setData runs again.
     */
    private final List<ZoneInfo> zones = new ArrayList<ZoneInfo>();
    /** Area grids scroll with the page; province and city grids are laid out in full. */
    private boolean scroll;

    ZoneGridAdapter(Context context) {
        this.context = context;
    }

    void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    boolean isScroll() {
        return scroll;
    }

    /**
     * A null list empties the grid.
     */
    void setData(List<ZoneInfo> list) {
        zones.clear();
        if (list != null) {
            zones.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return zones.size();
    }

    @Override
    public Object getItem(int position) {
        return zones.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id; there are no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        // A reused TextView keeps the padding, centring and single line it got when it was
        // created, so only the text changes.
        if (convertView instanceof TextView) {
            text = (TextView) convertView;
        } else {
            text = new TextView(context);
            // 8 dp of padding, turned into pixels for this screen.
            int pad = DisplayUtil.dip2px(context, 8);
            text.setPadding(pad, pad, pad, pad);
            text.setGravity(Gravity.CENTER);
            text.setSingleLine(true);
        }
        text.setText(nameOf(zones.get(position)));
        return text;
    }

    /** The name shown for a zone of any level. */
    String nameOf(ZoneInfo info) {
        switch (info.addrType) {
            case ZoneInfo.TYPE_PROVINCE:
                return RecruitUtil.getProvinceName(info.provinceId);
            case ZoneInfo.TYPE_CITY:
                // A city holds only its code, so its name is found by walking the province's
                // cities. An unknown code shows an empty cell.
                for (ZoneDatabase.ZoneRecord city : ZoneDatabase.getInstance(context).getCities(info.provinceId)) {
                    if (city.code.equals(info.cityCode)) {
                        return city.name;
                    }
                }
                return "";
            default:
                // An area carries its own name; a null name shows an empty cell.
                return info.zone == null ? "" : info.zone;
        }
    }
}
