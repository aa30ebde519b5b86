/*
 * Feeds the country picker's first page from the activity's countries list. The list is read on
 * every call, so the rows follow whatever list the activity currently holds. Each row shows the
 * country name, plus a next-arrow only when the country has regions to pick from on the second
 * page.
 */
package com.yy.iheima.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.iheima.util.Country;
import com.yy.yymeet.R;

class CountryAdapter extends BaseAdapter {
    final CountryActivity activity;

    CountryAdapter(CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.countries.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and then reused; the child views are looked up again on each
            // call.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_select_area, null);
        }
        TextView areaTv = (TextView) convertView.findViewById(R.id.tv_area);
        ImageView nextIv = (ImageView) convertView.findViewById(R.id.iv_area);
        areaTv.setText(activity.countries.get(position).name);

        // A null region list and an empty one both hide the arrow, matching the check the click
        // listener uses to decide whether to open the region page.
        if (activity.countries.get(position).regions != null && activity.countries.get(position).regions.size() > 0) {
            nextIv.setVisibility(View.VISIBLE);
        } else {
            nextIv.setVisibility(View.GONE);
        }
        return convertView;
    }
}
