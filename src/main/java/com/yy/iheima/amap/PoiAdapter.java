/*
 * List adapter for POI search results with a loading mode. While loading is true, which it is from
 * construction, the list shows a single row holding a progress spinner, and getItem returns null.
 * After setLoading(false) it shows one row per PoiItem: the title, the address from
 * MapAppHelper.formatPoiAddress, and a flag on the selected row. selectedIndex is -1 for no
 * selection and is reset whenever the list is replaced. Neither setItems nor setLoading notifies
 * the view, so callers must call notifyDataSetChanged afterwards.
 */
package com.yy.iheima.amap;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends BaseAdapter {

	static class ViewHolder {
		ImageView flagView;
		TextView nameView;
		TextView addressView;
	}

	private Context context;
	private List<PoiItem> items;
	private int selectedIndex = -1;
	private boolean loading = true;

	public PoiAdapter(Context context, List<PoiItem> items) {
		super();
		this.context = context;
		this.items = items;

		if (this.items == null) {
			this.items = new ArrayList<PoiItem>();
		}
		selectedIndex = -1;
	}

	public void setItems(List<PoiItem> pois) {
		this.items = pois;
		if (this.items == null) {
			this.items = new ArrayList<PoiItem>();
		}
		selectedIndex = -1;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public boolean isLoading() {
		return loading;
	}

	@Override
	public int getCount() {
		if (loading) {
			return 1;
		} else {
			return items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (loading) {
			return null;
		} else {
			return items.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions. PoiItemClickListener relies on this when it uses the clicked id as
		// the selected index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (loading) {
			return new ProgressBar(context, null, R.style.largeCustomProgressBar);
		}

		// A spinner recycled from loading mode has no ViewHolder tag, so it is replaced with a
		// freshly inflated row.
		if (convertView == null || convertView instanceof ProgressBar) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_loation_poi, parent,
					false);
			ViewHolder holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.poi_name);
			holder.addressView = (TextView) convertView.findViewById(R.id.poi_address);
			holder.flagView = (ImageView) convertView.findViewById(R.id.poi_select_flag);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		bindView(convertView, holder, position);
		return convertView;
	}

	private void bindView(View convertView, ViewHolder holder, int position) {
		PoiItem poiItem = (PoiItem) getItem(position);
		String poiName = poiItem.getTitle();
		String poiAddress = MapAppHelper.formatPoiAddress(poiItem);

		if (TextUtils.isEmpty(poiName)) {
			holder.nameView.setVisibility(View.GONE);
		} else {
			holder.nameView.setVisibility(View.VISIBLE);
			holder.nameView.setText(poiName);
		}

		holder.addressView.setText(poiAddress);

		// INVISIBLE rather than GONE keeps the flag's space, so rows line up the same whether
		// selected or not.
		if (selectedIndex == position) {
			holder.flagView.setVisibility(View.VISIBLE);
		} else {
			holder.flagView.setVisibility(View.INVISIBLE);
		}
	}

}
