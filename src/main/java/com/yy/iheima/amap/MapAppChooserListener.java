/*
 * Turns a tap in the map-app chooser dialog into a route request from the fragment's aMapLocation
 * to its locationEntity. The dialog's index is looked up in mapNames, and the resulting name picks
 * the MapAppHelper open method to call. Cancelling dismisses the dialog, but a tap does not
 * dismiss it here.
 */
package com.yy.iheima.amap;

import android.text.TextUtils;

import com.yy.iheima.widget.dialog.ActionDialog;

import java.util.HashMap;

class MapAppChooserListener implements ActionDialog.ItemClickCallback {

    final LocationDisplayFragment fragment;
    final HashMap mapNames;
    final ActionDialog dialog;

    MapAppChooserListener(LocationDisplayFragment fragment, HashMap mapNames, ActionDialog dialog) {
        super();
        this.fragment = fragment;
        this.mapNames = mapNames;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int index) {
        // The index is autoboxed as the key. A missing entry or an empty name does nothing, and so
        // does a name matching none of the three constants.
        String mapName = (String) mapNames.get(index);
        if (!TextUtils.isEmpty(mapName)) {
            if (mapName.equals("高德地图")) {
                MapAppHelper.openAmapRoute(fragment.getActivity(), fragment.aMapLocation,
                        fragment.locationEntity);
            } else if (mapName.equals("百度地图")) {
                MapAppHelper.openBaiduMap(fragment.getActivity(), fragment.aMapLocation,
                        fragment.locationEntity);
            } else if (mapName.equals("谷歌地图")) {
                MapAppHelper.openGoogleMap(fragment.getActivity(), fragment.aMapLocation,
                        fragment.locationEntity);
            } // end if -else if
        } // end if

    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

}
