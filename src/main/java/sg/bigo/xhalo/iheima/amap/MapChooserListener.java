/*
 * Handles choices from an options dialog listing map apps: the chosen index is looked up in the
 * map of display names, and the matching MapHelper launcher opens directions from the fragment's
 * current AMap location to its location entity. Dismissing the dialog closes it through the stored
 * dialog reference.
 */
package sg.bigo.xhalo.iheima.amap;

import android.text.TextUtils;

import java.util.HashMap;

import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog;

class MapChooserListener implements ItemOptionsDialog.OptionsListener {
    final LocationDisplayFragment fragment;
    final HashMap mapNames;
    final ItemOptionsDialog dialog;

    MapChooserListener(LocationDisplayFragment fragment, HashMap mapNames,
            ItemOptionsDialog dialog) {
        this.fragment = fragment;
        this.mapNames = mapNames;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int index) {
        // The int index is boxed to an Integer key, so the names map must be keyed by Integer; a
        // missing or empty name ends the call without launching anything.
        String name = (String) mapNames.get(index);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Names must match one of the three labels exactly (AMap, Baidu Map, Google Maps); any
        // other name is ignored.
        if (name.equals("高德地图")) {
            // 启动高德
            MapHelper.launchAmap(fragment.getActivity(), fragment.aMapLocation,
                    fragment.locationEntity);
        } else if (name.equals("百度地图")) {
            // 启动百度
            MapHelper.launchBaiduMap(fragment.getActivity(), fragment.aMapLocation,
                    fragment.locationEntity);
        } else if (name.equals("谷歌地图")) {
            // 启动谷歌
            MapHelper.launchGoogleMap(fragment.getActivity(), fragment.aMapLocation,
                    fragment.locationEntity);
        }
    }

    @Override
    public void onDismiss() {
        dialog.dismiss();
    }
}
