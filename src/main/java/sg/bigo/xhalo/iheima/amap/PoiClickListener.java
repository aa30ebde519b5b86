/*
 * Handles taps in the POI list: a negative row id picks the current location, otherwise the tapped
 * row's PoiItem gives the point. On success it marks the selection in the adapter, redraws the
 * list, moves the map to the point and refreshes the header view, in that order.
 */
package sg.bigo.xhalo.iheima.amap;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

class PoiClickListener implements AdapterView.OnItemClickListener {
    final SelectLocationFragment fragment;

    PoiClickListener(SelectLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LatLonPoint point = null;
        LevelLogUtil.debug(SelectLocationFragment.TAG, "onItemClick() : position = " + position + ", id = " + id);
        // 如果 id 为负数，则处理成选择当前位置
        int selectedPosition = -1;
        // PoiListAdapter ids equal positions and are never negative, so a negative id comes from a
        // row outside that adapter's items; with no current location yet, the tap is ignored.
        if (id < 0) {
            if (fragment.aMapLocation == null) {
                return;
            }
            point = new LatLonPoint(fragment.aMapLocation.getLatitude(),
                    fragment.aMapLocation.getLongitude());
        } else {
            // getItemAtPosition takes the list position, which can differ from the adapter
            // position when rows sit before the items; the loading row's item is null.
            Object object = parent.getItemAtPosition(position);
            PoiItem poiItem = NetworkUtil.cast(object, PoiItem.class);
            if (poiItem == null) {
                return;
            }
            NetworkUtil.check(poiItem != null);
            point = poiItem.getLatLonPoint();
            StringBuilder sb = new StringBuilder();
            MapHelper.appendPoiItem(sb, poiItem);
            LevelLogUtil.debug(SelectLocationFragment.TAG, "onItemClick poiItem = " + sb.toString());
            // The id, not the list position, is stored, because the adapter compares
            // selectedPosition with its own positions; the -1 kept for the current location clears
            // the flag.
            selectedPosition = (int) id;
        }
        if (point != null) {
            fragment.poiAdapter.setSelectedPosition(selectedPosition);
            fragment.poiAdapter.notifyDataSetChanged();
            fragment.moveToPoint(point);
            fragment.updateHeaderView();
        }
    }
}
