/*
 * Turns the result of the location picker into a location message. It reads the reverse-geocoded
 * address, the thumbnail path and the coordinates from the intent extras and sends them through
 * the fragment.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.content.Intent;

import com.amap.api.services.core.LatLonPoint;

import sg.bigo.xhalo.iheima.amap.SelectLocationFragment;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class LocationResultRunnable implements Runnable {
    final TimelineFragment fragment;
    final Intent intent;

    LocationResultRunnable(TimelineFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            LevelLogUtil.debug(TimelineFragment.TAG, "onActivityResult :SELECT_LOCATION_REQUEST ");
            SelectLocationFragment.Address address = (SelectLocationFragment.Address) this.intent.getParcelableExtra("regeocode_address");
            String locationThumbnail = this.intent.getStringExtra("thumbnail_path");
            LatLonPoint point = (LatLonPoint) this.intent.getParcelableExtra("location");
            // Any of the three extras can be null when absent, and each is passed on as read. A
            // failed cast or an error while sending is printed and dropped, so no location message
            // is produced.
            TimelineFragment.sendLocation(this.fragment, point, address, locationThumbnail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
