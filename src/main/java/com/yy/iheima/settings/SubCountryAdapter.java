/*
 * Feeds the picker's region page from the activity's cities list, which CountryItemClickListener
 * fills with the chosen country's regions before notifying this adapter. Each row shows the
 * section title, plus a next-arrow when the section has sub-items. The list is read on each call,
 * so it must not be null while this page is shown.
 */
package com.yy.iheima.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.iheima.util.SectionItem;
import com.yy.yymeet.R;

class SubCountryAdapter extends BaseAdapter {
    final CountryActivity activity;

    SubCountryAdapter(CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.cities.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows use the same layout as the country page and are reused; the child views are
            // looked up again on each call.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_select_area, null);
        }

        TextView mTVCity = (TextView) convertView.findViewById(R.id.tv_area);
        ImageView ivNext = (ImageView) convertView.findViewById(R.id.iv_area);
        mTVCity.setText(activity.cities.get(position).getTitle());
        if (activity.cities.get(position).getItems() != null && activity.cities.get(position).getItems().size() > 0) {
            ivNext.setVisibility(View.VISIBLE);
        } else {
            ivNext.setVisibility(View.GONE);
        }
        return convertView;
    }
}
