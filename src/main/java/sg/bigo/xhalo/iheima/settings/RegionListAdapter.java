package sg.bigo.xhalo.iheima.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** One line of text per entry, for the pages of the region picker. */
abstract class RegionListAdapter<T> extends BaseAdapter {

    final CountryActivity activity;

    RegionListAdapter(CountryActivity activity) {
        this.activity = activity;
    }

    abstract List<T> items();

    abstract String label(T item);

    @Override
    public int getCount() {
        List<T> list = items();
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return items().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(label(getItem(position)));
        return convertView;
    }
}
