/*
 * Turns a location result into the address screen's state. Success and failure both go through
 * showLocation, which treats a null location as failure. It hides the locating progress and then
 * shows either a failure status or the found address. On success it also stores the street part
 * and two forms of the region on the activity.
 */
package com.yy.iheima.settings;

import android.text.TextUtils;
import android.view.View;

import com.yy.iheima.util.location.LocationHelper;
import com.yy.iheima.util.location.LocationInfo;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.R;

class ModifyAddressLocationCallback implements LocationHelper.LocationListener {
    final ModifyAddressActivity activity;

    ModifyAddressLocationCallback(ModifyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation2(LocationInfo location) {
        SdkLog.debug(ModifyAddressActivity.TAG,
            new StringBuilder().append("onReceiveLocation() : location.address = ")
                .append(location.address).toString());
        showLocation(location);
    }

    @Override
    public void onLocationFail2() {
        SdkLog.debug(ModifyAddressActivity.TAG, "onLocationFail()");
        // Failure is passed on as null, so it goes through the same view updates in showLocation.
        showLocation(null);
    }


    private void showLocation(LocationInfo location) {
        // Returns early so that no view or field of a destroyed activity is changed.
        if (activity.isActivityDestroyed()) {
            return;
        }
        activity.locatingProgress.setVisibility(View.GONE);
        if (location != null) {
            SdkLog.debug(ModifyAddressActivity.TAG,
                new StringBuilder().append("location onReceive: ").append(location.province).append(", ")
                    .append(location.city).append(", ").append(location.zone).append(", addr:")
                    .append(location.address).toString());
        }

        // Strip the province, city and zone prefixes from the address
        String text;
        // TextUtils.isEmpty is true for null, so a missing address shows the failure status and
        // leaves locatedStreet and both region fields as they were.
        if (location == null || TextUtils.isEmpty(location.address)) {
            activity.locatedAddressLayout.setVisibility(View.GONE);
            activity.locationStatusText.setTextColor(-7829368);
            activity.locationStatusText
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_noconnect_warn, 0, 0, 0);
            activity.locationStatusText.setText(R.string.get_location_fail);
            return;
        } else {
            text = location.address;
            if (!TextUtils.isEmpty(location.province)) {
                if (text.startsWith(location.province)) {
                    text = text
                        .substring(location.province.length());
                }
                // One suffix character is dropped after the province. For example, province "P"
                // with address "P省C市ZRoad 1" gives "C市ZRoad 1", and the city and zone steps then
                // leave "Road 1".
                if (text.startsWith("省") || text.startsWith("市")) {
                    text = text.substring(1);
                }
            }
            if (!TextUtils.isEmpty(location.city)) {
                if (text.startsWith(location.city)) {
                    text = text.substring(location.city.length());
                }
                if (text.startsWith("市")) {
                    text = text.substring(1);
                }
            }
            if (!TextUtils.isEmpty(location.zone)) {
                if (text.startsWith(location.zone)) {
                    text = text.substring(location.zone.length());
                }
            }
            activity.locatedStreet = text;
            activity.locationStatusText.setText(R.string.location_str2);
            activity.locationStatusText.setTextColor(-16777216);
            activity.locatedAddressText.setText(location.address);
            activity.locatedAddressLayout.setVisibility(View.VISIBLE);
        }
        // Build the region text with and without separators
        StringBuilder addressBuilder = new StringBuilder();
        StringBuilder locationBuilder = new StringBuilder("");
        // This point is reached only with a non-null location whose address is not empty.
        if (!TextUtils.isEmpty(location.province)) {
            int temp = location.province.lastIndexOf("市");
            // A province ending in "市" is left out, so province "C市", city "C市" and zone "Z" give
            // "C-Z"; any other province loses its first "省".
            if (!(temp != -1 && temp == location.province.length() - 1)) {
                text = location.province.replaceFirst("省", "");
                addressBuilder.append(text);
                locationBuilder.append(text);
            }
        }
        if (!TextUtils.isEmpty(location.city)) {
            // A dash is added only after earlier text, so the region never begins with a
            // separator.
            if (addressBuilder.length() > 0) {
                addressBuilder.append("-");
            }
            text = location.city.replaceFirst("市", "");
            addressBuilder.append(text);
            locationBuilder.append(text);
        }
        if (!TextUtils.isEmpty(location.zone)) {
            if (addressBuilder.length() > 0) {
                addressBuilder.append("-");
            }
            text = location.zone;
            addressBuilder.append(text);
            locationBuilder.append(text);
        }
        // For province "P省", city "C市" and zone "Z", the two results are "P-C-Z" and "PCZ".
        activity.locatedRegion = addressBuilder.toString();
        activity.locatedRegionPlain = locationBuilder.toString();
    }

}
