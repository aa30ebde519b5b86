package com.yy.iheima.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.yymeet.R;

/** The cities of the chosen region in the area picker (last page: no arrow). */
class CityListAdapter extends BaseAdapter {
    final CountryActivity activity;

    CityListAdapter(CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Backed directly by activity.provinces. The adapter must be notified whenever that list
        // changes.
        return activity.provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses recycled rows; only a fresh row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_select_area, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_area);
        ImageView next = (ImageView) convertView.findViewById(R.id.iv_area);
        name.setText(activity.provinces.get(position).getName());
        // Last level, with nothing further to open. The arrow is hidden on every bind, recycled
        // rows included.
        next.setVisibility(View.GONE);
        return convertView;
    }
}
