package com.yy.iheima.recruit;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.login.SearchResult;
import com.yy.iheima.recruit.RecruitLocation.ZoneInfo;
import com.yy.sdk.util.DisplayUtil;

import java.util.List;

/**
 * The hits of the location search: a city (type 2) or an area of a city (type 3), the typed text
 * marked. A city opened with {@link #expandCity} lists its areas under it; tapping one picks it.
 */
public class LocationAdapter extends ArrayAdapter<SearchResult> {
    /** Told the area picked inside an opened city. */
    public interface ZoneSelectListener {
        void onZoneSelected(ZoneInfo info);
    }

    private final LayoutInflater inflater;
    /**
     * Zero means no layout, and getView then builds a bare vertical LinearLayout.
     */
    private int itemLayout;
    private ZoneSelectListener zoneSelectListener;
    private String keyword;
    /**
     * Name of the single city whose areas are listed; null when none is open.
     */
    private String expandedCity;

    public LocationAdapter(Context context, int itemLayout, List<SearchResult> results) {
        super(context, itemLayout, results);
        this.inflater = LayoutInflater.from(context);
        this.itemLayout = itemLayout;
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    public void setZoneSelectListener(ZoneSelectListener listener) {
        this.zoneSelectListener = listener;
    }

    /** The typed text, marked in the rows. */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // A new keyword closes any opened city. This does not redraw; the rows change on the next
        // getView.
        this.expandedCity = null;
    }

    /** Opens the city's row to list its areas. */
    public void expandCity(String cityName) {
        this.expandedCity = cityName;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // Only a LinearLayout is reused, because rows are rebuilt by adding children to it.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            View v = itemLayout != 0 ? inflater.inflate(itemLayout, parent, false) : null;
            // A layout whose root is not a LinearLayout is dropped for a plain one, so the row can
            // always take children.
            row = v instanceof LinearLayout ? (LinearLayout) v : new LinearLayout(getContext());
            row.setOrientation(LinearLayout.VERTICAL);
        }
        // A reused row still holds the texts of its former item.
        row.removeAllViews();
        SearchResult result = getItem(position);
        // A hit of type 2 or 3 must carry a RecruitLocation. For type 3, zoneInfos must hold at
        // least one entry.
        RecruitLocation location = (RecruitLocation) result.data;
        String title;
        if (result.type == 3) {
            // For an area the title is area then city, e.g. "Pudong, Shanghai".
            title = location.zoneInfos.get(0).zone + ", " + location.name;
        } else {
            // A city with no province shows its name alone.
            title = location.province == null ? location.name : location.name + ", " + location.province;
        }
        row.addView(newText(mark(title), 16));
        // Only the city row whose name matches expandedCity lists areas.
        if (result.type == 2 && TextUtils.equals(expandedCity, location.name)) {
            // The first entry is the city itself; its areas follow.
            for (int i = 1; i < location.zoneInfos.size(); i++) {
                final ZoneInfo zone = location.zoneInfos.get(i);
                TextView zoneText = newText(zone.zone, 14);
                zoneText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (zoneSelectListener != null) {
                            // The listener gets the entry marked as an area (TYPE_ZONE), whatever
                            // type the listed entry had.
                            ZoneInfo picked = zone.copy(zone);
                            picked.addrType = ZoneInfo.TYPE_ZONE;
                            zoneSelectListener.onZoneSelected(picked);
                        }
                    }
                });
                row.addView(zoneText);
            }
        }
        return row;
    }

    private TextView newText(CharSequence text, int sizeSp) {
        TextView view = new TextView(getContext());
        // The padding is 10dp turned to pixels for the screen's density.
        int pad = DisplayUtil.dip2px(getContext(), 10);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(sizeSp);
        view.setText(text);
        return view;
    }

    /** The first occurrence of the keyword in the text, in the accent colour. */
    private CharSequence mark(String text) {
        if (TextUtils.isEmpty(keyword) || text == null) {
            return text;
        }
        // The match ignores case: "sh" marks the first two letters of "Shanghai".
        int start = text.toUpperCase().indexOf(keyword.toUpperCase());
        if (start < 0) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        // The mark runs for the keyword's length from the match.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#19b8ff")), start, start + keyword.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
