/*
 * Handles taps in SelectLocationFragment's location list. A row with a negative id uses the
 * fragment's current AMapLocation, and any other row uses the tapped PoiItem's coordinates. It
 * then marks the selection in poiAdapter, redraws the list, passes the point to searchAddress and
 * calls showRegeocodeAddress, in that order.
 */
package com.yy.iheima.amap;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.FileUtil2;

class PoiItemClickListener implements AdapterView.OnItemClickListener {

    final SelectLocationFragment fragment;

    PoiItemClickListener(SelectLocationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseLogger.debug(SelectLocationFragment.TAG, "onItemClick() : position = " + position + ", id = " + id);
        LatLonPoint point = null;
        int clickItem = -1;
        // A negative id means the row is not an adapter item, so the selection becomes -1 and no
        // row shows the flag. Without a known location the tap is ignored.
        if (id < 0) {
            if (fragment.aMapLocation == null) {
                return;
            }

            point = new LatLonPoint(fragment.aMapLocation.getLatitude(),
                    fragment.aMapLocation.getLongitude());
            clickItem = -1;
        } else {
            Object obj = parent.getItemAtPosition(position);
            PoiItem poiItem = FileUtil2.safeCast(obj, PoiItem.class);
            FileUtil2.assertTrue(poiItem != null);
            point = poiItem.getLatLonPoint();
            StringBuilder builder = new StringBuilder();
            MapAppHelper.appendPoi(builder, poiItem);
            BaseLogger.debug(SelectLocationFragment.TAG, "onItemClick poiItem = " + builder.toString());
            // Ids are positions in PoiAdapter, so this is the adapter index of the tapped POI.
            clickItem = (int) id;
        }

        // A PoiItem without a point leaves the selection and search unchanged.
        if (point != null) {
            fragment.poiAdapter.setSelectedIndex(clickItem);
            fragment.poiAdapter.notifyDataSetChanged();

            fragment.searchAddress(point);

            fragment.showRegeocodeAddress();
        }
    }
}
