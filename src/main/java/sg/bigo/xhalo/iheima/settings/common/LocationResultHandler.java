/*
 * Receives the result of the location request started by LocationPickerDialog and writes it into
 * that dialog's package-private fields and views. Both callbacks go through showLocation. A
 * location with a non-empty address yields the detail part, a dash-separated site name and a
 * location name with no separators. A failure or an empty address hides the use-address button and
 * shows a warning instead.
 */
package sg.bigo.xhalo.iheima.settings.common;

import android.text.TextUtils;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.location.LocationInfo;
import sg.bigo.xhalo.iheima.util.location.LocationManager;
import sg.bigo.drarimex.sdk.util.SdkLog;

class LocationResultHandler implements LocationManager.LocationCallback {
    /**
     * The dialog whose fields and views this handler updates when the callback arrives.
     */
    final LocationPickerDialog dialog;

    LocationResultHandler(LocationPickerDialog dialog) {
        this.dialog = dialog;
    }
    /**
     * @param oLocation
     *            如果获取成功，这个参数不为<code>null</code>
     */
    @Override
    public void onLocationReceived(LocationInfo oLocation) {
        SdkLog.debug(LocationPickerDialog.TAG, "onReceiveLocation() : location.address = " + oLocation.address);
        showLocation(oLocation);
    }

    /**
     * 获取定位失败
     */
    @Override
    public void onLocationFailed() {
        SdkLog.debug(LocationPickerDialog.TAG, "onLocationFail()");
        showLocation(null);
    }

    private void showLocation(LocationInfo location) {
        dialog.loadingBar.setVisibility(View.GONE);
        // An empty address is treated as a failure, even when the country, province or city is
        // known.
        if (location != null && !TextUtils.isEmpty(location.address)) {
            // The detail part of the address is whatever follows the country, province and city
            // prefixes. For example, with country "A" (1), province "BB" (2), city "CCC" (3), it
            // starts at index 6. A prefix is only skipped when the address continues with it
            // at that point.
            int startIndex = 0;
            if (!TextUtils.isEmpty(location.country) && location.address.startsWith(location.country, startIndex)) {
                startIndex += location.country.length();
            }
            if (!TextUtils.isEmpty(location.province) && location.address.startsWith(location.province, startIndex)) {
                startIndex += location.province.length();
            }
            if (!TextUtils.isEmpty(location.city) && location.address.startsWith(location.city, startIndex)) {
                startIndex += location.city.length();
            }

            dialog.addressDetail = location.address.substring(startIndex);
            dialog.setLocationView.setText(R.string.xhalo_location_str2);
            dialog.setLocationView.setTextColor(0xFF000000);// 改成黑色
            dialog.useAddressView.setVisibility(View.VISIBLE);
            // siteName puts "-" only between the parts that are present, while locationName joins
            // them with no separator and then adds the detail. With country "X", province "Y",
            // city "Z" and address "XYZ12", siteName is "X-Y-Z", locationName is "XYZ12" and
            // addressDetail is "12".
            StringBuilder siteNameBuf = new StringBuilder();
            StringBuilder locationNameBuf = new StringBuilder("");
            if (!TextUtils.isEmpty(location.country)) {
                siteNameBuf.append(location.country);
                locationNameBuf.append(location.country);
            }
            if (!TextUtils.isEmpty(location.province)) {
                // Checking the buffer length keeps out a leading dash when the country is missing;
                // with only province "Y" and city "Z", the result is "Y-Z".
                if (siteNameBuf.length() > 0) {
                    siteNameBuf.append("-");
                }

                siteNameBuf.append(location.province);
                locationNameBuf.append(location.province);
            }
            if (!TextUtils.isEmpty(location.city)) {
                if (siteNameBuf.length() > 0) {
                    siteNameBuf.append("-");
                }

                siteNameBuf.append(location.city);
                locationNameBuf.append(location.city);
            }
            dialog.siteName = siteNameBuf.toString();
            dialog.locationName = locationNameBuf.toString() + dialog.addressDetail;
            // The GPS line shows only the country, province and city, without the address detail.
            dialog.gpsLocationText.setText(locationNameBuf);
        } else {
            // On failure, siteName and locationName keep whatever they held before, which is null
            // if no location was ever received; only the views change.
            dialog.useAddressView.setVisibility(View.GONE);
            dialog.useAddressView.setVisibility(View.GONE);
            dialog.setLocationView.setTextColor(0xFF888888);// 改成灰色
            // Puts the warning icon to the left of the failure message.
            dialog.setLocationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xhalo_btn_noconnect_warn, 0, 0, 0);
            dialog.setLocationView.setText(R.string.xhalo_get_location_fail);
        }
    }
}
