/*
 * Adapter for POI search results that shows a single loading spinner row while showLoading is
 * true, the default, and otherwise one row per PoiItem with its title, built address and a
 * selection flag. Item ids equal positions, and selectedPosition chooses the one flagged row;
 * setItems resets it to -1, meaning none. None of the setters refreshes the list, so callers call
 * notifyDataSetChanged after changing items, loading state or selection.
 */
package sg.bigo.xhalo.iheima.amap;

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

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;

public class PoiListAdapter extends BaseAdapter {

    private List<PoiItem> items;
    private Context context;
    /**
     * -1 means no row is flagged; bindView compares it with each row's position.
     */
    private int selectedPosition = -1;
    private boolean showLoading = true;

    public PoiListAdapter(Context context, List<PoiItem> items) {
        this.context = context;
        this.items = items;
        // A null list becomes empty so getCount and getItem need no null checks.
        if (this.items == null) {
            this.items = new ArrayList<PoiItem>();
        }
        selectedPosition = -1;
    }

    public void setItems(List<PoiItem> items) {
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<PoiItem>();
        }
        selectedPosition = -1;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    @Override
    public int getCount() {
        // While loading, exactly one row is reported whatever the items, so even an empty list
        // shows the spinner.
        if (showLoading) {
            return 1;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (showLoading) {
            // Callers get null for the loading row and must handle it.
            return null;
        } else {
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (showLoading) {
            // A new ProgressBar is created for each loading row rather than recycling convertView.
            view = new ProgressBar(context, null, R.style.xhalo_largeCustomProgressBar);
        } else {
            // A recycled spinner carries no ViewHolder tag, so it is replaced by a freshly
            // inflated row instead of being reused.
            if (convertView == null || convertView instanceof ProgressBar) {
                view = LayoutInflater.from(context).inflate(R.layout.xhalo_item_loation_poi,
                        parent, false);
                ViewHolder holder = new ViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.poi_name);
                holder.addressView = (TextView) view.findViewById(R.id.poi_address);
                holder.flagView = (ImageView) view.findViewById(R.id.poi_select_flag);
                view.setTag(holder);
            } else {
                view = convertView;
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            bindView(view, holder, position);
        }
        return view;
    }

    private void bindView(View view, ViewHolder holder, int position) {
        // Reached only when not loading, so getItem returns a real item; an empty title hides the
        // name view rather than leaving a blank line.
        PoiItem poiItem = (PoiItem) getItem(position);
        String title = poiItem.getTitle();
        String address = MapHelper.buildAddress(poiItem);
        if (TextUtils.isEmpty(title)) {
            holder.nameView.setVisibility(View.GONE);
        } else {
            holder.nameView.setText(title);
            holder.nameView.setVisibility(View.VISIBLE);
        }
        holder.addressView.setText(address);

        if (selectedPosition == position) {
            holder.flagView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the flag's space in the row layout.
            holder.flagView.setVisibility(View.INVISIBLE);
        }
    }

    static class ViewHolder {
        TextView nameView;
        TextView addressView;
        ImageView flagView;
    }

}
